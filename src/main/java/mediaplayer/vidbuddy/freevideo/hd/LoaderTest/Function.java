/*
 * Queries MediaStore for the file path of every external video, de-duplicates the paths in a
 * HashSet and returns them as a list in unspecified order.
 */
package mediaplayer.vidbuddy.freevideo.hd.LoaderTest;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashSet;

public class Function {

    public static ArrayList<String> getAllMedia(Context context) {

        //HashSet prevents duplicates
        HashSet<String> videoItemHashSet = new HashSet<>();
        String[] projection = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Media.DISPLAY_NAME};
        // No selection or sort order is given, so all video rows are returned.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        try {
            // If the cursor is null or has no rows, the first read throws. The catch closes any
            // cursor and an empty list is returned.
            cursor.moveToFirst();
            do {
                videoItemHashSet.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA)));
            } while (cursor.moveToNext());

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
        }

        return new ArrayList<>(videoItemHashSet);
    }

}
