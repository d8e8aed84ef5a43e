/*
 * Singleton that runs one screen recording at a time in a fixed order: startService asks for
 * consent, the page passes its onActivityResult to createVirtualDisplay, that starts
 * MediaProjectionService, and the service calls startProjection, which feeds a VirtualDisplay into
 * a MediaRecorder surface. The projection, display, recorder, output file and isMediaRecording are
 * shared state that releaseAll resets. stopProjection is reached from stopService, from the
 * service's onDestroy and from the system stopping the projection; once everything is released it
 * returns at its first check, so a second call does nothing.
 */
package cyvevel.hzy.app.projection.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

import hzy.app.networklibrary.util.LogUtil;

import cyvevel.hzy.app.mine.UploadInfoActivity;
import cyvevel.hzy.app.projection.interfaces.MediaProjectionNotificationEngine;
import cyvevel.hzy.app.projection.service.MediaProjectionService;

/**
 * 录屏（认证页上传的录屏文件）。
 * startService(页面) 向用户申请录屏授权，结果回到页面的 onActivityResult(REQUEST_CODE)，页面再调用
 * createVirtualDisplay；这时启动前台服务 MediaProjectionService，服务进入前台后把屏幕投到 MediaRecorder 开始录制。
 * stopService 结束录制并停掉服务。开始和结束录制时都发出 UploadInfoActivity.RefreshLupingInfoEvent：
 * filePath 为空时页面只按 isMediaRecording() 刷新按钮文字，结束时再发一次带录屏文件路径的事件。
 */
public class MediaProjectionHelper {

    /**
     * createVirtualDisplay compares against this, so the page must pass the request code it got in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 10086;

    /**
     * Upper bound in pixels for the longer side of the video; the shorter side is scaled by the
     * same factor.
     */
    private static final int MAX_VIDEO_SIZE = 1280;

    private static volatile MediaProjectionHelper instance;

    private MediaProjectionNotificationEngine notificationEngine;
    /**
     * Application context saved by startService; createVirtualDisplay returns early while it is
     * null, so startService must run first.
     */
    private Context appContext;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    private MediaRecorder mediaRecorder;
    private File recordFile;
    /**
     * True only between a successful mediaRecorder.start and the next releaseAll; both start paths
     * check it so a second recording cannot begin.
     */
    private boolean isMediaRecording = false;

    private final MediaProjection.Callback projectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            // 用户在系统界面里停止了投屏
            stopProjection();
        }
    };

    private MediaProjectionHelper() {
    }

    /**
     * Double-checked locking: instance is volatile so threads that skip the lock see a fully built
     * object.
     */
    public static MediaProjectionHelper getInstance() {
        if (instance == null) {
            synchronized (MediaProjectionHelper.class) {
                if (instance == null) {
                    instance = new MediaProjectionHelper();
                }
            }
        }
        return instance;
    }

    public void setNotificationEngine(MediaProjectionNotificationEngine notificationEngine) {
        this.notificationEngine = notificationEngine;
    }

    public MediaProjectionNotificationEngine getNotificationEngine() {
        return notificationEngine;
    }

    public boolean isMediaRecording() {
        return isMediaRecording;
    }

    /**
     * 申请录屏授权，context 要是页面（结果回到它的 onActivityResult）
     */
    public void startService(Context context) {
        // While recording, no new consent is requested; the empty-path event only makes the page
        // refresh its button from isMediaRecording.
        if (isMediaRecording) {
            postRefresh("");
            return;
        }
        appContext = context.getApplicationContext();
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // startActivityForResult needs an Activity; with any other context the request is logged
        // and dropped, though appContext is already saved.
        if (manager == null || !(context instanceof Activity)) {
            LogUtil.INSTANCE.show("MediaProjectionManager 不可用", "MediaProjectionHelper");
            return;
        }
        ((Activity) context).startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CODE);
    }

    /**
     * 用户同意录屏后调用：启动前台服务，服务进入前台后开始录制
     *
     * @param isScreenCaptureEnable 把屏幕投到虚拟显示
     * @param isMediaRecorderEnable 把虚拟显示的画面录成视频文件
     */
    public void createVirtualDisplay(int requestCode, int resultCode, Intent data,
                                     boolean isScreenCaptureEnable, boolean isMediaRecorderEnable) {
        // A different request code, a refusal (resultCode not RESULT_OK) or missing data starts
        // nothing, and the page gets no event.
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || appContext == null) {
            return;
        }
        Intent intent = new Intent(appContext, MediaProjectionService.class)
                .putExtra(MediaProjectionService.EXTRA_RESULT_CODE, resultCode)
                .putExtra(MediaProjectionService.EXTRA_RESULT_DATA, data)
                .putExtra(MediaProjectionService.EXTRA_SCREEN_CAPTURE, isScreenCaptureEnable)
                .putExtra(MediaProjectionService.EXTRA_MEDIA_RECORDER, isMediaRecorderEnable);
        // On Android 8.0 and later the service must call startForeground soon after this, which
        // MediaProjectionService does before anything else.
        ContextCompat.startForegroundService(appContext, intent);
    }

    /**
     * 结束录制（如果在录），停掉录屏服务
     */
    public void stopService(Context context) {
        // Stopping first posts the file event; the explicit stopService also covers a running
        // service when stopProjection returned early.
        stopProjection();
        context.stopService(new Intent(context, MediaProjectionService.class));
    }

    /**
     * 由 MediaProjectionService 在进入前台之后调用
     */
    public void startProjection(Context context, int resultCode, Intent data,
                                boolean isScreenCaptureEnable, boolean isMediaRecorderEnable) {
        // A further start command while recording is ignored, so the running recorder and file
        // stay in place.
        if (isMediaRecording) {
            return;
        }
        // 只投屏不录像的用法本应用没有：两个开关都打开才录
        if (!isScreenCaptureEnable || !isMediaRecorderEnable) {
            return;
        }
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (manager == null) {
            return;
        }
        // Consumes the consent result; a null projection returns before anything is allocated and
        // no event is posted.
        mediaProjection = manager.getMediaProjection(resultCode, data);
        if (mediaProjection == null) {
            return;
        }
        // Callbacks run on the main looper, so a stop from the system reaches stopProjection on
        // the main thread.
        mediaProjection.registerCallback(projectionCallback, new Handler(Looper.getMainLooper()));

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        // Example: a 1080x2340 screen has longSide 2340, so width becomes 1080*1280/2340 = 590
        // (integer division) and height 1280; both are already even below.
        int longSide = Math.max(width, height);
        if (longSide > MAX_VIDEO_SIZE) {
            width = width * MAX_VIDEO_SIZE / longSide;
            height = height * MAX_VIDEO_SIZE / longSide;
        }
        // 编码器要求偶数尺寸
        width = width / 2 * 2;
        height = height / 2 * 2;

        try {
            recordFile = createRecordFile(context);
            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, file, encoder and size, then
            // prepare, after which getSurface is usable.
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setVideoSize(width, height);
            mediaRecorder.setVideoFrameRate(30);
            mediaRecorder.setVideoEncodingBitRate(4 * 1024 * 1024);
            mediaRecorder.prepare();
            // The virtual display draws straight into the recorder's input surface at the screen
            // density, so the mirrored screen is what gets encoded.
            virtualDisplay = mediaProjection.createVirtualDisplay("luping", width, height, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
            // Started only after the display exists; an exception anywhere from createRecordFile
            // to here lands in the catch.
            mediaRecorder.start();
            isMediaRecording = true;
        } catch (Exception e) {
            e.printStackTrace();
            releaseAll();
            if (recordFile != null) {
                recordFile.delete();
                recordFile = null;
            }
            context.stopService(new Intent(context, MediaProjectionService.class));
        }
        // Posted on success and on failure, so the page rereads isMediaRecording either way.
        postRefresh("");
    }

    /**
     * 结束录制，成功录下的文件通过 RefreshLupingInfoEvent 交给页面
     */
    public void stopProjection() {
        // Already released: returns without posting events or stopping the service again.
        if (mediaProjection == null && mediaRecorder == null) {
            return;
        }
        String filePath = "";
        // stop is called only on a recorder that really started; otherwise no file path is
        // reported.
        if (mediaRecorder != null && isMediaRecording) {
            try {
                mediaRecorder.stop();
                if (recordFile != null) {
                    filePath = recordFile.getAbsolutePath();
                }
            } catch (Exception e) {
                // 录制时间太短没有画面时 stop 会失败，文件不可用
                e.printStackTrace();
                if (recordFile != null) {
                    recordFile.delete();
                }
            }
        }
        // Cleared in every case, so each recording gets a new file.
        recordFile = null;
        // Released before the service stops; the service's onDestroy then calls stopProjection
        // again, which returns at the first check.
        releaseAll();
        if (appContext != null) {
            appContext.stopService(new Intent(appContext, MediaProjectionService.class));
        }
        // The empty-path event lets the page show the idle state; a second event carries the file
        // only when stop succeeded.
        postRefresh("");
        if (!filePath.isEmpty()) {
            postRefresh(filePath);
        }
    }

    private void releaseAll() {
        isMediaRecording = false;
        if (mediaRecorder != null) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            // The field is cleared and the callback removed before stop, so stopping does not run
            // stopProjection again through projectionCallback.
            MediaProjection projection = mediaProjection;
            mediaProjection = null;
            projection.unregisterCallback(projectionCallback);
            projection.stop();
        }
    }

    private File createRecordFile(Context context) {
        // Falls back to internal storage when external files are unavailable; the millisecond
        // timestamp keeps names of separate recordings apart.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "luping_" + System.currentTimeMillis() + ".mp4");
    }

    private void postRefresh(String filePath) {
        // An empty filePath means a state refresh only; a non-empty one is a finished recording
        // file.
        UploadInfoActivity.RefreshLupingInfoEvent event = new UploadInfoActivity.RefreshLupingInfoEvent();
        event.setFilePath(filePath);
        EventBus.getDefault().post(event);
    }
}
