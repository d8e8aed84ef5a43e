/*
 * Receives the result of the follow request sent from the chat screen and reports it through
 * BaseRequestUtil, with the chat activity cast to BaseView so the shared handlers can update it.
 */
package cyvevel.hzy.app.custom

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.view.LayoutHeader

import cyvevel.hzy.app.R

/**
 * 聊天页面用户关注接口
 */
class CareUserObserver(private val chatActivity: ChatActivityCustom, private val info: PersonInfoBean, activity: BaseActivity) :
    HttpObserver<ResultBean>(activity) {
    override fun next(t: BaseResponse<ResultBean>) {
        BaseRequestUtil.nextInfoCommon(mContext, chatActivity as BaseView, null, 1)
    }

    /**
     * The follow image in layout_header is reset from info only here, on failure; a success leaves
     * it untouched.
     */
    override fun error(errorInfo: String?) {
        BaseRequestUtil.errorInfoCommon(mContext, chatActivity as BaseView, errorInfo, null, 1)
        // 修改关注图片显示状态
        chatActivity.resetCareImg(info, chatActivity.findViewById<LayoutHeader>(R.id.layout_header).bianjiFrontImg)
    }
}
