/*
 * Base view for video playback: it creates the TextureView, tracks a play state and keeps a
 * playback position for each address. startVideo stops whatever is playing and makes this view
 * CURRENT_JZVD. It then adds a fresh TextureView, whose surface goes to JZMediaManager once
 * available, and asks the manager to prepare. The engine then calls onPrepared, onInfo,
 * onVideoSizeChanged, onAutoCompletion or onError on the current view. releaseAllVideos ends
 * playback through onCompletion, which saves the position and removes the TextureView.
 */
package hzy.app.vodlibrary.CustomMedia;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import hzy.app.vodlibrary.R;

/**
 * 视频播放控件的基类：状态、TextureView 和播放进度；界面由子类布局决定。
 * 同一时间只有 CURRENT_JZVD 在播放。
 */
public abstract class Jzvd extends FrameLayout implements TextureView.SurfaceTextureListener {

    public static final String TAG = "Jzvd";

    /**
     * Values of currentState: a view starts at IDLE, setUp moves it to NORMAL, and startVideo
     * moves it to PREPARING.
     */
    public static final int CURRENT_STATE_IDLE = -1;
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPARING = 1;
    public static final int CURRENT_STATE_PLAYING = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    /**
     * onEvent 的用户操作类型
     */
    public static final int ON_CLICK_START_ICON = 0;
    public static final int ON_CLICK_PAUSE = 3;
    public static final int ON_CLICK_RESUME = 4;

    /**
     * 是否记住每个地址的播放位置，下次从该位置继续
     */
    public static boolean SAVE_PROGRESS = true;

    /**
     * 正在使用播放内核的控件
     */
    public static Jzvd CURRENT_JZVD;

    public int currentState = CURRENT_STATE_IDLE;
    public String url = "";
    public String title = "";

    protected ViewGroup textureViewContainer;
    protected TextureView textureView;

    public Jzvd(Context context) {
        this(context, null);
    }

    public Jzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        textureViewContainer = findViewById(R.id.vod_surface_container);
    }

    public static void setMediaInterface(JZMediaInterface mediaInterface) {
        JZMediaManager.instance().setMediaInterface(mediaInterface);
    }

    /**
     * 停止正在播放的视频并释放播放内核
     */
    public static void releaseAllVideos() {
        if (CURRENT_JZVD != null) {
            Jzvd jzvd = CURRENT_JZVD;
            // CURRENT_JZVD is cleared before onCompletion, so the surface-destroyed callback
            // caused by removing the TextureView sees no current view and releases the shared
            // Surface.
            CURRENT_JZVD = null;
            jzvd.onCompletion();
        }
        // The engine is released only after onCompletion, which still needs it to read the current
        // position for saving.
        JZMediaManager.instance().releaseMediaPlayer();
    }

    public void setUp(String url, String title) {
        // If this view is playing, it is stopped first so its progress is saved under the old
        // address before url is replaced.
        if (this == CURRENT_JZVD) {
            releaseAllVideos();
        }
        this.url = url == null ? "" : url;
        this.title = title == null ? "" : title;
        onStateNormal();
    }

    public void startVideo() {
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "startVideo: no url");
            onStateError();
            return;
        }
        releaseAllVideos();
        CURRENT_JZVD = this;
        // The data source has to be set before prepare reads it. The TextureView is added first so
        // its surface can reach the engine, which attaches it whether it comes before or after
        // prepare.
        JZMediaManager.setDataSource(url);
        addTextureView();
        onStatePreparing();
        setKeepScreenOn(true);
        JZMediaManager.instance().prepare();
    }

    /**
     * 准备完成：有保存的进度时从该处继续，然后开始播放
     */
    public void onPrepared() {
        if (SAVE_PROGRESS) {
            long position = getSavedProgress(getContext(), url);
            // Positions are milliseconds taken from the engine's current position when
            // onCompletion saved them.
            if (position > 0) {
                JZMediaManager.seekTo(position);
            }
        }
        JZMediaManager.start();
        onStatePlaying();
    }

    /**
     * 用户操作，见 ON_CLICK_*
     */
    public void onEvent(int type) {
        Log.i(TAG, "onEvent type:" + type + " url:" + url);
    }

    public void onStateNormal() {
        currentState = CURRENT_STATE_NORMAL;
    }

    public void onStatePreparing() {
        currentState = CURRENT_STATE_PREPARING;
    }

    public void onStatePlaying() {
        currentState = CURRENT_STATE_PLAYING;
    }

    public void onStatePause() {
        currentState = CURRENT_STATE_PAUSE;
    }

    public void onStateError() {
        currentState = CURRENT_STATE_ERROR;
    }

    public void onStateAutoComplete() {
        currentState = CURRENT_STATE_AUTO_COMPLETE;
    }

    /**
     * 播放到结尾
     */
    public void onAutoCompletion() {
        // Saving 0 makes the next onPrepared for this address start from the beginning.
        saveProgress(getContext(), url, 0);
        onStateAutoComplete();
        setKeepScreenOn(false);
    }

    public void onError(int what, int extra) {
        // 38 / -38 是 MediaPlayer 在错误状态下调用方法时的提示，不算播放失败
        if (what == 38 || extra == -38 || what == -38 || extra == 38) {
            return;
        }
        onStateError();
        setKeepScreenOn(false);
        // The shared engine is released only when this view owns it.
        if (this == CURRENT_JZVD) {
            JZMediaManager.instance().releaseMediaPlayer();
        }
    }

    public void onInfo(int what, int extra) {
        // Rendering start while still preparing also counts as playing.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && currentState == CURRENT_STATE_PREPARING) {
            onStatePlaying();
        }
    }

    /**
     * 视频尺寸已知：按比例放进控件，居中
     */
    public void onVideoSizeChanged() {
        if (textureView == null) {
            return;
        }
        int videoWidth = JZMediaManager.instance().currentVideoWidth;
        int videoHeight = JZMediaManager.instance().currentVideoHeight;
        int width = textureViewContainer.getWidth();
        int height = textureViewContainer.getHeight();
        // If either size is still 0, before the engine reports a size or before layout, the view
        // is left as it is.
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) textureView.getLayoutParams();
        // Fits the video inside the container and keeps its aspect ratio. A 1920x1080 video in a
        // 1080x1920 container has ratio 1.78 against 0.56, so width becomes 1080 and height
        // becomes 1080 * 1080 / 1920 = 607. The products are computed as long so they cannot
        // overflow int.
        if ((float) videoWidth / videoHeight > (float) width / height) {
            params.width = width;
            params.height = (int) ((long) width * videoHeight / videoWidth);
        } else {
            params.height = height;
            params.width = (int) ((long) height * videoWidth / videoHeight);
        }
        textureView.setLayoutParams(params);
    }

    /**
     * 被 releaseAllVideos 停下：记下进度，回到初始状态
     */
    public void onCompletion() {
        // A position is saved only while playing or paused; in other states the stored value stays
        // unchanged.
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PAUSE) {
            saveProgress(getContext(), url, JZMediaManager.getCurrentPosition());
        }
        onStateNormal();
        if (textureView != null) {
            textureViewContainer.removeView(textureView);
            textureView = null;
        }
        setKeepScreenOn(false);
    }

    protected void addTextureView() {
        if (textureView != null) {
            textureViewContainer.removeView(textureView);
        }
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        textureViewContainer.addView(textureView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Only the current view hands its surface to the shared engine, so a view that is not
        // playing cannot redirect the picture.
        if (this == CURRENT_JZVD) {
            JZMediaManager.instance().setSurface(new Surface(surfaceTexture));
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // This also runs when no view is current, as during releaseAllVideos, so the shared
        // Surface is detached and released there too.
        if (this == CURRENT_JZVD || CURRENT_JZVD == null) {
            Surface surface = JZMediaManager.instance().surface;
            JZMediaManager.instance().setSurface(null);
            if (surface != null) {
                surface.release();
            }
        }
        // Returning true lets the TextureView release its SurfaceTexture now that nothing renders
        // into it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    private static SharedPreferences progressPreferences(Context context) {
        return context.getSharedPreferences("JZVD_PROGRESS", Context.MODE_PRIVATE);
    }

    /**
     * Positions are stored in a private preferences file keyed by the full url. Nothing is stored
     * when progress saving is off or the url is empty.
     */
    public static void saveProgress(Context context, String url, long progress) {
        if (!SAVE_PROGRESS || TextUtils.isEmpty(url)) {
            return;
        }
        progressPreferences(context).edit().putLong(url, progress).apply();
    }

    public static long getSavedProgress(Context context, String url) {
        if (!SAVE_PROGRESS || TextUtils.isEmpty(url)) {
            return 0;
        }
        return progressPreferences(context).getLong(url, 0);
    }
}
