package hzy.app.networklibrary.basbean;

/**
 * Posted when a video has been recorded or picked for the chat: the local video file, its cover
 * image file and its length in seconds.
 */
public class VideoEventBean {

    private String path = "";
    private String thumbPath = "";
    private int duration;

    public String getPath() {
        return path == null ? "" : path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbPath() {
        return thumbPath == null ? "" : thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }


    public VideoEventBean() {
    }

    public VideoEventBean(String path, String thumbPath, int duration) {
        this.path = path;
        this.thumbPath = thumbPath;
        this.duration = duration;
    }
}
