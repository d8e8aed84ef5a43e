package hzy.app.networklibrary.basbean;

/**
 * Posted when a linked name (an @mention) in a text is clicked: eventType names the screen that
 * showed the text, objectId the user the link points to.
 */
public class ClickLinkTextViewEvent {

    private String eventType = "";
    private int objectId;

    public String getEventType() {
        return eventType == null ? "" : eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getObjectId() {
        return objectId;
    }

    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }


    public ClickLinkTextViewEvent() {
    }

    public ClickLinkTextViewEvent(String eventType, int objectId) {
        this.eventType = eventType;
        this.objectId = objectId;
    }
}
