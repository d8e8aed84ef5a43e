package hzy.app.networklibrary.basbean;

/**
 * Posted when the photos (or the video) picked in a photo-select layout have been uploaded:
 * eventType is the hashCode (as text) of the screen that started it, requestCode the pick request,
 * photo the uploaded URLs joined by commas.
 */
public class PhotoSelectEvent {

    private String eventType = "";
    private int requestCode;
    private String photo = "";

    public String getEventType() {
        return eventType == null ? "" : eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getPhoto() {
        return photo == null ? "" : photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }


    public PhotoSelectEvent() {
    }

    public PhotoSelectEvent(String eventType, int requestCode, String photo) {
        this.eventType = eventType;
        this.requestCode = requestCode;
        this.photo = photo;
    }
}
