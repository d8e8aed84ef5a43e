/*
 * Serves the home screen in two ways: methods that send network requests through BaseRequestUtil,
 * and methods that build local lists for the message tabs and home sections without any request.
 * Each request method creates a BaseParams from requestType. It may attach extra values, either a
 * type string in valueList or a PyqListEvent in valueDataList. It then passes the call from
 * getHttpApi() on with mContext and baseView. The local list builders create a new list on every
 * call and share no state.
 */
package cyvevel.hzy.app.presenter

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePresenter
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseView
import hzy.app.networklibrary.bean.SimpleNotifyInfoBean
import cyvevel.hzy.app.R
import cyvevel.hzy.app.main.view.MainPyqListRecyclerData

/**
 * 首页Presenter
 */
class MainPresenter(override var mContext: BaseActivity, override var baseView: BaseView?) : BasePresenter {


    /**
     * Type codes for the message categories. getListKind assigns the same values 0 to 4 through
     * its own arrType array, so the two must be kept in step.
     */
    companion object{
        /**0 通知消息 1 访客记录 2 好友动态 3 获赞 4 评论*/
        const val KIND_TYPE_SYS:Int = 0
        const val KIND_TYPE_FANGKE:Int = 1
        const val KIND_TYPE_HAOYOU:Int = 2
        const val KIND_TYPE_HUOZAN:Int = 3
        const val KIND_TYPE_PINGLUNATE:Int = 4
    }


    /**获取消息分类列表*/
    fun getListKind(): ArrayList<SimpleNotifyInfoBean> {
        val listKindNotify: ArrayList<SimpleNotifyInfoBean> = ArrayList<SimpleNotifyInfoBean>()

        // The three arrays are read at the same index i while the loop runs over arrName's
        // indices. arrImage and arrType must therefore be at least as long as arrName, or the loop
        // throws at the missing index. For i = 1 the bean gets "访客", xx_fk and type 1, which
        // matches KIND_TYPE_FANGKE.
        val arrName = arrayOf("通知", "访客", "好友", "获赞", "评论")
        val arrImage = arrayOf(R.drawable.xx_xtxx, R.drawable.xx_fk, R.drawable.xx_hy, R.drawable.xx_hz, R.drawable.xx_pl)
        val arrType = arrayOf(0, 1, 2, 3, 4)

        for(i in arrName.indices){
            val bean = SimpleNotifyInfoBean()
            bean.setTitle(arrName[i])
            bean.setImgResources(arrImage[i])
            bean.setType(arrType[i])
            listKindNotify.add(bean)
        }
        return listKindNotify
    }



    /**获取用户资料*/
    fun userInfo(requestType:Int, userId:Int){
        val params = BaseParams(requestType)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(userId), mContext, baseView, params)
    }


    /**空间 关注 取消关注*/
    fun careUser(requestType:Int, userId:Int, event:MainPyqListRecyclerData.PyqListEvent){
        // The event is always added to valueDataList so it travels with params into
        // requestApiEntity. Only userId is sent to careUser.
        val params = BaseParams(requestType)
        params.valueDataList.add(event)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().careUser(userId), mContext, baseView, params)
    }


    /**点赞，取消点赞*/
    fun likeContent(requestType:Int, objectId:Int, objectType:Int, event: MainPyqListRecyclerData.PyqListEvent?){
        val params = BaseParams(requestType)
        // Unlike careUser, the event is optional here. A null event leaves valueDataList empty.
        if(event!=null){
            params.valueDataList.add(event)
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().likeContent(objectId,objectType), mContext, baseView, params)
    }


    /**收藏，取消收藏*/
    fun collectContent(requestType:Int, objectId:Int, objectType:Int, event: MainPyqListRecyclerData.PyqListEvent?){
        val params = BaseParams(requestType)
        // Same optional-event handling as likeContent.
        if(event!=null){
            params.valueDataList.add(event)
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().collectContent(objectId,objectType), mContext, baseView, params)
    }


    /**删除朋友圈*/
    fun deleteContent(requestType:Int, objectId:Int){
        val params = BaseParams(requestType)
        // Deletion uses requestApiString, not requestApiEntity.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteContent(objectId), mContext, baseView, params)
    }


    /**获取短视频列表*/
    fun vodList(requestType:Int, entryType:Int, page:Int, userId:Int?, musicId:Int?){
        // userId and musicId may be null and are forwarded as they are. Paged results go through
        // requestApiPageList.
        val params = BaseParams(requestType)
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().vodList(entryType,page,userId,musicId), mContext, baseView, params)
    }


    /**获取图片列表*/
    fun photoList(requestType:Int, entryType:Int, page:Int, userId:Int?, musicId:Int?, type:Int?){
        val params = BaseParams(requestType)
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().photoList(entryType,page,userId,musicId,type), mContext, baseView, params)
    }


    /**获取分类列表*/
    fun kindList(requestType:Int, type:Int){
        val params = BaseParams(requestType)
        // The type is stored as a string in valueList as well as being sent to kindList.
        params.valueList.add(type.toString())
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().kindList(type), mContext, baseView, params)
    }


    /**获取版本升级*/
    fun upgrade(requestType: Int, type: Int){
        val params = BaseParams(requestType)
        // As in kindList, type is kept in valueList as a string. The call made is getXieyi(type).
        params.valueList.add(type.toString())
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().getXieyi(type), mContext, baseView, params)
    }


    /**获取轮播图列表*/
    fun bannerList(requestType:Int, type:Int){
        val params = BaseParams(requestType)
        // Unlike kindList, no type is recorded in params here.
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().bannerList(type), mContext, baseView, params)
    }



    /**搜索照片*/
    fun searchPhoto(requestType: Int, page:Int, content:String){
        val params = BaseParams(requestType)
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().searchPhoto(page,content), mContext, baseView, params)
    }


    /*******************首页数据*******************/


    /**获取首页轮播图*/
    fun getListBanner(): ArrayList<KindInfoBean> {
        // Always returns a new, empty list.
        val listBanner = ArrayList<KindInfoBean>()
        return listBanner
    }


    /**获取首页Flash 甜蜜闪图*/
    fun getListFlash(): ArrayList<KindInfoBean> {
        val listFlash = ArrayList<KindInfoBean>()
        // The range 0..2 is inclusive, so three default KindInfoBean objects are made.
        // getListPopular's 0..3 gives four.
        for(i in 0..2){
            val info = KindInfoBean()
            listFlash.add(info)
        }
        return listFlash
    }


    /**获取首页热门视频*/
    fun getListPopular(): ArrayList<KindInfoBean> {
        val listPopular = ArrayList<KindInfoBean>()
        for(i in 0..3){
            val info = KindInfoBean()
            listPopular.add(info)
        }
        return listPopular
    }


    /**获取首页分类*/
    fun getListCategory(): ArrayList<KindInfoBean> {
        val listPopular = ArrayList<KindInfoBean>()
        for(i in 0..9){
            val info = KindInfoBean()
            // Ten beans, from 0..9. Only i = 0 and i = 1 get isSelectBase set to true, and the
            // other eight get false.
            info.isSelectBase = (i==0||i==1)
            listPopular.add(info)
        }
        return listPopular
    }


    /**获取首页商店*/
    fun getListShop(): ArrayList<KindInfoBean> {
        val listPopular = ArrayList<KindInfoBean>()
        for(i in 0..2){
            val info = KindInfoBean()
            // Three beans. Only the last one, i = 2, is marked selected.
            info.isSelectBase = i==2
            listPopular.add(info)
        }
        return listPopular
    }

}
