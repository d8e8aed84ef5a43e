package hzy.app.networklibrary.basbean;

import java.io.Serializable;

/**
 * An item of a photo-select grid: the local file picked (photoPath; for a video also videoPath,
 * video = true and its length in seconds).
 */
public class PhotoListBean implements Serializable {

    private String photoPath = "";
    private String videoPath = "";
    private int duration;

    public String getPhotoPath() {
        return photoPath == null ? "" : photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public String getVideoPath() {
        return videoPath == null ? "" : videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }


    private boolean video;

    public boolean getVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
