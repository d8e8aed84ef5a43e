/*
 * Plain holder for an extension message: an integer type and a content string, used only through
 * getters and setters. Content starts null.
 */
package hzy.app.chatlibrary.chat;

/**
 * 聊天消息扩展信息，以 json 形式随消息发送
 */
public class MessageExtBean {
    /**
     * 扩展消息类型
     */
    private int msgType;
    /**
     * 扩展内容
     */
    private String content;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
