/*
 * Plays a video picked from a shared list in a full-screen player, and hands playback to
 * WalkingIconService in either a floating mode or a background mode that also posts a custom media
 * notification. Next and previous step through the list and play only entries whose path ends in
 * "mp4". The static fields are shared between the activity, the nested broadcast receivers and the
 * static notification builders, so onCreate must run first to set context, items and position.
 * Notification buttons send broadcasts to the receivers, which call static methods on the service
 * and then rebuild the notification.
 */
package mediaplayer.vidbuddy.freevideo.hd;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RemoteViews;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.losers.videoplayer_lib.JCVideoPlayer;
import com.losers.videoplayer_lib.LosersVideoPlayerStandard;

import java.io.File;
import java.util.List;

import mediaplayer.vidbuddy.freevideo.hd.Adaptors.SingleFolderListAdaptor;
import mediaplayer.vidbuddy.freevideo.hd.LoaderTest.VideoItem;
import mediaplayer.vidbuddy.freevideo.hd.Service.WalkingIconService;

public class VideoPlayerActivity extends AppCompatActivity {

    private LosersVideoPlayerStandard jcVideoPlayerStandard;
    WalkingIconService walkingIconService;
    File file;
    /**
     * Rebuilt on every notification call on the pre-API-24 path and posted under id 22.
     */
    static Notification notification;
    /**
     * Replaced with a freshly inflated layout on every notification call, so button bindings and
     * the title are never reused from an earlier build.
     */
    static RemoteViews simpleView;
    /**
     * Stays null until a notification builder or the close receiver assigns it, which is why
     * onResume and the close receiver check for null first.
     */
    public static  NotificationManager mNotificationManager;
    private static final String FOREGROUND_CHANNEL_ID = "foreground_channel_id_player";
    /**
     * The application context, saved in onCreate so the static builders and receivers can inflate
     * views and reach system services without an activity instance.
     */
    static Context context;
    /**
     * Holds only "Yes" or "No"; PlayButtonListner reads it to choose which layout to post next and
     * then flips it.
     */
    static  String play="Yes";
    /**
     * Taken from SingleFolderListAdaptor in onCreate and null until then; the receivers return
     * early while it is null.
     */
    static List<VideoItem> items;
    /**
     * Index into items of the current video. It is set in onCreate, moved by play_Next and
     * play_Previous, saved to preferences, and read by both notification builders for the title.
     */
    public static int position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature has to be requested before setContentView, or the platform rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_player_video);

        // This single intent is sent once here with stopService=true; the float and background
        // buttons overwrite its extras and send it again.
        final Intent serviceIntent = new Intent(getApplicationContext(), WalkingIconService.class);
        serviceIntent.putExtra("stopService", true);
        startService(serviceIntent);


        // Must be assigned before any path can call createNotification, which dereferences context
        // immediately.
        context=getApplicationContext();

        items= SingleFolderListAdaptor.getItems();

        // The "position" extra must be a decimal string: parseInt throws NumberFormatException on
        // null or non-numeric text, and items.get throws below if the index is out of range.
        position = Integer.parseInt(getIntent().getStringExtra("position"));
        jcVideoPlayerStandard = findViewById(R.id.videoplayer);


        File file = new File(items.get(position).getFilePath());

        jcVideoPlayerStandard.setUp(file.getAbsolutePath(), 2, file.getName());

        Glide
                .with(this)
                .load(file)
                .into(jcVideoPlayerStandard.thumbImageView);
        jcVideoPlayerStandard.startVideo();


        jcVideoPlayerStandard.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_Next();
            }
        });

        jcVideoPlayerStandard.preButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play_Previous();
            }
        });

        jcVideoPlayerStandard.rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any orientation other than portrait, including landscape, switches to portrait,
                // so each tap swaps between the two.
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ) {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        jcVideoPlayerStandard.floatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Saves the current index before finish() ends the activity, so the position
                // outlives it; apply() writes in the background.
                SharedPreferences sharedPreferences = getSharedPreferences("Get_File_Path",MODE_PRIVATE);
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putInt("position",position);
                editor.apply();


                // Both extras are overwritten before each send, so the stopService=true given in
                // onCreate does not carry over.
                serviceIntent.putExtra("stopService", false);
                serviceIntent.putExtra("BackPlay", "No");

                startService(serviceIntent);

                finish();
            }
        });

        jcVideoPlayerStandard.backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Runs before finish(), while context, items and position still hold this
                // session's values, because the builder reads the title from items.get(position).
                createNotification();


                SharedPreferences sharedPreferences = getSharedPreferences("Get_File_Path",MODE_PRIVATE);
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putInt("position",position);
                editor.apply();

                serviceIntent.putExtra("stopService", false);
                serviceIntent.putExtra("BackPlay", "Yes");

                startService(serviceIntent);

                finish();

            }
        });

    }

    @Override
    public void onBackPressed() {

        // The player library gets the back press before the activity's default handling closes the
        // screen.
        JCVideoPlayer.backPress();
        super.onBackPressed();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }


    /**
     * Releases the current player, then looks forward from position+1 for the first path ending in
     * "mp4" and plays it. Example: with 5 items at position 2, position becomes 3; if item 3 is
     * not an mp4 and item 4 is, item 4 plays and position becomes 4. If no later mp4 exists,
     * nothing plays and position stays at 3. At the last index (position 4), only the release
     * happens.
     */
    public void play_Next()
    {

        jcVideoPlayerStandard.release();
        if (items.size() != position + 1) {
            position = position + 1;
            if (position < items.size())
            {
                if (position > 0)
                {

                    for (int i = position; i < items.size(); i++)
                    {
                        if (items.get(i).getFilePath().endsWith("mp4"))
                        {
                            File f = new File(items.get(i).getFilePath());
                            if (!f.getName().endsWith("mp4")) {
                                return;
                            }
                            jcVideoPlayerStandard.setUp(f.getAbsolutePath(), 2, f.getName());
                            jcVideoPlayerStandard.startVideo();
                            position = i;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Mirrors play_Next, searching downward. Example: from position 3 it checks 2, then 1, then 0,
     * and plays the first mp4 it finds. At position 0, only the release happens.
     */
    public void play_Previous()
    {
        jcVideoPlayerStandard.release();
        if (position != 0) {
            position = position - 1;
            if (position < items.size())
            {
                if (position >= 0)
                {
                    for (int i = position; i >= 0; i--)
                    {
                        if (items.get(i).getFilePath().endsWith("mp4"))
                        {
                            File f = new File(items.get(i).getFilePath());
                            if (!f.getName().endsWith("mp4")) {
                                return;
                            }
                            jcVideoPlayerStandard.setUp(f.getAbsolutePath(), 2, f.getName());
                            jcVideoPlayerStandard.startVideo();
                            position = i;
                            return;
                        }
                    }
                }
            }
        }
    }



    /**
     * The notification's play/pause button sends this broadcast. It calls the service's playSong
     * and then swaps between the pause and play layouts according to play.
     */
    public static class PlayButtonListner extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("Here", "I am here");
            // In a process that the system started again, the notification outlives the list.
            if (items == null) {
                return;
            }
            WalkingIconService.playSong();
            if(play.equals("Yes"))
            {
                createPauseNotification();
                play = "No";
            }
            else
            {
                createNotification();
                play = "Yes";
            }
        }
    }

    /**
     * The notification's next button sends this broadcast. It asks the service to advance and then
     * reposts the play layout, which reads position again for the title.
     */
    public static class NextButtonListner extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("Here", "Next Called");
            // In a process that the system started again, the notification outlives the list.
            if (items == null) {
                return;
            }
            WalkingIconService.play_Next();
            createNotification();
        }
    }

    /**
     * Cancels every notification from this app and then kills its own process, so nothing after
     * killProcess runs.
     */
    public static class CloseButtonListner extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("Here", "Close");
            // In a process that the system started again, the static manager is still null.
            if (mNotificationManager == null) {
                mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
            }
            if (mNotificationManager != null) {
                mNotificationManager.cancelAll();
            }

            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public static class PreviousButtonListner extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("Here", "Previous Called");
            // In a process that the system started again, the notification outlives the list.
            if (items == null) {
                return;
            }
            WalkingIconService.play_Previous();
            createNotification();

        }
    }



    /**
     * Returns the same shared list the activity loaded, or null before onCreate has run in this
     * process.
     */
    public static List<VideoItem> getItems() {
        return items;
    }



    /**
     * Inflates the play layout and binds four buttons to their receivers. The four PendingIntents
     * share request code 0 but target different receiver classes, so the platform keeps them
     * apart. Needs context set and position valid in items, or it throws.
     */
    public static void createNotification()
    {
        simpleView = new RemoteViews(context.getPackageName(), R.layout.custom_notification_video);
        Intent playIntent = new Intent(context, PlayButtonListner.class);

        PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(context, 0, playIntent, 0);
        simpleView.setOnClickPendingIntent(R.id.btnPause, pendingPlayIntent);

        Intent nextIntent = new Intent(context, NextButtonListner.class);

        PendingIntent pendingNextIntent = PendingIntent.getBroadcast(context, 0, nextIntent, 0);
        simpleView.setOnClickPendingIntent(R.id.btnNext, pendingNextIntent);

        Intent closeIntent = new Intent(context ,CloseButtonListner.class);

        PendingIntent pendingCloseIntent = PendingIntent.getBroadcast(context, 0, closeIntent, 0);
        simpleView.setOnClickPendingIntent(R.id.btnClose, pendingCloseIntent);

        Intent previousIntent = new Intent(context, PreviousButtonListner.class);

        PendingIntent pendingPreviousIntent = PendingIntent.getBroadcast(context, 0, previousIntent, 0);
        simpleView.setOnClickPendingIntent(R.id.btnPrevious, pendingPreviousIntent);



        // On API 24 and up, the custom view goes through setCustomContentView and the notification
        // is posted under id 0. Older versions take the else branch and post under id 22.
        // Reposting under the same id replaces the notification that is showing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Notification.Builder notificationBuilder = new Notification.Builder(context);
            notificationBuilder.setSmallIcon(R.drawable.logo);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notificationBuilder.setCustomContentView(simpleView)
                        .setAutoCancel(false);
            }

            mNotificationManager = ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE));
            simpleView.setTextViewText(R.id.textSongName, items.get(position).getFileName());
            notificationBuilder.setContentTitle(context.getResources().getString(R.string.app_name));


            // API 26 and up require a channel. Creating it again with the same id on each call
            // does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(FOREGROUND_CHANNEL_ID,
                        "MYPLAYER",
                        NotificationManager.IMPORTANCE_LOW);

                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(false);

                notificationBuilder.setChannelId(FOREGROUND_CHANNEL_ID);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            mNotificationManager.notify(0, notificationBuilder.build());
        } else {


            mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);




            notification = new NotificationCompat.Builder(context)
                    .setPriority(Notification.PRIORITY_LOW)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .build();

            // On the older path, auto-cancel is added to the flags directly, and the custom view
            // is assigned to contentView after build().
            notification.flags|=Notification.FLAG_AUTO_CANCEL;

            notification.contentView=simpleView;
            notification.contentView.setTextViewText(R.id.textSongName, items.get(position).getFileName());
            mNotificationManager.notify(22, notification);
        }

    }


    /**
     * Builds the same notification as createNotification, but from the pause layout. Only play,
     * next and previous are bound here; no close handler is attached.
     */
    public static void createPauseNotification()
    {
        simpleView = new RemoteViews(context.getPackageName(), R.layout.pause_notification_video);
        Intent playIntent = new Intent(context, VideoPlayerActivity.PlayButtonListner.class);

        PendingIntent pendingPlayIntent = PendingIntent.getBroadcast(context, 0, playIntent, 0);
        simpleView.setOnClickPendingIntent(R.id.btnPause, pendingPlayIntent);

        Intent nextIntent = new Intent(context, VideoPlayerActivity.NextButtonListner.class);

        PendingIntent pendingNextIntent = PendingIntent.getBroadcast(context, 0, nextIntent, 0);
        simpleView.setOnClickPendingIntent(R.id.btnNext, pendingNextIntent);



        Intent previousIntent = new Intent(context, VideoPlayerActivity.PreviousButtonListner.class);

        PendingIntent pendingPreviousIntent = PendingIntent.getBroadcast(context, 0, previousIntent, 0);
        simpleView.setOnClickPendingIntent(R.id.btnPrevious, pendingPreviousIntent);



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Notification.Builder notificationBuilder = new Notification.Builder(context);
            notificationBuilder.setSmallIcon(R.drawable.logo);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                notificationBuilder.setCustomContentView(simpleView)
                        .setAutoCancel(false);
            }

            mNotificationManager = ((NotificationManager) context.getSystemService(NOTIFICATION_SERVICE));
            simpleView.setTextViewText(R.id.textSongName, items.get(position).getFileName());
            notificationBuilder.setContentTitle(context.getResources().getString(R.string.app_name));


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(FOREGROUND_CHANNEL_ID,
                        "MYPLAYER",
                        NotificationManager.IMPORTANCE_LOW);

                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationChannel.enableVibration(false);

                notificationBuilder.setChannelId(FOREGROUND_CHANNEL_ID);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            mNotificationManager.notify(0, notificationBuilder.build());
        } else {


            mNotificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);




            notification = new NotificationCompat.Builder(context)
                    .setPriority(Notification.PRIORITY_LOW)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(context.getResources().getString(R.string.app_name))
                    .build();

            notification.flags|=Notification.FLAG_AUTO_CANCEL;

            notification.contentView=simpleView;
            notification.contentView.setTextViewText(R.id.textSongName, items.get(position).getFileName());
            mNotificationManager.notify(22, notification);
        }

    }

    /**
     * Coming back to the player removes any notification this app has posted; the manager is null
     * if no builder has run yet.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }

    }




}
