/*
 * Keeps three overlay views in step with the player's state callbacks: the cover image, the pause
 * icon and a spinning loading image. Preparing shows the cover and starts the spinner, playing
 * hides both overlays, pause shows the icon over the current frame, and error shows cover and icon
 * together. Buffering info from the media player starts or stops the same spinner. At the end of
 * playback it returns to position 0 and resumes playing instead of completing. The one rotation
 * animator is built on first use and reused across all of these calls.
 */
package hzy.app.vodlibrary.CustomMedia;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import hzy.app.vodlibrary.R;

/**
 * 短视频列表里的播放器：封面、暂停图标和加载动画，没有控制条，点击由外层页面处理；
 * 播放到结尾从头循环。
 */
public class MyVodPlayer extends Jzvd {

    /**
     * Public so callers can set the cover; it is visible in the normal, preparing and error states
     * and hidden once playing starts.
     */
    public ImageView thumbImageView;
    private ImageView startImage;
    private ImageView loadingImage;
    /**
     * Null until startLoadingAnim first runs, which is why stopLoadingAnim and
     * onDetachedFromWindow check it before cancelling.
     */
    private ObjectAnimator loadingAnim;

    public MyVodPlayer(Context context) {
        super(context);
    }

    public MyVodPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.vod_layout_my_player;
    }

    @Override
    protected void init(Context context) {
        // The state callbacks use these three views without null checks, so vod_layout_my_player
        // must contain all three ids.
        super.init(context);
        thumbImageView = findViewById(R.id.vod_thumb_image);
        startImage = findViewById(R.id.vod_start_image);
        loadingImage = findViewById(R.id.vod_loading_image);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        thumbImageView.setVisibility(View.VISIBLE);
        startImage.setVisibility(View.GONE);
        stopLoadingAnim();
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        thumbImageView.setVisibility(View.VISIBLE);
        startImage.setVisibility(View.GONE);
        startLoadingAnim();
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        thumbImageView.setVisibility(View.GONE);
        startImage.setVisibility(View.GONE);
        stopLoadingAnim();
    }

    @Override
    public void onStatePause() {
        // Cover visibility is left as it is, so a pause during playback shows the icon over the
        // paused frame rather than the cover.
        super.onStatePause();
        startImage.setVisibility(View.VISIBLE);
        stopLoadingAnim();
    }

    @Override
    public void onStateError() {
        super.onStateError();
        thumbImageView.setVisibility(View.VISIBLE);
        startImage.setVisibility(View.VISIBLE);
        stopLoadingAnim();
    }

    /**
     * 循环播放：回到开头继续
     */
    @Override
    public void onAutoCompletion() {
        // super.onAutoCompletion is not called; progress for url is saved as 0, the media is
        // sought back and restarted, and onStatePlaying is called by hand to reset the overlays.
        saveProgress(getContext(), url, 0);
        JZMediaManager.seekTo(0);
        JZMediaManager.start();
        onStatePlaying();
    }

    @Override
    public void onInfo(int what, int extra) {
        // The superclass sees every info code first; only buffering start and end change the
        // spinner.
        super.onInfo(what, extra);
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            startLoadingAnim();
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            stopLoadingAnim();
        }
    }

    /**
     * 加载动画放在播放器正中
     */
    public void setLoadingGravity() {
        // The cast requires loadingImage's parent to be a FrameLayout, otherwise this throws
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) loadingImage.getLayoutParams();
        params.gravity = Gravity.CENTER;
        loadingImage.setLayoutParams(params);
    }

    public void startLoadingAnim() {
        loadingImage.setVisibility(View.VISIBLE);
        if (loadingAnim == null) {
            // One full turn every 1000 ms, repeated without end; the linear interpolator keeps the
            // speed even across the 360-to-0 wrap.
            loadingAnim = ObjectAnimator.ofFloat(loadingImage, "rotation", 0f, 360f);
            loadingAnim.setDuration(1000);
            loadingAnim.setRepeatCount(ValueAnimator.INFINITE);
            loadingAnim.setInterpolator(new LinearInterpolator());
        }
        // Repeated preparing or buffering-start calls would otherwise restart the turn from 0
        // mid-spin.
        if (!loadingAnim.isStarted()) {
            loadingAnim.start();
        }
    }

    public void stopLoadingAnim() {
        if (loadingAnim != null) {
            loadingAnim.cancel();
        }
        // Cancel leaves the image at whatever angle it stopped, so it is reset to upright for the
        // next start.
        loadingImage.setRotation(0f);
        loadingImage.setVisibility(View.GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator repeats forever, so it is stopped here rather than left running against a
        // detached view.
        if (loadingAnim != null) {
            loadingAnim.cancel();
        }
    }
}
