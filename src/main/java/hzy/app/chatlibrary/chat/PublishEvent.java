/*
 * Event payload: an integer type plus the mention fields ateId, ateValue and ateName. Both strings
 * start empty rather than null, so readers get an empty string until they are set; type and ateId
 * start at 0.
 */
package hzy.app.chatlibrary.chat;

/**
 * 发布/输入框事件：type 6 为选择了要@的好友
 */
public class PublishEvent {
    /**
     * Tells a subscriber how to read the other fields; nothing here checks the value.
     */
    private int type;
    /**
     * 被@用户的id
     */
    private int ateId;
    /**
     * 插入输入框的@文字
     */
    private String ateValue = "";
    /**
     * 被@用户的名字
     */
    private String ateName = "";

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAteId() {
        return ateId;
    }

    public void setAteId(int ateId) {
        this.ateId = ateId;
    }

    public String getAteValue() {
        return ateValue;
    }

    public void setAteValue(String ateValue) {
        this.ateValue = ateValue;
    }

    public String getAteName() {
        return ateName;
    }

    public void setAteName(String ateName) {
        this.ateName = ateName;
    }
}
