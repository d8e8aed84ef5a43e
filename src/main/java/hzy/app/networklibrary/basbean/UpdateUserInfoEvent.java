package hzy.app.networklibrary.basbean;

/**
 * Posted after the user's profile changed on the server; eventType names who should reload it
 * (the class name of the screen that made the change).
 */
public class UpdateUserInfoEvent {

    private String eventType = "";

    public String getEventType() {
        return eventType == null ? "" : eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }


    public UpdateUserInfoEvent() {
    }

    public UpdateUserInfoEvent(String eventType) {
        this.eventType = eventType;
    }
}
