package cyvevel.hzy.app.custom

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.ChatInfoBean
import org.greenrobot.eventbus.EventBus

/**
 * Send reply for an uploaded video. position is captured at send time and must still index this message when the reply arrives.
 */
class ChatActivityCustomSendVodObserver(private val chat:ChatActivityCustom,
                                          private val position:Int,
                                          activity: BaseActivity) : HttpObserver<ChatInfoBean>(activity) {

    override fun next(t: BaseResponse<ChatInfoBean>) {
        // The shared success handling runs first.
        BaseRequestUtil.nextInfoCommon(mContext,chat,null,1)

        // Null data keeps the row's current status, but MessageEvent is still posted.
        t.data?.let { bean ->
            if(position>=0 && position <= chat.mList.size-1){
                (chat.mList[position]).messageStatus=0//成功
                (chat.mList[position]).id = bean.id//id重置回真实发送成功的id
                chat.mAdapter?.notifyItemChanged(position)
            }
        }
        EventBus.getDefault().post(MessageEvent())
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, chat, errorInfo, null, 1)
        // Positions outside mList are skipped instead of throwing.
        if(position>=0 && position <= chat.mList.size-1){
            (chat.mList[position]).messageStatus=1//失败
            chat.mAdapter?.notifyItemChanged(position)
        }
    }
}
