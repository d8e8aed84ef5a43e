/*
 * Supplies a user profile screen with two network calls and three locally built lists of
 * KindInfoBean. careUser and userInfo each wrap requestType in BaseParams and pass the matching
 * httpApi call, with mContext and baseView, to BaseRequestUtil.requestApiEntity. The list builders
 * make no request and return a new ArrayList on every call.
 */
package cyvevel.hzy.app.presenter

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePresenter
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseView
import cyvevel.hzy.app.R

class UserInfoPresenter(override var mContext: BaseActivity, override var baseView: BaseView?) :
    BasePresenter {
    fun careUser(requestType: Int, userId: Int) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.careUser(userId),
            mContext, baseView, baseParams
        )
    }

    fun userInfo(requestType: Int, userId: Int) {
        val baseParams = BaseParams(requestType)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.httpApi.userInfo(userId),
            mContext, baseView, baseParams
        )
    }

    fun getListBanner(): ArrayList<KindInfoBean> {
        val list = ArrayList<KindInfoBean>()
        // The range 0..4 is inclusive, so five entries are built, all with the same url.
        for (i in 0..4) {
            val kindInfoBean = KindInfoBean()
            kindInfoBean.url =   "http://images.example/webStorage/web_15970283162756124.jpg"
            list.add(kindInfoBean)
        }
        return list
    }
    fun getListJieshao(): ArrayList<KindInfoBean> {
        val list = ArrayList<KindInfoBean>()
        val stringArray = arrayOf("24岁","174cm","安徽合肥","本科","互联网/IT","1-1.5万元","想交朋友")
        val intArray = arrayOf(R.drawable.sex_selector,0 ,0 ,R.drawable.zl_xl_yrz ,0  ,0 ,0)
        val length = stringArray.size
        // Pairs the two arrays by index, so both must keep the same length; a 0 in intArray sets
        // imgResources to 0 rather than a drawable id, e.g. index 3 takes zl_xl_yrz while index 2
        // gets 0.
        for (i in 0 until length){
            val kind= KindInfoBean()
            kind.name = stringArray[i]
            kind.imgResources = intArray[i]
            list.add(kind)
        }
        return list
    }
    fun getListRenzheng(): ArrayList<KindInfoBean> {
        val list = ArrayList<KindInfoBean>()
        val stringArray = arrayOf("手机认证","身份认证","真人认证","学历认证")
        val intArray = arrayOf(R.drawable.rz_sjrz,R.drawable.rz_sfrz,R.drawable.rz_zrrz,R.drawable.rz_xlrz)
        val length = stringArray.size
        // Same index pairing; here all four entries carry an icon.
        for (i in 0 until length){
            val kind= KindInfoBean()
            kind.name = stringArray[i]
            kind.imgResources = intArray[i]
            list.add(kind)
        }
        return list
    }
}
