/*
 * On a successful super-like request, reports success through BaseRequestUtil and then has the
 * chat activity send the message built from the msgType and content captured at construction; an
 * error is only reported, so no message goes out.
 */
package cyvevel.hzy.app.custom

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver

class ChaojixhUserObserver(private val chatActivity: ChatActivityCustom, private val msgType: Int,
                           private val content: String, activity: BaseActivity) :
    HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, chatActivity as BaseView, null, 1)
        // 发送超级喜欢消息
        chatActivity.requestSendCjxhMsg(msgType, content)
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, chatActivity as BaseView, errorInfo, null, 1)
    }
}
