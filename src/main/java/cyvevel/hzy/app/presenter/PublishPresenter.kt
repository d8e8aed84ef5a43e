/*
 * Sends video and photo posts. Each method wraps requestType in a new BaseParams and forwards
 * every argument unchanged to the matching getHttpApi() call through requestApiString.
 */
package cyvevel.hzy.app.presenter

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePresenter
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseView

/**
 * 发布Presenter
 */
class PublishPresenter(override var mContext: BaseActivity, override var baseView: BaseView?) : BasePresenter {


    /**发布视频*/
    fun publishVod(requestType:Int, title:String, content:String, photo:String, url:String, duration:Long, musicId:Int, atTargetIds:String){
        val params = BaseParams(requestType)
        // duration and musicId are passed on as given. atTargetIds is a single string handed
        // straight to fabuVod.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().fabuVod(title,content,photo,url,duration,musicId,atTargetIds), mContext, baseView, params)
    }


    /**发布照片*/
    fun publishPhoto(requestType:Int, title:String, content:String, photo:String, atTargetIds:String){
        val params = BaseParams(requestType)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().fabuPhoto(title,content,photo,atTargetIds), mContext, baseView, params)
    }
}
