/*
 * Builds notifications for the screen recording service on one channel. createSystem creates the
 * channel on Android 8.0 and later if it is missing, then returns a Builder tied to it with the
 * app icon, the app name as title and the current time; callers add content and build it. The
 * helper is a lazily created singleton with no other state.
 */
package cyvevel.hzy.app.projection.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import hzy.app.networklibrary.base.App;

import cyvevel.hzy.app.R;

/**
 * 录屏服务的通知：createSystem() 给出已设好渠道、图标和标题的 Builder，调用方再补充内容后 build()。
 */
public class NotificationHelper {

    private static final String CHANNEL_ID_SYSTEM = "projection_channel_system";

    private static volatile NotificationHelper instance;

    private NotificationHelper() {
    }

    public static NotificationHelper getInstance() {
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 系统类通知（录屏服务），Android 8.0 以上先建好通知渠道
     */
    public NotificationCompat.Builder createSystem() {
        Context context = App.instance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Created only when absent, so later calls keep the first channel and its settings;
            // IMPORTANCE_LOW shows the notification without sound.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID_SYSTEM) == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID_SYSTEM,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
            }
        }
        // On versions before 8.0 NotificationCompat ignores the channel id.
        return new NotificationCompat.Builder(context, CHANNEL_ID_SYSTEM)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setWhen(System.currentTimeMillis());
    }
}
