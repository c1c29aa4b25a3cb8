/*
 * Stand-in for the video player library's floating-window player (see JCVideoPlayer): its
 * buttons carry words, and what they do is set by the code that uses the player.
 */
package com.losers.videoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.Button;

public class LosersVideoPlayerStandard_Float extends JCVideoPlayer {

    public Button preButton;
    public Button nextButton;
    public Button cancelButton;

    public LosersVideoPlayerStandard_Float(Context context, AttributeSet attrs) {
        super(context, attrs);
        preButton = addButton("Prev");
        nextButton = addButton("Next");
        cancelButton = addButton("Close");
    }

    /** The window it plays in is the one the caller added it to; the stand-in does not move it. */
    public void setUp(String url, int screen, WindowManager windowManager, WindowManager.LayoutParams params, String title) {
        setUp(url, screen, title);
    }
}
