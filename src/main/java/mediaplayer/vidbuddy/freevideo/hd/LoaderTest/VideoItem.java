package mediaplayer.vidbuddy.freevideo.hd.LoaderTest;

/**
 * One video file: its name, its path and its size as shown in the list ("12.5 MB").
 */
public class VideoItem {

    private String fileName;
    private String filePath;
    private String fileSize;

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

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }
}
