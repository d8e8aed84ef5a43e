/*
 * Runs the screen recording inside a foreground service. Each start command first enters the
 * foreground with a notification, then, if the intent carries the consent result, hands it with
 * the two switches to MediaProjectionHelper.startProjection. Destroying the service stops the
 * projection through the helper, which posts the recorded file's path to the page.
 */
package cyvevel.hzy.app.projection.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import cyvevel.hzy.app.projection.interfaces.MediaProjectionNotificationEngine;
import cyvevel.hzy.app.projection.utils.MediaProjectionHelper;
import cyvevel.hzy.app.projection.utils.NotificationHelper;

/**
 * 录屏期间的前台服务。Android 10 起拿 MediaProjection 之前必须有 mediaProjection 类型的前台服务在运行，
 * 所以用户同意录屏后由 MediaProjectionHelper.createVirtualDisplay 启动本服务，本服务进入前台后再开始录屏。
 */
public class MediaProjectionService extends Service {

    public static final String EXTRA_RESULT_CODE = "resultCode";
    public static final String EXTRA_RESULT_DATA = "resultData";
    public static final String EXTRA_SCREEN_CAPTURE = "isScreenCaptureEnable";
    public static final String EXTRA_MEDIA_RECORDER = "isMediaRecorderEnable";

    /**
     * Both startForeground branches use this id, so a repeated start command updates one
     * notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 10086;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs for every start command, including one without result data, so the service enters
        // the foreground as startForegroundService requires.
        startForegroundNotification();
        if (intent != null && intent.hasExtra(EXTRA_RESULT_DATA)) {
            Intent data = intent.getParcelableExtra(EXTRA_RESULT_DATA);
            MediaProjectionHelper.getInstance().startProjection(this,
                    intent.getIntExtra(EXTRA_RESULT_CODE, 0), data,
                    intent.getBooleanExtra(EXTRA_SCREEN_CAPTURE, true),
                    intent.getBooleanExtra(EXTRA_MEDIA_RECORDER, true));
        }
        // The system will not recreate the service after killing it, so no start command arrives
        // without the consent data from MediaProjectionHelper.
        return START_NOT_STICKY;
    }

    private void startForegroundNotification() {
        MediaProjectionNotificationEngine engine = MediaProjectionHelper.getInstance().getNotificationEngine();
        // A page-supplied notification is used when set; otherwise an ongoing notification on
        // NotificationHelper's low-importance channel.
        Notification notification = engine != null ? engine.getNotification()
                : NotificationHelper.getInstance().createSystem().setOngoing(true).setContentText("屏幕录制服务").build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public void onDestroy() {
        // 服务被系统或页面停掉时录屏也随之结束
        MediaProjectionHelper.getInstance().stopProjection();
        stopForeground(true);
        super.onDestroy();
    }
}
