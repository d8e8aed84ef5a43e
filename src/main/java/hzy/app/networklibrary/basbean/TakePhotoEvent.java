package hzy.app.networklibrary.basbean;

/**
 * Posted when a photo has been taken for the chat: path is the local file.
 */
public class TakePhotoEvent {

    private String path = "";

    public String getPath() {
        return path == null ? "" : path;
    }

    public void setPath(String path) {
        this.path = path;
    }


    public TakePhotoEvent() {
    }

    public TakePhotoEvent(String path) {
        this.path = path;
    }
}
