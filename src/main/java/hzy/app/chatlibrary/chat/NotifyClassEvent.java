/*
 * Pairs a notification id with the Notification to post under it, so a subscriber can issue it.
 * The id starts at 0 and the notification as null.
 */
package hzy.app.chatlibrary.chat;

import android.app.Notification;

/**
 * 通知栏消息事件：小米手机上由消息页面设置角标并发出通知
 */
public class NotifyClassEvent {
    private int notifyId;
    private Notification notification;

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    public Notification getNotification() {
        return notification;
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }
}
