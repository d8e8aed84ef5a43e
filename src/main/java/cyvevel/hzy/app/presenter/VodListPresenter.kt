/*
 * Sends the video-list screen's network calls. Each method wraps one endpoint of
 * BaseRequestUtil.getHttpApi() in a new BaseParams built from the caller's requestType. It then
 * hands the call, with mContext and baseView, to BaseRequestUtil. The methods differ only in the
 * endpoint arguments and in which helper they pick: requestApiEntity, requestApiPageList or
 * requestApiString. No state is kept between calls.
 */
package cyvevel.hzy.app.presenter

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BasePresenter
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseView

class VodListPresenter(
    override var mContext: BaseActivity,
    override var baseView: BaseView?
) : BasePresenter {

    fun userInfo(requestType: Int, userId: Int) {
        val params = BaseParams(requestType)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().userInfo(userId),
            mContext,
            baseView,
            params
        )
    }

    /**
     * 收藏内容，info 随请求参数一并返回
     */
    fun collectContent(
        requestType: Int,
        objectId: Int,
        objectType: Int,
        info: DataInfoBean
    ) {
        val params = BaseParams(requestType)
        // This is the only method here that puts extra data into the params; the others send a
        // BaseParams built from requestType alone.
        params.valueDataList.add(info)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().collectContent(objectId, objectType),
            mContext,
            baseView,
            params
        )
    }

    fun dataInfo(
        requestType: Int,
        objectId: Int
    ) {
        val params = BaseParams(requestType)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().dataInfo(objectId),
            mContext,
            baseView,
            params
        )
    }


    fun musicInfo(
        requestType: Int,
        objectId: Int
    ) {
        val params = BaseParams(requestType)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().musicInfo(objectId),
            mContext,
            baseView,
            params
        )
    }


    /**
     * page goes to vodList(...) unchanged, with entryType, and userId or musicId may be null; the
     * paged helper requestApiPageList takes the call.
     */
    fun vodList(
        requestType: Int,
        entryType: Int,
        page: Int,
        userId: Int?,
        musicId: Int?
    ) {
        val params = BaseParams(requestType)
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().vodList(entryType, page, userId, musicId),
            mContext,
            baseView,
            params
        )
    }

    /**
     * Uses the same paged helper as vodList; content is passed as given, with no trimming or empty
     * check, so an empty string still sends a request.
     */
    fun searchVod(
        requestType: Int,
        page: Int,
        content: String
    ) {
        val params = BaseParams(requestType)
        BaseRequestUtil.requestApiPageList(
            BaseRequestUtil.getHttpApi().searchVod(page, content),
            mContext,
            baseView,
            params
        )
    }

    /**
     * This is the only method here that goes through requestApiString rather than requestApiEntity
     * or requestApiPageList.
     */
    fun deleteContent(requestType: Int, objectId: Int) {
        val params = BaseParams(requestType)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().deleteContent(objectId),
            mContext,
            baseView,
            params
        )
    }


}
