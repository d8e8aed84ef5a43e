/*
 * Applies the server reply for a resent chat message to its row in ChatActivityCustom's mList. On
 * success the row is marked sent and takes the server id, and on failure it is marked failed. In
 * both cases only that row is redrawn.
 */
package cyvevel.hzy.app.custom

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.ChatInfoBean
import org.greenrobot.eventbus.EventBus

class ChatActivityCustomRetrySendChatObserver(private val chat:ChatActivityCustom,
                                              private val info:ChatInfoBean,
                                              activity: BaseActivity) : HttpObserver<ChatInfoBean>(activity) {

    override fun next(t: BaseResponse<ChatInfoBean>) {
        BaseRequestUtil.nextInfoCommon(mContext,chat,null,1)

        t.data?.let { bean ->
            val index = chat.mList.indexOf(info)
            // indexOf matches info by equals and returns -1 once the row has left mList, so that
            // case changes nothing.
            if(index>=0 && index <= chat.mList.size-1){
                (chat.mList[index]).messageStatus=0//成功
                (chat.mList[index]).id = bean.id//id重置回真实发送成功的id
                chat.mAdapter?.notifyItemChanged(index)
            }
        }
        // Posted even when data is null, so listeners refresh after every successful reply.
        EventBus.getDefault().post(MessageEvent())
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, chat, errorInfo, null, 1)
        val index = chat.mList.indexOf(info)
        if(index>=0 && index <= chat.mList.size-1){
            (chat.mList[index]).messageStatus=1//失败
            chat.mAdapter?.notifyItemChanged(index)
        }
    }
}
