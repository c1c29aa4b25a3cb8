/*
 * Binds one list row per FolderItem, showing the folder's name and how many media files sit
 * directly in it, and opening SingleFolderListActivity for that folder when the row is tapped.
 * getView drives everything: it reuses row views through ViewHolder and calls getAllVideos for
 * every row it binds. getAllVideos scans the full list from Function.getAllMedia and keeps each
 * path whose parent directory equals the folder path. getFileSize and getDuration are formatting
 * helpers, and getDuration shares its result with its background task through the time field.
 */
package mediaplayer.vidbuddy.freevideo.hd.Adaptors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mediaplayer.vidbuddy.freevideo.hd.LoaderTest.FolderItem;
import mediaplayer.vidbuddy.freevideo.hd.LoaderTest.Function;
import mediaplayer.vidbuddy.freevideo.hd.LoaderTest.VideoItem;
import mediaplayer.vidbuddy.freevideo.hd.R;
import mediaplayer.vidbuddy.freevideo.hd.SingleFolderListActivity;

public class ListviewAdapterForListFolderVideos extends ArrayAdapter<FolderItem> {
    /**
     * The list passed to the super constructor; getCount and getItem read this field directly
     * rather than going through ArrayAdapter.
     */
    List<FolderItem> fileList;
    LayoutInflater inflater;
    /**
     * Written by getDuration's background task and read back by getDuration, so calls on different
     * files all share this one field.
     */
    String time;
    FolderItem folderItem;
    private Context context;
    private int resourceId;

    public ListviewAdapterForListFolderVideos(Context context, int textViewResourceId,
                                              List<FolderItem> events) {
        super(context, textViewResourceId, events);
        this.context = context;
        fileList = events;
        resourceId = textViewResourceId;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return fileList.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids move whenever the list order changes.
        return position;
    }

    @Override
    public FolderItem getItem(int position) {
        return fileList.get(position);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with no parent means the layout's own root layout params are not resolved
            // against the ListView.
            convertView = layoutInflater.inflate(resourceId, null, false);
            holder.tv_foldername = convertView.findViewById(R.id.tv_foldername);
            holder.tv_foldercount = convertView.findViewById(R.id.tv_foldercount);
            holder.r1_folder_name = convertView.findViewById(R.id.r1_folder_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // folderItem is a field, so it always holds the item of the row bound most recently, not
        // the item of any particular row.
        folderItem = getItem(position);
        File folder = new File(fileList.get(position).getFilePath());
        // Each bind rescans the whole media list, so the work grows with the number of visible
        // rows times the number of media files.
        List<VideoItem> videos = getAllVideos(folderItem.getFilePath());

        // Exactly one video gives "(1 Video)"; zero or several give the plural form, for example
        // "(0 Videos)".
        if (videos.size() == 1 && videos.size() != 0) {
            holder.tv_foldercount.setText("(" + videos.size() + " Video)");
        } else {
            holder.tv_foldercount.setText("(" + videos.size() + " Videos)");
        }

        // The folder name is written only when at least one video matched; a recycled row is
        // cleared otherwise.
        if (videos.size() != 0) {
            holder.tv_foldername.setText(folder.getName());
        } else {
            holder.tv_foldername.setText("");
        }

        // The listener is re-set on every bind, so a recycled row opens the folder of its current
        // position.
        holder.r1_folder_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read through getItem(position) at click time, because the folderItem
                // field may hold another row's item by then.
                String folderpath = getItem(position).getFilePath();
                Intent intent = new Intent(context, SingleFolderListActivity.class);
                intent.putExtra("folder", folderpath);
                Log.e("FilePath", "" + folderpath);
                // FLAG_ACTIVITY_NEW_TASK lets the Intent start even when context is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * The input is divided by 1024 twice, for example 2,097,152 gives mbSize 2048 and gbSize 2.0,
     * so "2 GB"; inputs below 1024 come back unchanged with a " kB" suffix.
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

    @SuppressLint("StaticFieldLeak")
    private String getDuration(final File videoFile) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Void... params) {
                // The retriever runs inside doInBackground, so the file read stays off the UI
                // thread.
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(context, Uri.fromFile(videoFile));
                ListviewAdapterForListFolderVideos.this.time = retriever
                        .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // release() throws IOException from API 29 on.
                try {
                    retriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If extractMetadata returns null or non-numeric text, parseDouble throws inside
                // the background task.
                double timeInmillisec = Double.parseDouble(ListviewAdapterForListFolderVideos.this.time);
                Log.e("DURATION", "" + timeInmillisec);
                // Example: 3,725,000 ms gives seconds 3725 % 60 = 5, minutes 62 % 60 = 2 and hours
                // 1, so the text is "01:02:05".
                final int seconds = (int) (timeInmillisec / 1000) % 60;
                final int minutes = (int) ((timeInmillisec / (1000 * 60)) % 60);
                final int hours = (int) ((timeInmillisec / (1000 * 60 * 60)) % 24);
                Log.e("DURATION", "" + hours + ":" + minutes + ":" + seconds);

                ListviewAdapterForListFolderVideos.this.time = "";
                // Only hours 1 to 9 get a leading zero; 0 hours gives "0:", and hours wrap at 24
                // because of the % 24 above.
                if (hours > 0 && hours < 10) {
                    ListviewAdapterForListFolderVideos.this.time = "0" + hours + ":";
                } else {
                    ListviewAdapterForListFolderVideos.this.time = ListviewAdapterForListFolderVideos.this.time + hours + ":";
                }

                if (minutes < 10) {
                    ListviewAdapterForListFolderVideos.this.time = ListviewAdapterForListFolderVideos.this.time + "0" + minutes + ":";
                } else {
                    ListviewAdapterForListFolderVideos.this.time = ListviewAdapterForListFolderVideos.this.time + minutes + ":";
                }
                if (seconds < 10) {
                    ListviewAdapterForListFolderVideos.this.time = ListviewAdapterForListFolderVideos.this.time + "0" + seconds;
                } else {
                    ListviewAdapterForListFolderVideos.this.time = ListviewAdapterForListFolderVideos.this.time + seconds;
                }

                return ListviewAdapterForListFolderVideos.this.time;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
            }
        }.execute();
        return time;
    }

    /**
     * The match is exact string equality on the absolute parent path, so files in subfolders are
     * not counted. The result keeps getAllMedia's order, and the list is empty when nothing
     * matches.
     */
    List<VideoItem> getAllVideos(String folderPath) {
        List<VideoItem> list = new ArrayList<>();
        ArrayList<String> sd = Function.getAllMedia(context);
        File[] files = new File[sd.size()];

        for (int i = 0; i < sd.size(); i++) {
            files[i] = new File(sd.get(i));
            File file = new File(files[i].getParent());
            String path = file.getAbsolutePath();

            if (path.equals(folderPath)) {
                VideoItem item = new VideoItem();
                item.setFileName(files[i].getName());
                item.setFilePath(sd.get(i));
                Log.d("keykrnaa", sd.get(i));
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Caches the row's views in the row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        TextView tv_foldername, tv_foldercount;
        RelativeLayout r1_folder_name;
    }
}
