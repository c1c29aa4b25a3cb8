/*
 * Gives the BetterVideoCallback events it overrides an empty body, so a caller can pass it where a
 * callback is required and ignore player events, or subclass it and override only the events it
 * needs.
 */
package mediaplayer.vidbuddy.freevideo.hd.Player.utility;

import mediaplayer.vidbuddy.freevideo.hd.Player.BetterVideoCallback;
import mediaplayer.vidbuddy.freevideo.hd.Player.BetterVideoPlayer;

public class EmptyCallback implements BetterVideoCallback {

    @Override
    public void onStarted(BetterVideoPlayer player) {
    }

    @Override
    public void onPaused(BetterVideoPlayer player) {
    }

    @Override
    public void onPreparing(BetterVideoPlayer player) {
    }

    @Override
    public void onPrepared(BetterVideoPlayer player) {
    }

    /**
     * Unlike the other events, onBuffering receives only a percent and no player reference.
     */
    @Override
    public void onBuffering(int percent) {
    }

    @Override
    public void onError(BetterVideoPlayer player, Exception e) {
    }

    @Override
    public void onCompletion(BetterVideoPlayer player) {
    }

    @Override
    public void onToggleControls(BetterVideoPlayer player, boolean isShowing) {
    }
}
