/*
 * Resends a chat message when its status icon is tapped, and does nothing while the icon is
 * selected. For a video message it first clears the thumbnail fields and saves the message through
 * data.updateChatMessage. It then attaches a DealMessageStatusCallback built from this listener,
 * sets the status to INPROGRESS, redraws the row and hands the message to EMClient to send.
 */
package hzy.app.chatlibrary.chat

import android.view.View
import android.widget.ImageView

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage
import com.hyphenate.chat.EMVideoMessageBody

import hzy.app.networklibrary.base.BaseActivity

/**
 * <p>
 *     功能描述：点击重发消息的监听，视频消息会先清空缩略图 <br/>
 */
internal class DealMessageStatusClickListener(private val data: ChatRecyclerData,
                                              private val view: ImageView,
                                              private val info: MessageBean,
                                              private val position: Int,
                                              private val mContext: BaseActivity)
    : View.OnClickListener {

    override fun onClick(it: View?) {
        if (!view.isSelected) {
            val messageBody = info.emMessage.body
            if (messageBody is EMVideoMessageBody) {
                // Both the remote and local thumbnail references are cleared before the resend.
                messageBody.thumbnailUrl = null
                messageBody.localThumb = null
                data.updateChatMessage(info.emMessage)
            }

            // The callback and the INPROGRESS status are set before sendMessage, so the row
            // already shows progress and later status changes reach the callback.
            info.emMessage.setMessageStatusCallback(DealMessageStatusCallback(this))
            info.emMessage.setStatus(EMMessage.Status.INPROGRESS)
            data.mAdapter?.notifyItemChanged(position)

            EMClient.getInstance().chatManager().sendMessage(info.emMessage)
        }
    }
}
