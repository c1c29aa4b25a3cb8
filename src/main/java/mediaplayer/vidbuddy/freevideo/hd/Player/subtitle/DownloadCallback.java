package mediaplayer.vidbuddy.freevideo.hd.Player.subtitle;

import java.io.File;

/**
 * Hears how a DownloadFile ends.
 */
public interface DownloadCallback {

    void onDownload(File file);

    void onFail(Exception e);
}
