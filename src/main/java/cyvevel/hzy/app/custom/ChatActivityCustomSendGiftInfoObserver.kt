package cyvevel.hzy.app.custom

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.ChatInfoBean
import org.greenrobot.eventbus.EventBus

/**
 * position is fixed at send time, so rows added or removed before it meanwhile shift the target.
 */
class ChatActivityCustomSendGiftInfoObserver(private val chat:ChatActivityCustom,
                                             private val position:Int,
                                             activity: BaseActivity) : HttpObserver<ChatInfoBean>(activity) {
    override fun next(t: BaseResponse<ChatInfoBean>) {
        // The shared success handling runs first.
        BaseRequestUtil.nextInfoCommon(mContext,chat,null,1)

        // Null data leaves the row status untouched, though the event below still fires.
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
        // The range check skips an index no longer in mList rather than throwing.
        if(position>=0 && position <= chat.mList.size-1){
            (chat.mList[position]).messageStatus=1//失败
            chat.mAdapter?.notifyItemChanged(position)
        }
    }
}
