/*
 * Builds, on a loader background thread, the list of folders that contain videos known to
 * MediaStore. Each video path from Function.getAllMedia becomes a folder entry, and the first
 * entry for each folder name is kept.
 */
package mediaplayer.vidbuddy.freevideo.hd.LoaderTest;

import android.content.AsyncTaskLoader;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAsyncLoader extends AsyncTaskLoader<List<FolderItem>> {

    /**
     * Static, so it holds the context of the most recently constructed loader. getFolderItems
     * reads it instead of its own parameter.
     */
    static Context c ;
    public FolderAsyncLoader(Context context) {
        super(context);
        c=context;
    }


    @Override
    public List<FolderItem> loadInBackground() {
        return getFolderItems(getContext());
    }

    private static List<FolderItem> getFolderItems(Context context) {

        List<FolderItem> items = new ArrayList<FolderItem>();

        // Every video path on external storage, in no fixed order.
        ArrayList<String> all=Function.getAllMedia(c);

        for(int i=0;i<all.size();i++) {

            File video = new File(all.get(i));
            FolderItem folderItem = new FolderItem();

            folderItem.setFileName(video.getParentFile().getName());
            folderItem.setFilePath(video.getParentFile().getPath());

            // Folders are de-duplicated by name, not path. Two folders named the same in different
            // places collapse into whichever is met first.
            if(isNewFolderName(folderItem.getFileName(),items)) items.add(folderItem);
        }

        return items;
    }

    /**
     * Linear scan, so building the list costs the number of videos times the number of folders
     * found.
     */
    public static boolean isNewFolderName(String name, List<FolderItem> items){

        for(int j=0;j<items.size();j++){
            if(items.get(j).getFileName().equals(name)){
                return false;
            }
        }
        return true;
    }

}
