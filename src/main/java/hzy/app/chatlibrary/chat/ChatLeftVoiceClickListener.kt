/*
 * Plays or stops the voice clip of a left-side chat row when it is tapped. It shares state on
 * outer.data: mLastAnimViewLeft remembers the animating view, and that view's tag holds the path
 * being played, so a second tap on the same clip stops it instead of restarting. Playing starts
 * the left voice animation and falls back to the remote path when no local file exists. The first
 * play also marks the message as listened, both locally and through EMClient.
 */
package hzy.app.chatlibrary.chat

import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.RecyclerView
import android.view.View

import com.hyphenate.chat.EMClient

import hzy.app.chatlibrary.R
import hzy.app.chatlibrary.record.FileUtils
import hzy.app.networklibrary.util.AppUtil

/**
 * <p>
 * 功能描述：左边语音布局点击监听 <br></br>
 */
internal class ChatLeftVoiceClickListener internal constructor(private val rootView: View,
                                                               private val outer: ChatRecyclerDataInitData1,
                                                               private val info: MessageBean,
                                                               private val position: Int,
                                                               private val holder: RecyclerView.ViewHolder) : View.OnClickListener {


    override fun onClick(it: View?) {
        if (!AppUtil.isFastClick()) {
            // Whatever outer.data is playing is stopped before this tap is handled.
            outer.data.stopPlay()

            val mediaManager = outer.mediaManager
            if (mediaManager != null) {
                if (mediaManager.isPlaying) {
                    mediaManager.pause()
                    // The paused sound was this row's own clip when both the view and the tagged
                    // path match. In that case the tap is a stop: the remembered view is cleared
                    // and nothing restarts.
                    if (rootView.findViewById<View>(R.id.voice_view_chat_left) == outer.data.mLastAnimViewLeft
                            && outer.data.mLastAnimViewLeft?.tag == info.voicePath) {
                        outer.data.mLastAnimViewLeft?.tag = null
                        outer.data.mLastAnimViewLeft = null
                        return
                    }
                }

                // With no local file, playback uses remoteVoicePath. That path is written back
                // onto the message, so later taps compare their tag against it.
                if (!FileUtils.isFileExists(info.voicePath)) {
                    info.voicePath = info.remoteVoicePath
                }
                // The animation drawable must be set as background first, because the next line
                // casts the background to AnimationDrawable.
                rootView.findViewById<View>(R.id.voice_view_chat_left).setBackgroundResource(R.drawable.anim_chat_voice_left)
                val animDrawable = rootView.findViewById<View>(R.id.voice_view_chat_left).background as AnimationDrawable
                animDrawable.start()
                mediaManager.playSound(info.voicePath)

                // Record this view and its path so the next tap can recognise a repeat on the same
                // clip.
                outer.data.mLastAnimViewLeft = rootView.findViewById(R.id.voice_view_chat_left)
                outer.data.mLastAnimViewLeft?.tag = info.voicePath

                // Only the first play of an unread message (isReadedVoice 0) changes it to 1,
                // hides the unread tip and calls setVoiceMessageListened. Replays skip all of
                // this.
                if (info.isReadedVoice == 0) {
                    info.isReadedVoice = 1
                    // isReadedVoice was just set to 1, so this always picks INVISIBLE.
                    rootView.findViewById<View>(R.id.voice_unread_tip_chat_left).visibility = if (info.isReadedVoice != 0) View.INVISIBLE else View.VISIBLE
                    if (info.emMessage != null) {
                        EMClient.getInstance().chatManager().setVoiceMessageListened(info.emMessage)
                    }
                }
            }
        }
    }
}
