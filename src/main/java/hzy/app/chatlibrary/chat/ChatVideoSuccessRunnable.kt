/*
 * After a successful video send, clears the retry flag, marks the EMMessage as SUCCESS and redraws
 * the row, then notifies the host listener.
 */
package hzy.app.chatlibrary.chat

import com.hyphenate.chat.EMMessage

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.DataInfoBean

        /**
         * <p>
         *     功能描述：视频消息发送成功后的处理 <br/>
         */

        internal class ChatVideoSuccessRunnable(private val outer: ChatVideoSendCallback)
        : Runnable{

    override fun run() {
        outer.outer.info.clickRetry = false
        outer.outer.info.emMessage.setStatus(EMMessage.Status.SUCCESS)
        outer.outer.outer.data.mAdapter?.notifyItemChanged(outer.outer.position)

        // The listener receives a type 4 BaseParams whose DataInfoBean holds vodThumbPath as photo
        // and vodPath as url.
        val bean = DataInfoBean()
        bean.photo = outer.outer.info.vodThumbPath
        bean.url = outer.outer.info.vodPath
        val params = BaseParams(4)
        params.valueDataList.add(bean)
        outer.outer.outer.listener.clickItem(params)
    }
}
