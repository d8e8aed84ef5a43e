package cyvevel.hzy.app.custom

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.ChatInfoBean
import org.greenrobot.eventbus.EventBus

/**
 * The row at position when the request starts is found again when the reply arrives, so rows
 * inserted or removed before it meanwhile don't shift the target.
 */
class ChatActivityCustomSendPhotoObserver(private val chat:ChatActivityCustom,
                                          private val position:Int,
                                          activity: BaseActivity) : HttpObserver<ChatInfoBean>(activity) {
    private val sentMsg = chat.mList.getOrNull(position)
    override fun next(t: BaseResponse<ChatInfoBean>) {
        // The shared success handling runs first.
        BaseRequestUtil.nextInfoCommon(mContext,chat,null,1)

        // Null data keeps the row's current status, but MessageEvent is still posted.
        t.data?.let { bean ->
            val index = chat.mList.indexOfFirst { it === sentMsg }
            if(sentMsg != null && index >= 0){
                (chat.mList[index]).messageStatus=0//成功
                (chat.mList[index]).id = bean.id//id重置回真实发送成功的id
                chat.mAdapter?.notifyItemChanged(index)
            }
        }
        EventBus.getDefault().post(MessageEvent())
    }

    override fun error(errorInfo: String) {
        BaseRequestUtil.errorInfoCommon(mContext, chat, errorInfo, null, 1)
        // A row no longer in mList is skipped.
        val index = chat.mList.indexOfFirst { it === sentMsg }
        if(sentMsg != null && index >= 0){
            (chat.mList[index]).messageStatus=1//失败
            chat.mAdapter?.notifyItemChanged(index)
        }
    }
}
