/*
 * Tests the hand-off from VideoPlayerActivity to WalkingIconService, and the floating window and
 * notification that follow; it reuses open and player from VideoPlayerActivityTest. Each test
 * opens a player and taps a hand-off button through handOff. It then drives the service by hand
 * and inspects the windows held by the shadow window manager and the notification kept by the
 * shadow notification manager. The notification buttons are tested by calling the activity's
 * static receivers directly. One test nulls the activity's statics, as a new process would find
 * them, and then only the close button still has an effect.
 */
package mediaplayer.vidbuddy.freevideo.hd;

import static mediaplayer.vidbuddy.freevideo.hd.VideoPlayerActivityTest.open;
import static mediaplayer.vidbuddy.freevideo.hd.VideoPlayerActivityTest.player;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.losers.videoplayer_lib.LosersVideoPlayerStandard_Float;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mediaplayer.vidbuddy.freevideo.hd.Service.WalkingIconService;

@RunWith(RobolectricTestRunner.class)
public class FloatingWindowTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Taps one of the player's hand-off buttons and returns the intent it starts the service with. */
    private static Intent handOff(VideoPlayerActivity activity, View button) {
        // Drains any service started earlier, so that the one returned after the click is the one
        // the click started.
        shadowOf(activity).getNextStartedService();
        button.performClick();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedService();
    }

    private static ServiceController<WalkingIconService> startService(Intent intent) {
        // Creates the service with the hand-off intent and delivers start id 1; the 500 ms idle
        // lets work the service posted to the main looper run before the test looks at windows.
        ServiceController<WalkingIconService> service = Robolectric.buildService(WalkingIconService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return service;
    }

    /** The floating players that windows show. */
    private List<LosersVideoPlayerStandard_Float> windows() {
        // Views of any other type in the window manager are skipped.
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        List<LosersVideoPlayerStandard_Float> players = new ArrayList<>();
        for (View view : windowManager.getViews()) {
            if (view instanceof LosersVideoPlayerStandard_Float) {
                players.add((LosersVideoPlayerStandard_Float) view);
            }
        }
        return players;
    }

    private int px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, app.getResources().getDisplayMetrics());
    }

    private String notificationText(int id) {
        // Reads notification id 0 and inflates its RemoteViews into a throwaway parent, so that
        // the text of one of its views can be read.
        Notification notification = shadowOf(notifications).getNotification(0);
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void floatButtonHandsTheVideoToAWindowThatCancelRemoves() {
        VideoPlayerActivity activity = open(1, "/videos/a.mp4", "/videos/b.mp4");
        Intent intent = handOff(activity, player(activity).floatButton);
        // The position passed to open, 1, is stored in the "Get_File_Path" preferences, and it
        // picks b.mp4 as the window's URL further down.
        assertEquals(1, app.getSharedPreferences("Get_File_Path", 0).getInt("position", -1));
        assertFalse(intent.getBooleanExtra("stopService", true));
        assertEquals("No", intent.getStringExtra("BackPlay"));

        ServiceController<WalkingIconService> service = startService(intent);
        LosersVideoPlayerStandard_Float window = windows().get(0);
        // A float window is expected to be 300 dp wide; the background-play window in the next
        // test is 1 dp wide but still plays.
        assertEquals(px(300), window.getLayoutParams().width);
        assertEquals("/videos/b.mp4", window.getUrl());
        assertTrue(window.isPlaying());

        // A second start command must not add a second window.
        service.startCommand(0, 2);
        assertEquals(1, windows().size());
        window = windows().get(0);
        window.cancelButton.performClick();
        assertTrue(windows().isEmpty());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());

        // A fresh start whose stopService extra is true makes the new service stop itself.
        ServiceController<WalkingIconService> stopped = startService(new Intent(app, WalkingIconService.class).putExtra("stopService", true));
        assertTrue(shadowOf(stopped.get()).isStoppedBySelf());
    }

    @Test
    public void backgroundPlayIsControlledFromTheNotification() {
        // The static play flag is set before the player opens; after a background hand-off this
        // test expects "Yes" as the BackPlay extra.
        VideoPlayerActivity.play = "Yes";
        VideoPlayerActivity activity = open(0, "/videos/a.mp4", "/videos/b.mp4", "/videos/c.mp4");
        Intent intent = handOff(activity, player(activity).backgroundButton);
        assertEquals("a.mp4", notificationText(R.id.textSongName));
        assertEquals("Yes", intent.getStringExtra("BackPlay"));

        startService(intent);
        LosersVideoPlayerStandard_Float window = windows().get(0);
        assertEquals(px(1), window.getLayoutParams().width);
        assertTrue(window.isPlaying());

        // Each press of play toggles playback and swaps the notification layout:
        // pause_notification_video while paused, custom_notification_video while playing. The 50
        // ms idle lets the toggle's posted work run.
        new VideoPlayerActivity.PlayButtonListner().onReceive(app, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertFalse(window.isPlaying());
        assertEquals(R.layout.pause_notification_video, shadowOf(notifications).getNotification(0).contentView.getLayoutId());
        new VideoPlayerActivity.PlayButtonListner().onReceive(app, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(window.isPlaying());
        assertEquals(R.layout.custom_notification_video, shadowOf(notifications).getNotification(0).contentView.getLayoutId());

        // From a.mp4, next moves to b.mp4 and previous moves back, and each step updates both the
        // window's URL and the notification's title.
        new VideoPlayerActivity.NextButtonListner().onReceive(app, new Intent());
        assertEquals("/videos/b.mp4", window.getUrl());
        assertEquals("b.mp4", notificationText(R.id.textSongName));
        new VideoPlayerActivity.PreviousButtonListner().onReceive(app, new Intent());
        assertEquals("/videos/a.mp4", window.getUrl());
        assertEquals("a.mp4", notificationText(R.id.textSongName));

        // Close removes the notification and kills this process, which the shadow only records, so
        // the test run goes on.
        new VideoPlayerActivity.CloseButtonListner().onReceive(app, new Intent());
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void notificationButtonsInANewProcessLeaveOnlyCloseToAct() {
        VideoPlayerActivity activity = open(0, "/videos/a.mp4");
        handOff(activity, player(activity).backgroundButton);
        // Nulling these statics leaves the receivers with what a new process would have: no list,
        // no context and no notification manager.
        VideoPlayerActivity.items = null;
        VideoPlayerActivity.context = null;
        VideoPlayerActivity.mNotificationManager = null;

        new VideoPlayerActivity.PlayButtonListner().onReceive(app, new Intent());
        new VideoPlayerActivity.NextButtonListner().onReceive(app, new Intent());
        new VideoPlayerActivity.PreviousButtonListner().onReceive(app, new Intent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Play, next and previous leave the one notification in place, since they have nothing to
        // act on.
        assertEquals(1, shadowOf(notifications).size());

        new VideoPlayerActivity.CloseButtonListner().onReceive(app, new Intent());
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void comingBackToThePlayerClearsTheNotification() {
        VideoPlayerActivity activity = open(0, "/videos/a.mp4");
        handOff(activity, player(activity).backgroundButton);
        assertEquals(1, shadowOf(notifications).size());

        // Opening the player again removes the background-play notification.
        open(0, "/videos/a.mp4");
        assertEquals(0, shadowOf(notifications).size());
    }
}
