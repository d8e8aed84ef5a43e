/*
 * Plays media with Android's MediaPlayer for the player manager and passes its events to
 * Jzvd.CURRENT_JZVD. prepare builds a fresh player for currentDataSource and starts asynchronous
 * preparation. The other calls act on that player; when none exists they do nothing or return 0 or
 * false. Each callback first checks that it comes from the current player, so events from a
 * released player are dropped. The output Surface is kept in a field, so it can be attached
 * whether it arrives before or after prepare.
 */
package hzy.app.vodlibrary.CustomMedia;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;

/**
 * 播放内核。ijkplayer 取不到，这里用系统的 MediaPlayer 实现同样的接口；
 * 回调都在创建播放器的主线程上，转给当前的 Jzvd。
 */
public class JZMediaIjk extends JZMediaInterface implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private static final String TAG = "JZMediaIjk";

    private MediaPlayer mediaPlayer;
    private Surface surface;

    @Override
    public void prepare() {
        // Any earlier player is released first, so each instance keeps at most one MediaPlayer
        // alive.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            mediaPlayer.setDataSource(String.valueOf(currentDataSource));
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            // This returns at once. Playback begins only after onPrepared notifies the view, which
            // then calls start.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "prepare failed: " + currentDataSource, e);
            // A failed setup leaves no player behind and reports MEDIA_ERROR_UNKNOWN to the active
            // view, the same path a runtime error takes through onError.
            release();
            if (Jzvd.CURRENT_JZVD != null) {
                Jzvd.CURRENT_JZVD.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    @Override
    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo((int) time);
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            // The field is cleared and the listeners are detached before release, so no callback
            // from this player reaches a view afterwards.
            mediaPlayer = null;
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            player.setOnErrorListener(null);
            player.setOnInfoListener(null);
            player.setOnVideoSizeChangedListener(null);
            player.release();
        }
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp == mediaPlayer && Jzvd.CURRENT_JZVD != null) {
            Jzvd.CURRENT_JZVD.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp == mediaPlayer && Jzvd.CURRENT_JZVD != null) {
            Jzvd.CURRENT_JZVD.onAutoCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "onError what:" + what + " extra:" + extra);
        if (mp == mediaPlayer && Jzvd.CURRENT_JZVD != null) {
            Jzvd.CURRENT_JZVD.onError(what, extra);
        }
        // Returning true marks the error as handled, so MediaPlayer does not follow it with an
        // onCompletion call.
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mp == mediaPlayer && Jzvd.CURRENT_JZVD != null) {
            Jzvd.CURRENT_JZVD.onInfo(what, extra);
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mp != mediaPlayer) {
            return;
        }
        // The size is stored on the manager, where Jzvd.onVideoSizeChanged reads it to fit the
        // view.
        JZMediaManager.instance().currentVideoWidth = width;
        JZMediaManager.instance().currentVideoHeight = height;
        if (Jzvd.CURRENT_JZVD != null) {
            Jzvd.CURRENT_JZVD.onVideoSizeChanged();
        }
    }
}
