package hzy.app.chatlibrary.record

import android.media.AudioManager
import android.media.MediaPlayer
import hzy.app.networklibrary.util.LogUtil

/**
 * 语音播放管理：同一时间只播放一条语音
 *
 * The completion listener given here is told when a sound plays to its end. Local files and
 * http addresses both play; preparation is asynchronous, so isPlaying turns true once the sound
 * has started.
 */
class MediaManager(private val completionListener: MediaPlayer.OnCompletionListener?) {

    private var mMediaPlayer: MediaPlayer? = null

    val isPlaying: Boolean
        get() = try {
            mMediaPlayer?.isPlaying == true
        } catch (e: IllegalStateException) {
            false
        }

    /**
     * 播放语音；会先停止正在播放的语音
     */
    fun playSound(path: String?) {
        if (path.isNullOrEmpty()) return
        val player = mMediaPlayer ?: MediaPlayer().also { mMediaPlayer = it }
        try {
            player.reset()
            // Through the earpiece while the phone is held to the ear (see AudioModeManager).
            player.setAudioStreamType(if (AudioModeManager.isSpeakerOn) AudioManager.STREAM_MUSIC else AudioManager.STREAM_VOICE_CALL)
            player.setOnCompletionListener { mp -> completionListener?.onCompletion(mp) }
            player.setOnErrorListener { _, what, extra ->
                LogUtil.show("==播放出错==what:$what==extra:$extra", "MediaManager")
                player.reset()
                true
            }
            player.setOnPreparedListener { it.start() }
            player.setDataSource(path)
            player.prepareAsync()
        } catch (e: Exception) {
            e.printStackTrace()
            player.reset()
        }
    }

    /**
     * 暂停当前播放
     */
    fun pause() {
        if (isPlaying) mMediaPlayer?.pause()
    }

    /**
     * 释放播放器，之后 playSound 会新建一个
     */
    fun release() {
        mMediaPlayer?.release()
        mMediaPlayer = null
    }
}
