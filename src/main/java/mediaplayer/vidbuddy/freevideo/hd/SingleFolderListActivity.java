/*
 * Lists the videos of one folder. onCreate reads the path from the "folder" extra, then starts
 * loader 0, and onCreateLoader hands that path to VideoAsyncLoader. The read must come before
 * initLoader, since onCreateLoader can run inside that call. On delivery, a new adapter over the
 * list fills listView.
 */
package mediaplayer.vidbuddy.freevideo.hd;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import mediaplayer.vidbuddy.freevideo.hd.Adaptors.SingleFolderListAdaptor;
import mediaplayer.vidbuddy.freevideo.hd.LoaderTest.VideoAsyncLoader;
import mediaplayer.vidbuddy.freevideo.hd.LoaderTest.VideoItem;

/**
 * The videos of the folder given in the "folder" extra, one row each.
 */
public class SingleFolderListActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<List<VideoItem>> {

    private ListView listView;
    private String folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_folder_list);
        listView = findViewById(R.id.listview);
        // A missing extra leaves folder null, and that null goes to the loader as it is.
        folder = getIntent().getStringExtra("folder");
        getLoaderManager().initLoader(0, null, this).forceLoad();
    }

    @Override
    public Loader<List<VideoItem>> onCreateLoader(int id, Bundle args) {
        return new VideoAsyncLoader(this, folder);
    }

    @Override
    public void onLoadFinished(Loader<List<VideoItem>> loader, List<VideoItem> data) {
        listView.setAdapter(new SingleFolderListAdaptor(this, R.layout.row_video, data));
    }

    @Override
    public void onLoaderReset(Loader<List<VideoItem>> loader) {
    }
}
