/*
 * A runner for trying the app by hand: it serves a directory as the media index, opens the home
 * screen from the launcher intent and prints each folder row. It then opens the first folder and
 * prints each video's name, size and duration. Without -Dvideos it uses the external storage
 * directory.
 */
package mediaplayer.vidbuddy.freevideo.hd;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/**
 * Starts the app from its launcher on the videos under -Dvideos=DIR and prints what the home
 * screen shows, then what the first folder's screen shows. Not one of the tests:
 * mvn -B test -Dtest=StartApp -Dvideos=DIR
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        String videos = System.getProperty("videos");
        // The path is made absolute, so a relative path given on the command line resolves against
        // the working directory.
        Host.prepare(videos == null ? Environment.getExternalStorageDirectory() : new File(videos).getAbsoluteFile());

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("mediaplayer.vidbuddy.freevideo.hd");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        System.out.println("== " + home.getTitle());
        List<View> folders = Host.rows(home.findViewById(R.id.listview));
        for (View row : folders) {
            System.out.println(Host.text(row, R.id.tv_foldername) + " " + Host.text(row, R.id.tv_foldercount));
        }
        // With no folders there is no folder screen to open, so the run ends after the home list.
        if (folders.isEmpty()) {
            return;
        }

        folders.get(0).findViewById(R.id.r1_folder_name).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        SingleFolderListActivity folder = Robolectric.buildActivity(SingleFolderListActivity.class, intent).setup().get();
        System.out.println("== " + intent.getStringExtra("folder"));
        // Durations are read right after binding, so one still loading prints as empty.
        for (View row : Host.rows(folder.findViewById(R.id.listview))) {
            System.out.println(Host.text(row, R.id.tv_video_name) + " | " + Host.text(row, R.id.tv_video_size)
                    + " | " + Host.text(row, R.id.tv_video_duration));
        }
    }
}
