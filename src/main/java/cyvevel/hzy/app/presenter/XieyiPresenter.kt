/*
 * Fetches one record through getHttpApi().getXieyi(type) and routes it via
 * BaseRequestUtil.requestApiEntity, with a new BaseParams carrying requestType on each call.
 */
package cyvevel.hzy.app.presenter

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePresenter
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseView

class XieyiPresenter(
    override var mContext: BaseActivity,
    override var baseView: BaseView?
) : BasePresenter {

    fun getXieyi(
        requestType: Int,
        type: Int
    ) {
        val params = BaseParams(requestType)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().getXieyi(type),
            mContext,
            baseView,
            params
        )
    }


}
