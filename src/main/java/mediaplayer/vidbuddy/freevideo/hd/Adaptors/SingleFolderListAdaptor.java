/*
 * Binds one list row per VideoItem, showing its name, its size text, a Glide-loaded thumbnail from
 * the file and a duration read on a background thread. getView recycles row views through
 * ViewHolder and starts both loads on every bind. getVideoDuration wraps getDuration in an
 * AsyncTask and writes the result into the row's duration text. A tap opens VideoPlayerActivity,
 * and the Intent carries only the row position as a string, an index into the list that the static
 * getItems returns.
 */
package mediaplayer.vidbuddy.freevideo.hd.Adaptors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gmail.samehadar.iosdialog.CamomileSpinner;

import java.io.File;
import java.io.IOException;
import java.util.List;

import mediaplayer.vidbuddy.freevideo.hd.LoaderTest.VideoItem;
import mediaplayer.vidbuddy.freevideo.hd.R;
import mediaplayer.vidbuddy.freevideo.hd.VideoPlayerActivity;

public class SingleFolderListAdaptor extends ArrayAdapter<VideoItem> {
    /**
     * Static, so each new adapter replaces the list seen through getItems for all callers.
     */
    static List<VideoItem> videoItems;
    private Context context;
    private SparseBooleanArray mSelectedItemsIds;
    private int resourceId;

    public SingleFolderListAdaptor(Context context, int resource, List<VideoItem> objects) {
        super(context, resource, objects);
        this.context = context;
        this.mSelectedItemsIds = new SparseBooleanArray();
        this.resourceId = resource;
        videoItems = objects;

    }

    @SuppressLint("StaticFieldLeak")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(resourceId, null);
            holder = new ViewHolder();
            holder.photo = convertView.findViewById(R.id.imageview_video);
            holder.tv_video_name = convertView.findViewById(R.id.tv_video_name);
            holder.tv_video_size = convertView.findViewById(R.id.tv_video_size);

            holder.tv_video_duration = convertView.findViewById(R.id.tv_video_duration);
            holder.spinner = convertView.findViewById(R.id.progressbar);
            holder.rl_main = convertView.findViewById(R.id.rl_main);

            // The spinner is started only when a row is first inflated; once a load hides it, a
            // recycled row keeps it hidden.
            holder.spinner.start();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VideoItem item = getItem(position);

        File file = new File(item.getFilePath());
        // The duration text is set only when the background task finishes, so a recycled row shows
        // its previous text until then.
        getVideoDuration(holder.tv_video_duration, file);
        if (file.exists()) {
            Glide
                    .with(context)
                    .load(Uri.fromFile(file))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            holder.spinner.setVisibility(View.GONE);

                            // Returning false leaves Glide's normal handling of the target in
                            // place, so it still sets the image or error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.spinner.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(holder.photo);
        } else {
            // Clearing the request keeps a recycled row from showing the thumbnail of the file it
            // showed before.
            Glide.with(context).clear(holder.photo);
        }

        holder.rl_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoPlayerActivity.class);
                // The position is sent as a String extra, not an int.
                intent.putExtra("position", "" + position);
                Log.e("Check_File_Path_First", item.getFilePath());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        holder.tv_video_name.setText(item.getFileName());
        holder.tv_video_size.setText(item.getFileSize());

        return convertView;
    }

    /**
     * Same arithmetic as in the folder adapter, for example 5,000 gives mbSize 4, which is below
     * one "GB", so the result is "4 MB".
     */
    String getFileSize(long fileSize) {
        String sizeText = null;
        long mbSize = fileSize / 1024;
        double gbSize = mbSize / 1024.0;
        if (gbSize >= 1) {
            sizeText = (int) gbSize + " GB";
        } else if (mbSize >= 1) {
            sizeText = (int) mbSize + " MB";
        } else {
            sizeText = fileSize + " kB";
        }
        return sizeText;
    }

    /**
     * Runs on the caller's thread and reads the file, so getVideoDuration calls it from
     * doInBackground. A null duration makes parseDouble throw, which its caller catches.
     */
    String getDuration(File videoFile) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(context, Uri.fromFile(videoFile));
        String time = retriever
                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // release() throws IOException from API 29 on.
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        double timeInmillisec = Double.parseDouble(time);
        Log.e("DURATION", "" + timeInmillisec);
        // Example: 65,000 ms gives seconds 5, minutes 1 and hours 0.
        final int seconds = (int) (timeInmillisec / 1000) % 60;
        final int minutes = (int) ((timeInmillisec / (1000 * 60)) % 60);
        final int hours = (int) ((timeInmillisec / (1000 * 60 * 60)) % 24);
        Log.e("DURATION", "" + hours + ":" + minutes + ":" + seconds);

        time = "";
        // Continuing the example, 0 hours gives "0:" with no padding, so the result is "0:01:05";
        // hours of 10 or more are unpadded, and 24 hours or more wrap around.
        if (hours > 0 && hours < 10) {
            time = "0" + hours + ":";
        } else {
            time = time + hours + ":";
        }

        if (minutes < 10) {
            time = time + "0" + minutes + ":";
        } else {
            time = time + minutes + ":";
        }
        if (seconds < 10) {
            time = time + "0" + seconds;
        } else {
            time = time + seconds;
        }

        return time;
    }

    @SuppressLint("StaticFieldLeak")
    private void getVideoDuration(final TextView duration, final File videoFile) {
        // execute() runs these tasks one after another on AsyncTask's default serial executor, so
        // duration reads for all rows queue behind each other.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // getDuration throws for a file whose duration can't be read; its row shows none.
                try {
                    return getDuration(videoFile);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    return "";
                }
            }

            @Override
            protected void onPostExecute(String result) {
                // onPostExecute runs on the UI thread, which makes it safe to touch the TextView
                // here.
                duration.setText(result);
            }
        }.execute();
    }

    /**
     * Returns the list from the most recently constructed adapter, or null if no adapter has been
     * constructed yet.
     */
    public static List<VideoItem> getItems() {
        return videoItems;
    }

    private class ViewHolder {
        ImageView photo;
        TextView tv_video_name, tv_video_size, tv_video_duration;
        LinearLayout rl_main;
        CamomileSpinner spinner;
    }
}
