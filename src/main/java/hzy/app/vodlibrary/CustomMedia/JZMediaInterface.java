/*
 * Lists the calls the player manager makes on a playback engine. The manager writes
 * currentDataSource before calling prepare, and it always calls release just before prepare.
 */
package hzy.app.vodlibrary.CustomMedia;

import android.view.Surface;

/**
 * 播放内核接口，JZMediaManager 通过它控制真正的播放器
 */
public abstract class JZMediaInterface {

    /**
     * 当前播放的地址
     */
    public Object currentDataSource;

    public abstract void start();

    public abstract void prepare();

    public abstract void pause();

    public abstract boolean isPlaying();

    public abstract void seekTo(long time);

    public abstract void release();

    public abstract long getCurrentPosition();

    public abstract long getDuration();

    public abstract void setSurface(Surface surface);
}
