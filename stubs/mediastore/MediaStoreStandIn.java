/*
 * Stand-in for Android's media index (MediaStore), which the host, Robolectric, does not have: a
 * ContentProvider to register for the media authority. A query answers with every video file
 * found under one folder (external storage unless another is given), in the DATA and
 * DISPLAY_NAME columns.
 */
package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class MediaStoreStandIn extends ContentProvider {

    private static final List<String> VIDEO_EXTENSIONS = Arrays.asList(
            "mp4", "m4v", "mkv", "webm", "3gp", "avi", "mov", "flv", "wmv", "ts", "mpg", "mpeg");

    private final File root;

    public MediaStoreStandIn() {
        this(Environment.getExternalStorageDirectory());
    }

    public MediaStoreStandIn(File root) {
        this.root = root;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Unlike the platform's media provider, this query ignores the uri, selection, selectionArgs
     * and sortOrder and returns every matching file.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (projection == null) {
            projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        addVideos(root, cursor, projection);
        return cursor;
    }

    private static void addVideos(File folder, MatrixCursor cursor, String[] projection) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addVideos(file, cursor, projection);
            } else if (VIDEO_EXTENSIONS.contains(extension(file.getName()))) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    if (MediaStore.Video.Media.DATA.equals(projection[i])) {
                        row[i] = file.getAbsolutePath();
                    } else if (MediaStore.Video.Media.DISPLAY_NAME.equals(projection[i])) {
                        row[i] = file.getName();
                    }
                }
                cursor.addRow(row);
            }
        }
    }

    private static String extension(String name) {
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    /**
     * This gives null for any uri, where the platform provider gives a MIME type for its media
     * uris.
     */
    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Insert, delete and update change nothing here, unlike the platform provider.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
