/*
 * A plain holder for one folder's name and path; both stay null until set, and the home screen's
 * loader delivers a list of these to its folder adapter.
 */
package mediaplayer.vidbuddy.freevideo.hd.LoaderTest;

/**
 * One video folder: its name and its path.
 */
public class FolderItem {

    private String fileName;
    private String filePath;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
