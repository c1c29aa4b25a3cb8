/*
 * Shows a floating video player in a system overlay window. Each start command either tears the
 * window down, when the stopService extra is true, or builds a new player view for the item at the
 * "position" saved in the "Get_File_Path" preferences, taken from VideoPlayerActivity.getItems().
 * The "BackPlay" extra chooses between a 1 dp window at the end edge and a 300 dp window near the
 * centre. The static player and item list let play_Next, play_Previous and playSong act on the
 * current window while moving VideoPlayerActivity.position, so init must have run before any of
 * them is called.
 */
package mediaplayer.vidbuddy.freevideo.hd.Service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;

import com.losers.videoplayer_lib.LosersVideoPlayerStandard_Float;

import java.io.File;
import java.util.List;

import mediaplayer.vidbuddy.freevideo.hd.LoaderTest.VideoItem;
import mediaplayer.vidbuddy.freevideo.hd.R;
import mediaplayer.vidbuddy.freevideo.hd.VideoPlayerActivity;

public class WalkingIconService extends Service {

    /**
     * Set from the latest start command; only the exact string "Yes" selects the 1 dp window, so
     * null or any other value gives the 300 dp one.
     */
    String backPlay = "No";
    /**
     * Static so the static play methods can reach the view that init added; each init replaces it.
     */
    private static LosersVideoPlayerStandard_Float videoPlayer;
    private WindowManager mWindowManager;
    static List<VideoItem> items;

    @Nullable
    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means the service can be started but not bound.
        return null;
    }


    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(Intent intentService, int flags, int startId) {
        // With START_STICKY, a restarted service may receive a null intent; the null check skips
        // it, so no window is rebuilt until the next explicit start.
        super.onStartCommand(intentService, flags, startId);
        if (intentService != null) {
            boolean stopService = intentService.getBooleanExtra("stopService", false);
            // Read before the stop check, so a stop command also overwrites the stored backPlay
            // value.
            backPlay = intentService.getStringExtra("BackPlay");
            if (stopService) {
                removeFloatingView();

            } else {
                // Falls back to index 0 when no position was saved; an index outside items makes
                // get throw before any window is touched.
                init(getSharedPreferences("Get_File_Path", MODE_PRIVATE).getInt("position",0));
            }
        }

        return START_STICKY;
    }


    private void init(int videoIndex) {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        items=VideoPlayerActivity.getItems();
        File file = new File(items.get(videoIndex).getFilePath());

        // A second start replaces the window already shown, so that cancel can still remove it.
        if (mWindowManager != null && videoPlayer != null) {
            LosersVideoPlayerStandard_Float.releaseAllVideos();
            mWindowManager.removeView(videoPlayer);
        }
        videoPlayer = (LosersVideoPlayerStandard_Float) LayoutInflater.from(this).inflate(R.layout.row_float,null);
        mWindowManager= (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams params;
        int windowType;
        // TYPE_APPLICATION_OVERLAY is the overlay type required from Android O on; older versions
        // use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.O){
            windowType= WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else {
            windowType= WindowManager.LayoutParams.TYPE_PHONE;
        }
        if ("Yes".equals(backPlay)) {
            // FLAG_NOT_FOCUSABLE keeps key input away from the overlay and lets touches outside it
            // reach the windows behind.
            params = new WindowManager.LayoutParams(convDpToPx(getApplicationContext(), 1),
                    convDpToPx(getApplicationContext(), 1), windowType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.END;
            params.x = 0;
            params.y = 0;
        } else {
            params = new WindowManager.LayoutParams(convDpToPx(getApplicationContext(), 300),
                    convDpToPx(getApplicationContext(), 300), windowType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.CENTER;
            params.x = 0;
            // With CENTER gravity, y is an offset from the centre, so the window sits 100 px below
            // it.
            params.y = 100;
        }
        mWindowManager.addView(videoPlayer,params);

        videoPlayer.setUp(file.getAbsolutePath(), 0, mWindowManager, params,  file.getName());
        videoPlayer.cancelButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeFloatingView();
            }
        });
        // Starts playback 500 ms after the view is added by simulating a tap on its start button.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                videoPlayer.startButton.performClick();

            }
        }, 500);
        videoPlayer.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play_Next();
            }
        });
        videoPlayer.preButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                play_Previous();
            }
        });

    }


    private void removeFloatingView() {
        if(mWindowManager!=null&&videoPlayer!=null) {
            LosersVideoPlayerStandard_Float.releaseAllVideos();
            mWindowManager.removeView(videoPlayer);
        }
        this.stopSelf();
    }


    /**
     * Scales by display density and truncates the result; at density 2.0, 300 dp becomes 600 px
     * and 1 dp becomes 2 px.
     */
    public int convDpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }



    /**
     * release runs before the bounds check, so at the last item the player is released and nothing
     * new is set up. For example, with 5 items and position 4, position + 1 equals the size.
     */
    public static void play_Next() {
        videoPlayer.release();
        if (items.size() != VideoPlayerActivity.position + 1) {
            VideoPlayerActivity.position = VideoPlayerActivity.position + 1;
            File file = new File(items.get(VideoPlayerActivity.position).getFilePath());
            if (VideoPlayerActivity.position < items.size() && VideoPlayerActivity.position > 0) {
                videoPlayer.setUp(file.getAbsolutePath(), 0, file.getName());
                videoPlayer.startVideo();
            }
        }
  }

    public static void play_Previous() {
        videoPlayer.release();
        // At position 0 only release runs; otherwise position steps back by one, for example from
        // 3 to 2, and that item plays.
        if (VideoPlayerActivity.position != 0) {
            VideoPlayerActivity.position = VideoPlayerActivity.position - 1;
            File file = new File(items.get(VideoPlayerActivity.position).getFilePath());
            if (VideoPlayerActivity.position < items.size() && VideoPlayerActivity.position >= 0) {
                videoPlayer.setUp(file.getAbsolutePath(), 0, file.getName());
                videoPlayer.startVideo();
            }
        }

    }

/**
 * Taps the start button 50 ms later; videoPlayer must already have been set by init.
 */
public static void playSong(){
    new Handler().postDelayed(new Runnable() {
        public void run() {
            videoPlayer.startButton.performClick();
        }
    }, 50);
}

}
