/*
 * Set through MediaProjectionHelper.setNotificationEngine; without one, MediaProjectionService
 * builds a default notification.
 */
package cyvevel.hzy.app.projection.interfaces;

import android.app.Notification;

/**
 * 录屏服务（MediaProjectionService）在前台运行时显示的通知，由使用录屏的页面提供。
 */
public interface MediaProjectionNotificationEngine {

    Notification getNotification();
}
