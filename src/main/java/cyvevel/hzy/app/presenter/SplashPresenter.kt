/*
 * Loads splash content by reusing the bannerList endpoint that MainPresenter.bannerList also
 * calls. type is passed straight through, and the result is handled by requestApiList.
 */
package cyvevel.hzy.app.presenter

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePresenter
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseView

class SplashPresenter(override var mContext: BaseActivity, override var baseView: BaseView?) : BasePresenter {



    fun getSplash(requestType:Int, type:Int){
        val params = BaseParams(requestType)
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().bannerList(type), mContext, baseView, params)
    }

}
