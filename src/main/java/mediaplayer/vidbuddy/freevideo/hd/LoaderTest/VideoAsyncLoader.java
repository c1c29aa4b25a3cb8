/*
 * Lists, on a loader background thread, the videos whose parent directory is exactly folderPath.
 * Each item gets its file name, full path and a size label, all built from the paths returned by
 * Function.getAllMedia.
 */
package mediaplayer.vidbuddy.freevideo.hd.LoaderTest;

import android.annotation.SuppressLint;
import android.content.AsyncTaskLoader;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoAsyncLoader extends AsyncTaskLoader<List<VideoItem>> {

    /**
     * Compared as a string with each video's absolute parent path, so it must be written in the
     * same form.
     */
    private String folderPath;

    public VideoAsyncLoader(Context context, String folderPath) {
        super(context);
        this.folderPath = folderPath;
    }

    @Override
    public List<VideoItem> loadInBackground() {
        return getVideoItems(getContext(), folderPath);
    }

    private static List<VideoItem> getVideoItems(Context context, String folderPath) {

        List<VideoItem> items = new ArrayList<VideoItem>();

        ArrayList<String> all=Function.getAllMedia(context);

        for(int i=0;i<all.size();i++) {
            File video = new File(all.get(i));
            // Only direct children match; videos in subfolders of folderPath are left out.
            if (new File(video.getParent()).getAbsolutePath().equals(folderPath)) {
                VideoItem videoItem = new VideoItem();
                videoItem.setFileName(video.getName());
                videoItem.setFilePath(all.get(i));
                videoItem.setFileSize(getTotalSize(video.length()));
                items.add(videoItem);
            }
        }
        return items;
    }

    @SuppressLint("DefaultLocale")
    private static String getDuration(File video, Context context) {

        MediaPlayer mp = MediaPlayer.create(context, Uri.parse(String.valueOf(video)));
        int duration = mp.getDuration();
        mp.release();
        return String.format("%d min, %d sec",
                TimeUnit.MILLISECONDS.toMinutes(duration),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }

    @SuppressLint("SetTextI18n")
    private static String getTotalSize(Long size){

        String mSize = bytesToHuman(size);

        String size0;

        if (mSize.contains("M")) {
            // Cuts the text before " M" and adds the unit back as " MB".
            size0 = mSize.substring(0, mSize.indexOf(" M"));
            return size0 + " MB";
        } else if (mSize.contains("G")) {
            size0 = mSize.substring(0, mSize.indexOf(" G"));
            return size0 + " GB";
        } else {
            return "";
        }
    }

    /**
     * Uses binary units of 1024. For example, 1572864 / 1048576 = 1.5 gives "1.5 MB". Sizes below
     * 1024 are shown as whole bytes.
     */
    private static String bytesToHuman(long size)
    {
        final long Kb = 1024;
        final long Mb = Kb * Kb;
        final long Gb = Mb * Kb;
        final long Tb = Gb * Kb;
        final long Pb = Tb * Kb;
        final long Eb = Pb * Kb;

        if (size < Kb)                 return floatForm(        size     ) + " B";
        if (size >= Kb && size < Mb)   return floatForm((double)size / Kb) + " KB";
        if (size >= Mb && size < Gb)   return floatForm((double)size / Mb) + " MB";
        if (size >= Gb && size < Tb)   return floatForm((double)size / Gb) + " GB";
        if (size >= Tb && size < Pb)   return floatForm((double)size / Tb) + " TB";
        if (size >= Pb && size < Eb)   return floatForm((double)size / Pb) + " PB";
        if (size >= Eb)                return floatForm((double)size / Eb) + " EB";

        return "???";
    }

    /**
     * Prints at most two decimals and drops trailing zeros, for example 1.50 as "1.5". The decimal
     * separator follows the default locale.
     */
    private static String floatForm (double d)
    {
        return new DecimalFormat("#.##").format(d);
    }

}
