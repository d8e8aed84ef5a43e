/*
 * Carries one flag, isDelete, for subscribers reacting to a chat change; it is false until set.
 */
package hzy.app.chatlibrary.chat;

/**
 * 聊天消息变化事件：发送、已读、删除会话后通知会话列表刷新
 */
public class MessageEvent {
    /**
     * 会话已删除，打开中的聊天页收到后关闭
     */
    private boolean isDelete;

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }
}
