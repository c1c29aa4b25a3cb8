/*
 * Stand-in for the video player library's full-screen player (see JCVideoPlayer): its buttons
 * carry words, and what they do is set by the code that uses the player.
 */
package com.losers.videoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class LosersVideoPlayerStandard extends JCVideoPlayer {

    public Button preButton;
    public Button nextButton;
    public Button rotateButton;
    public Button floatButton;
    public Button backgroundButton;

    public LosersVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
        preButton = addButton("Prev");
        nextButton = addButton("Next");
        rotateButton = addButton("Rotate");
        floatButton = addButton("Float");
        backgroundButton = addButton("Background");
    }
}
