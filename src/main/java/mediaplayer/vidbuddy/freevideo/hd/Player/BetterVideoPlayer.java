package mediaplayer.vidbuddy.freevideo.hd.Player;

/**
 * The player that BetterVideoCallback reports on. No code calls a member of it.
 */
public class BetterVideoPlayer {
}
