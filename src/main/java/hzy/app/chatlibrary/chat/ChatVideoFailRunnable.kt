/*
 * After a failed video send, clears the message's retry flag, marks its EMMessage as FAIL and
 * redraws its row at the stored position, if an adapter exists.
 */
package hzy.app.chatlibrary.chat

import com.hyphenate.chat.EMMessage

/**
 * <p>
 *     功能描述：视频消息发送失败后的处理 <br/>
 */

internal class ChatVideoFailRunnable (private val outer: ChatVideoSendCallback)
    : Runnable {

    override fun run() {
        outer.outer.info.clickRetry = false
        outer.outer.info.emMessage.setStatus(EMMessage.Status.FAIL)
        outer.outer.outer.data.mAdapter?.notifyItemChanged(outer.outer.position)
    }
}
