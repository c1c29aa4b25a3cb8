/*
 * Robolectric tests drive VideoPlayerActivity through the stub player's buttons and check what it
 * plays, its static position and its requested orientation. Each test first builds video items
 * from paths and hands them to a SingleFolderListAdaptor whose instance is dropped. The intent
 * then carries only the start position. So the tests count on the list reaching the activity
 * without the intent.
 */
package mediaplayer.vidbuddy.freevideo.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import com.losers.videoplayer_lib.LosersVideoPlayerStandard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import mediaplayer.vidbuddy.freevideo.hd.Adaptors.SingleFolderListAdaptor;
import mediaplayer.vidbuddy.freevideo.hd.LoaderTest.VideoItem;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    static VideoItem video(String path) {
        VideoItem item = new VideoItem();
        item.setFilePath(path);
        // The name is the text after the last slash, so "/videos/b.mp4" gives "b.mp4"; a path with
        // no slash gives the whole path, since lastIndexOf returns -1.
        item.setFileName(path.substring(path.lastIndexOf('/') + 1));
        return item;
    }

    /** Opens the player at position on a folder adapter built on the given paths. */
    static VideoPlayerActivity open(int position, String... paths) {
        return start(position, paths).get();
    }

    /**
     * Returns the controller rather than the activity so a test can later push a configuration
     * change through it.
     */
    static ActivityController<VideoPlayerActivity> start(int position, String... paths) {
        List<VideoItem> items = new ArrayList<>();
        for (String path : paths) {
            items.add(video(path));
        }
        new SingleFolderListAdaptor(RuntimeEnvironment.getApplication(), R.layout.row_video, items);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        // The position travels as a String extra: 1 becomes "1".
        intent.putExtra("position", "" + position);
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        // Runs work posted to the main looper during setup, such as the stub ad views' load
        // answers, before any assertion looks at the activity.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static LosersVideoPlayerStandard player(VideoPlayerActivity activity) {
        return activity.findViewById(R.id.videoplayer);
    }

    @Test
    public void playsTheVideoAtThePosition() {
        VideoPlayerActivity activity = open(1, "/videos/a.mp4", "/videos/b.mp4");

        LosersVideoPlayerStandard player = player(activity);
        assertEquals("/videos/b.mp4", player.getUrl());
        assertEquals("b.mp4", player.getTitle());
        assertTrue(player.isPlaying());
        // getNextStartedService gives the earliest service start not yet taken, so the activity's
        // first service start must carry stopService true.
        Intent stop = shadowOf(activity).getNextStartedService();
        assertTrue(stop.getBooleanExtra("stopService", false));
    }

    @Test
    public void nextAndPreviousSkipOtherFilesAndStopAtTheEnds() {
        VideoPlayerActivity activity = open(0, "/videos/a.mp4", "/videos/b.mkv", "/videos/c.mp4");
        LosersVideoPlayerStandard player = player(activity);

        // From index 0, next passes over the .mkv at index 1 and lands on c.mp4 at index 2.
        player.nextButton.performClick();
        assertEquals("/videos/c.mp4", player.getUrl());
        assertTrue(player.isPlaying());
        // position is read as a static field of the activity class, not from the instance.
        assertEquals(2, VideoPlayerActivity.position);

        // At the last index, next stops playback and leaves position unchanged.
        player.nextButton.performClick();
        assertFalse(player.isPlaying());
        assertEquals(2, VideoPlayerActivity.position);

        // From index 2, previous again skips index 1 and returns to a.mp4 at 0.
        player.preButton.performClick();
        assertEquals("/videos/a.mp4", player.getUrl());
        assertTrue(player.isPlaying());
        assertEquals(0, VideoPlayerActivity.position);

        player.preButton.performClick();
        assertFalse(player.isPlaying());
        assertEquals(0, VideoPlayerActivity.position);
    }

    @Test
    public void rotateFlipsBetweenPortraitAndLandscape() {
        ActivityController<VideoPlayerActivity> controller = start(0, "/videos/a.mp4");
        VideoPlayerActivity activity = controller.get();

        player(activity).rotateButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // The first click in the default portrait configuration asks for landscape. After the
        // qualifier and configuration change put the activity in landscape, the same button asks
        // for portrait.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        player(activity).rotateButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
