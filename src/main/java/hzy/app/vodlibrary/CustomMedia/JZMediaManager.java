/*
 * Holds the one shared playback engine and its state for all video views. A lazily created
 * instance owns the current JZMediaInterface, the output Surface and the latest video size, and
 * the static helpers forward to that engine. prepare releases the previous playback and resets the
 * size before the engine prepares the data source set through setDataSource.
 */
package hzy.app.vodlibrary.CustomMedia;

import android.view.Surface;

/**
 * 全局唯一的播放管理：同一时间只有一个视频在播放，各 Jzvd 通过这里控制播放内核
 */
public class JZMediaManager {

    private static JZMediaManager jzMediaManager;

    public JZMediaInterface jzMediaInterface;
    public Surface surface;
    public int currentVideoWidth = 0;
    public int currentVideoHeight = 0;

    private JZMediaManager() {
        jzMediaInterface = new JZMediaIjk();
    }

    public static JZMediaManager instance() {
        if (jzMediaManager == null) {
            jzMediaManager = new JZMediaManager();
        }
        return jzMediaManager;
    }

    public static Object getDataSource() {
        return instance().jzMediaInterface.currentDataSource;
    }

    public static void setDataSource(Object dataSource) {
        instance().jzMediaInterface.currentDataSource = dataSource;
    }

    public static long getCurrentPosition() {
        return instance().jzMediaInterface.getCurrentPosition();
    }

    public static long getDuration() {
        return instance().jzMediaInterface.getDuration();
    }

    public static void seekTo(long time) {
        instance().jzMediaInterface.seekTo(time);
    }

    public static void pause() {
        instance().jzMediaInterface.pause();
    }

    public static void start() {
        instance().jzMediaInterface.start();
    }

    public static boolean isPlaying() {
        return instance().jzMediaInterface.isPlaying();
    }

    public void prepare() {
        releaseMediaPlayer();
        jzMediaInterface.prepare();
    }

    public void releaseMediaPlayer() {
        jzMediaInterface.release();
        // Reset to 0 so a new video is not laid out with the previous one's size; Jzvd skips
        // resizing while either value is 0.
        currentVideoWidth = 0;
        currentVideoHeight = 0;
    }

    public void setSurface(Surface surface) {
        // The Surface is also kept here so that setMediaInterface can hand it to a replacement
        // engine.
        this.surface = surface;
        jzMediaInterface.setSurface(surface);
    }

    /**
     * 换播放内核：先释放正在用的
     */
    public void setMediaInterface(JZMediaInterface mediaInterface) {
        if (mediaInterface == null || mediaInterface == jzMediaInterface) {
            return;
        }
        // The data source is carried over so the new engine can prepare the same address.
        Object dataSource = jzMediaInterface.currentDataSource;
        jzMediaInterface.release();
        jzMediaInterface = mediaInterface;
        jzMediaInterface.currentDataSource = dataSource;
        if (surface != null) {
            jzMediaInterface.setSurface(surface);
        }
    }
}
