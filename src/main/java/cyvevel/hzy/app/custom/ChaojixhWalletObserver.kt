/*
 * Handles the super-like request that spends wallet balance: success reports through
 * BaseRequestUtil and then sends the message held in msgType and content, while failure only
 * reports the error.
 */
package cyvevel.hzy.app.custom

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver

import cyvevel.hzy.app.mine.QianbaoActivity

/**
 * 聊天页面-发送消息- 用户使用超级喜欢接口
 */
class ChaojixhWalletObserver(private val chatActivity: ChatActivityCustom, private val msgType: Int,
                             private val content: String, activity: BaseActivity) :
    HttpObserver<String>(activity) {
    override fun next(t: BaseResponse<String>) {
        BaseRequestUtil.nextInfoCommon(mContext, chatActivity as BaseView, null, 1)
        // 发送超级喜欢消息
        chatActivity.requestSendCjxhMsg(msgType, content)
    }

    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, chatActivity as BaseView, errorInfo, null, 1)
        // A null error text skips this check; any text containing 不足 (insufficient) opens
        // QianbaoActivity after the error has been reported.
        if (errorInfo != null && errorInfo.contains("不足")) {
            QianbaoActivity.newInstance(mContext)
        }
    }
}
