/*
 * Requests the hot search list. getHotSearch wraps requestType in a BaseParams and sends
 * hotSearchList() through requestApiList, with mContext and baseView.
 */
package cyvevel.hzy.app.presenter

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePresenter
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseView

/**
 * 搜索Presenter
 */
class SearchPresenter(override var mContext: BaseActivity, override var baseView: BaseView?) : BasePresenter {


    /**获取热门搜索*/
    fun getHotSearch(requestType:Int){
        val params = BaseParams(requestType)
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().hotSearchList(), mContext, baseView, params)
    }
}
