/*
 * Stand-in for the video player library (com.losers.videoplayer_lib), which no registry serves.
 * It decodes and draws no video: it records what it was set up with and whether it plays, and
 * its start button toggles play and pause.
 */
package com.losers.videoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class JCVideoPlayer extends FrameLayout {

    private static JCVideoPlayer current;

    public ImageView thumbImageView;
    public Button startButton;
    protected LinearLayout controls;
    private String url;
    private String title;
    private boolean playing;

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbImageView = new ImageView(context);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controls = new LinearLayout(context);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        startButton = addButton("Play");
        startButton.setOnClickListener(v -> {
            if (playing) {
                pause();
            } else {
                startVideo();
            }
        });
    }

    protected Button addButton(String word) {
        Button button = new Button(getContext());
        button.setText(word);
        controls.addView(button);
        return button;
    }

    public void setUp(String url, int screen, String title) {
        this.url = url;
        this.title = title;
        playing = false;
        startButton.setText("Play");
    }

    public void startVideo() {
        if (current != null && current != this) {
            current.release();
        }
        current = this;
        playing = true;
        startButton.setText("Pause");
    }

    private void pause() {
        playing = false;
        startButton.setText("Play");
    }

    public void release() {
        pause();
        if (current == this) {
            current = null;
        }
    }

    public static void releaseAllVideos() {
        if (current != null) {
            current.release();
        }
    }

    /** Returns true when the player took the back press; this one has no full screen to leave. */
    public static boolean backPress() {
        return false;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPlaying() {
        return playing;
    }
}
