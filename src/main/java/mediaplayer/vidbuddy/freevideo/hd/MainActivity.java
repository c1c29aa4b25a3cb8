/*
 * Builds the home screen: it places a banner, sends the user to the overlay settings when drawing
 * over other apps is not yet allowed, and loads the folder list. The scan runs in
 * FolderAsyncLoader under loader id 0. It starts at once when storage read access is already
 * granted, or from onRequestPermissionsResult once the user grants it. The canDrawOverlays check
 * runs only on API 23 and above, where that call exists. Each delivery in onLoadFinished puts a
 * fresh adapter on listView, so listView must be set before any load can finish.
 */
package mediaplayer.vidbuddy.freevideo.hd;

import android.Manifest;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

import mediaplayer.vidbuddy.freevideo.hd.Adaptors.ListviewAdapterForListFolderVideos;
import mediaplayer.vidbuddy.freevideo.hd.AdsHelper.AdsLoader;
import mediaplayer.vidbuddy.freevideo.hd.LoaderTest.FolderAsyncLoader;
import mediaplayer.vidbuddy.freevideo.hd.LoaderTest.FolderItem;

/**
 * The home screen: one row for each folder that holds videos, and the banner below them.
 */
public class MainActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks<List<FolderItem>> {

    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        listView = findViewById(R.id.listview);

        AdsLoader adsLoader = new AdsLoader(this);
        adsLoader.setActivity(this);
        adsLoader.bannerAd(findViewById(R.id.banner_frame), findViewById(R.id.banner_layout));

        // The floating window draws over other apps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())));
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            // initLoader creates the loader through onCreateLoader on first use and returns it;
            // forceLoad asks it to load now, and the list arrives in onLoadFinished.
            getLoaderManager().initLoader(0, null, this).forceLoad();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read because one permission was asked for; an empty array, as
        // after a cancelled request, leaves the list unloaded.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLoaderManager().initLoader(0, null, this).forceLoad();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.privacy_policy) {
            startActivity(new Intent(this, privacyActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Loader<List<FolderItem>> onCreateLoader(int id, Bundle args) {
        return new FolderAsyncLoader(this);
    }

    @Override
    public void onLoadFinished(Loader<List<FolderItem>> loader, List<FolderItem> data) {
        // A new adapter replaces any earlier one on each delivery, so a reload redraws the whole
        // list.
        listView.setAdapter(new ListviewAdapterForListFolderVideos(this, R.layout.row_folder, data));
    }

    @Override
    public void onLoaderReset(Loader<List<FolderItem>> loader) {
    }
}
