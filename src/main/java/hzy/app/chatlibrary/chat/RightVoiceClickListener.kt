/*
 * Plays or stops a right-side voice message, using the owner's mLastAnimViewRight record of the
 * last animated view and its content tag. A tap on the same view and content while audio plays
 * pauses it and clears the record. Any other tap starts the right-side animation, plays the clip
 * and stores the new record.
 */
package hzy.app.chatlibrary.chat

import android.graphics.drawable.AnimationDrawable
import android.support.v7.widget.RecyclerView
import android.view.View
import hzy.app.chatlibrary.R
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class RightVoiceClickListener(val root: View, val parent: ChatInitData, private val info: ChatInfoBean,
                                      private val position: Int, private val holder: RecyclerView.ViewHolder)
    : View.OnClickListener {

    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return
        parent.owner.stopPlay()
        // With no media manager the tap does nothing further.
        if (parent.mediaManager == null) {
            return
        }
        if (parent.mediaManager.isPlaying) {
            parent.mediaManager.pause()
            // The same view and content mean the playing clip was tapped again, so it stops
            // instead of restarting.
            if (root.findViewById<View>(R.id.voice_view_chat_right) == parent.owner.mLastAnimViewRight
                    && parent.owner.mLastAnimViewRight?.tag == info.chatInfoExtBean.content) {
                parent.owner.mLastAnimViewRight?.tag = null
                parent.owner.mLastAnimViewRight = null
                return
            }
        }
        root.findViewById<View>(R.id.voice_view_chat_right)
                .setBackgroundResource(R.drawable.anim_chat_voice_right)
        (root.findViewById<View>(R.id.voice_view_chat_right)
                .background as AnimationDrawable).start()
        parent.mediaManager.playSound(info.chatInfoExtBean.content)
        // This record lets the next tap on the clip be recognised as a stop.
        parent.owner.mLastAnimViewRight = root.findViewById(R.id.voice_view_chat_right)
        parent.owner.mLastAnimViewRight?.tag = info.chatInfoExtBean.content
    }
}
