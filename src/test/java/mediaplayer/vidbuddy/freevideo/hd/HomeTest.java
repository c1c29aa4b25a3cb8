/*
 * Runs the home and folder screens end to end on a temporary tree of files, which Host.prepare
 * serves as the media index with storage and overlay access already granted. The before method
 * builds the tree and gives some of the videos a duration through the shadow metadata retriever.
 * The tests check the folder rows and their counts, and one folder's rows with size and duration.
 * They also check a reused row rebound to a video without a duration, and the privacy screen
 * reached from the menu.
 */
package mediaplayer.vidbuddy.freevideo.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    private File root;

    @Before
    public void videos() throws IOException {
        root = temp.getRoot();
        // 1572864 bytes is 1.5 × 1024 × 1024, expected as "1.5 MB"; 125000 ms is 2 min 5 s,
        // expected as "0:02:05".
        video("Holiday/beach.mp4", 1572864, 125000);
        video("Clips/one.mp4", 1000, 5000);
        video("Clips/two.mkv", 1000, 0);
        // Old/three.mp4 makes a third folder, Old, instead of counting toward Clips; notes.txt is
        // not a video and counts nowhere.
        video("Clips/Old/three.mp4", 1000, 5000);
        video("Clips/notes.txt", 10, 0);
        // Registers the index over root and grants read access, so MainActivity starts its loader
        // at once instead of asking for permission.
        Host.prepare(root);
    }

    /**
     * setLength gives the file its size without writing any content; a duration above zero is
     * registered for the file's Uri, as a string, for the retriever to return.
     */
    private void video(String path, long size, long durationMs) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        if (durationMs > 0) {
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
        }
    }

    @Test
    public void homeListsFoldersWithTheirCountsAndOpensOne() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("mediaplayer.vidbuddy.freevideo.hd");
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        Map<String, View> rows = new HashMap<>();
        // Rows are keyed by folder name, so the test does not depend on the loader's order.
        for (View row : Host.rows(home.findViewById(R.id.listview))) {
            rows.put(Host.text(row, R.id.tv_foldername), row);
        }
        assertEquals(3, rows.size());
        assertEquals("(1 Video)", Host.text(rows.get("Holiday"), R.id.tv_foldercount));
        assertEquals("(2 Videos)", Host.text(rows.get("Clips"), R.id.tv_foldercount));

        // Tapping the name area opens the folder screen with the folder's full path in the
        // "folder" extra.
        rows.get("Clips").findViewById(R.id.r1_folder_name).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(SingleFolderListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(new File(root, "Clips").getPath(), opened.getStringExtra("folder"));
    }

    @Test
    public void folderListsOnlyItsOwnVideosAndOpensThePlayer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleFolderListActivity.class)
                .putExtra("folder", new File(root, "Holiday").getPath());
        SingleFolderListActivity folder = Robolectric.buildActivity(SingleFolderListActivity.class, intent).setup().get();

        List<View> rows = Host.rows(folder.findViewById(R.id.listview));
        assertEquals(1, rows.size());
        View row = rows.get(0);
        assertEquals("beach.mp4", Host.text(row, R.id.tv_video_name));
        // Name and size appear when the row is bound, but the duration comes from later work, so
        // the test waits until it is not empty.
        assertEquals("1.5 MB", Host.text(row, R.id.tv_video_size));
        Host.idleUntil(() -> !Host.text(row, R.id.tv_video_duration).isEmpty());
        assertEquals("0:02:05", Host.text(row, R.id.tv_video_duration));

        row.findViewById(R.id.rl_main).performClick();
        Intent opened = shadowOf(folder).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("0", opened.getStringExtra("position"));
    }

    @Test
    public void aRowReboundToAVideoWithNoReadableDurationShowsNone() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleFolderListActivity.class)
                .putExtra("folder", new File(root, "Clips").getPath());
        ListView listView = Robolectric.buildActivity(SingleFolderListActivity.class, intent).setup().get().findViewById(R.id.listview);
        List<View> rows = Host.rows(listView);
        // The order of the two Clips videos is not fixed, so the row for one.mp4 is found first.
        int one = Host.text(rows.get(0), R.id.tv_video_name).equals("one.mp4") ? 0 : 1;
        View row = rows.get(one);
        Host.idleUntil(() -> Host.text(row, R.id.tv_video_duration).equals("0:00:05"));

        // Rebinding the same row view to two.mkv must clear the earlier 0:00:05, because that
        // video has no duration; waiting for empty text checks that the old value does not linger
        // in the reused row.
        listView.getAdapter().getView(1 - one, row, listView);
        assertEquals("two.mkv", Host.text(row, R.id.tv_video_name));
        Host.idleUntil(() -> Host.text(row, R.id.tv_video_duration).isEmpty());
    }

    @Test
    public void menuOpensThePrivacyPolicy() throws IOException {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(home.onOptionsItemSelected(new RoboMenuItem(R.id.privacy_policy)));
        Intent opened = shadowOf(home).getNextStartedActivity();

        privacyActivity privacy = Robolectric.buildActivity(privacyActivity.class, opened).setup().get();
        WebView webView = privacy.findViewById(R.id.webView);
        // The page is loaded from the assets, and a copy holding the heading text is expected in
        // the cache directory.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(webView).getLastLoadedUrl());
        String copy = new String(Files.readAllBytes(new File(privacy.getCacheDir(), "privacy_policy.html").toPath()), StandardCharsets.UTF_8);
        assertTrue(copy.contains("Privacy policy"));
    }
}
