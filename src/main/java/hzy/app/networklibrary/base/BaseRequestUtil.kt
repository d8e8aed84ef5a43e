/*
 * Sends RxJava 1 observables from the API interface and delivers their results to a BaseView on
 * the Android main thread. Each result shape (single bean, paged list, plain list, string) has
 * three entry points. One shows loading and subscribes a private observer that forwards success to
 * the matching BaseView show-success method and failure to showFail. One subscribes a
 * caller-supplied HttpObserver, and one takes an HttpObserverNoContext and needs no activity. The
 * first two add the subscription to the activity's subscription holder and do nothing when
 * baseView is null, while errorInfoCommon and nextInfoCommon reset refresh, dialog and empty-view
 * state once a request ends.
 */
package hzy.app.networklibrary.base

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import hzy.app.networklibrary.base.Constant.ENTRY_TYPE_LOGIN_BY_CODE
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.showToast
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

/**
 * Description: 网络请求工具列，只是请求分装
 * @property httpApi
 */
object BaseRequestUtil {

    /**
     *    Description: 创建一个实例
     */
    val httpApi: API
        @JvmName("httpApi") get() = HttpClient.create()

    fun getHttpApi(): API = httpApi

    /**
     *    Description: 创建一个新的实例
     */
    fun getHttpInstanceApi(httpMessage: HttpClientInstance.IHttpMessage): API {
        // A new HttpClientInstance is built on each call, so the returned API carries the given
        // IHttpMessage callback instead of going through HttpClient.create().
        return HttpClientInstance().create(httpMessage)
    }

    /**
     *    Description:  请求的实体类返回结果
     */
    fun requestApiEntity(
        api: Observable<out BaseResponse<out BaseDataBean>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        baseParams: BaseParams?
    ) {
        // With a null view nothing happens: no loading is shown, api is never subscribed and no
        // callback fires.
        if (baseView != null) {
            // Loading is shown before subscribing so the view is already in its loading state when
            // a result arrives; a null baseParams passes -1 as the request type.
            baseView.showLoading(baseParams?.requestType ?: -1)
            // Adding the subscription to the activity's holder lets it be released with the
            // activity's other subscriptions. observeOn moves the callbacks to the main thread
            // because they update views. The cast only satisfies the compiler across the
            // out-projected generics and is erased at runtime.
            mContext.subscription.add(
                api.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        MyHttpObserverEntity(
                            mContext,
                            baseView,
                            baseParams
                        ) as Subscriber<in BaseResponse<out BaseDataBean>>
                    )
            )
        }
    }

    /**
     * Unlike the overload above, this one never calls showLoading, so the caller's observer must
     * handle loading itself; a null baseView still skips the request.
     */
    fun requestApiEntity(
        api: Observable<out BaseResponse<out BaseDataBean>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        httpObserver: HttpObserver<out BaseDataBean?>
    ) {
        if (baseView != null) {
            mContext.subscription.add(
                api.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(httpObserver as Subscriber<in BaseResponse<out BaseDataBean>>)
            )
        }
    }


    fun requestApiEntity(
        api: Observable<out BaseResponse<out BaseDataBean>>,
        httpObserver: HttpObserverNoContext<out BaseDataBean?>
    ) {
        // There is no null check and no holder here: the returned Subscription is dropped, so
        // nothing in this object can cancel it and it runs until the observable ends.
        api.observeOn(AndroidSchedulers.mainThread())
            .subscribe(httpObserver as Subscriber<in BaseResponse<out BaseDataBean>>)
    }

    /**
     *    Description:  请求的PageList<> 类型返回结果
     */
    fun requestApiPageList(
        api: Observable<out BaseResponse<out BasePageInfoBean<out BaseDataBean>>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        baseParams: BaseParams?
    ) {
        if (baseView != null) {
            // The flow matches the entity overload, but MyHttpObserverPageList sends success to
            // showSuccessPageList.
            baseView.showLoading(baseParams?.requestType ?: -1)
            mContext.subscription.add(
                api.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        MyHttpObserverPageList(
                            mContext,
                            baseView,
                            baseParams
                        ) as Subscriber<in BaseResponse<out BasePageInfoBean<out BaseDataBean>>>
                    )
            )
        }
    }

    fun requestApiPageList(
        api: Observable<out BaseResponse<out BasePageInfoBean<out BaseDataBean>>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        httpObserver: HttpObserver<out BasePageInfoBean<out BaseDataBean?>?>
    ) {
        if (baseView != null) {
            mContext.subscription.add(
                api.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(httpObserver as Subscriber<in BaseResponse<out BasePageInfoBean<out BaseDataBean>>>)
            )
        }
    }

    fun requestApiPageList(
        api: Observable<out BaseResponse<out BasePageInfoBean<out BaseDataBean>>>,
        httpObserver: HttpObserverNoContext<out BasePageInfoBean<out BaseDataBean?>?>
    ) {
        api.observeOn(AndroidSchedulers.mainThread())
            .subscribe(httpObserver as Subscriber<in BaseResponse<out BasePageInfoBean<out BaseDataBean>>>)
    }

    /**
     *   Description: 请求String类型的数据结果
     */
    fun requestApiString(
        api: Observable<BaseResponse<String>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        baseParams: BaseParams?
    ) {
        if (baseView != null) {
            baseView.showLoading(baseParams?.requestType ?: -1)
            // The observer type matches Observable<BaseResponse<String>> exactly, so unlike the
            // other shapes this call needs no cast.
            mContext.subscription.add(
                api.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        MyHttpObserverString(
                            mContext,
                            baseView,
                            baseParams
                        )
                    )
            )
        }
    }

    fun requestApiString(
        api: Observable<BaseResponse<String>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        httpObserver: HttpObserver<String>
    ) {
        if (baseView != null) {
            mContext.subscription.add(
                api.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(httpObserver)
            )
        }
    }


    fun requestApiString(
        api: Observable<BaseResponse<String>>,
        httpObserver: HttpObserverNoContext<String>
    ) {
        api.observeOn(AndroidSchedulers.mainThread())
            .subscribe(httpObserver)
    }

    /**
     *   Description:
     *    List<BaseData>
     */
    fun requestApiList(
        api: Observable<out BaseResponse<out List<out BaseDataBean>>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        baseParams: BaseParams?
    ) {
        if (baseView != null) {
            baseView.showLoading(baseParams?.requestType ?: -1)
            mContext.subscription.add(
                api.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        MyHttpObserverList(
                            mContext,
                            baseView,
                            baseParams
                        ) as Subscriber<in BaseResponse<out List<out BaseDataBean>>>
                    )
            )
        }
    }

    fun requestApiList(
        api: Observable<out BaseResponse<out List<out BaseDataBean>>>,
        mContext: BaseActivity,
        baseView: BaseView?,
        httpObserver: HttpObserver<out List<BaseDataBean?>?>
    ) {
        if (baseView != null) {
            mContext.subscription.add(
                api.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(httpObserver as Subscriber<in BaseResponse<out List<out BaseDataBean>>>)
            )
        }
    }

    fun requestApiList(
        api: Observable<out BaseResponse<out List<out BaseDataBean>>>,
        httpObserver: HttpObserverNoContext<out List<BaseDataBean?>?>
    ) {
        api.observeOn(AndroidSchedulers.mainThread())
            .subscribe(httpObserver as Subscriber<in BaseResponse<out List<out BaseDataBean>>>)
    }


    /**
     *   Description: 监听处理
     */
    private class MyHttpObserverEntity(
        mContext: BaseActivity,
        private val mBaseView: BaseView,
        private val baseParams: BaseParams?
    ) : HttpObserver<BaseDataBean>(mContext) {

        /**
         * The whole BaseResponse is forwarded, not only its data, together with the same
         * baseParams given when the request was made.
         */
        override fun next(t: BaseResponse<BaseDataBean>) {
            mBaseView.showSuccessEntity(baseParams, t);

        }

        /**
         * errorInfo may be null and is passed on unchanged.
         */
        override fun error(errorInfo: String?) {
            mBaseView.showFail(baseParams, errorInfo)

        }

    }

    private class MyHttpObserverPageList(
        mContext: BaseActivity,
        private val mBaseView: BaseView,
        private val baseParams: BaseParams?
    ) : HttpObserver<BasePageInfoBean<BaseDataBean>>(mContext) {

        override fun next(t: BaseResponse<BasePageInfoBean<BaseDataBean>>) {
            mBaseView.showSuccessPageList(baseParams, t);

        }

        override fun error(errorInfo: String?) {
            mBaseView.showFail(baseParams, errorInfo)

        }

    }

    private class MyHttpObserverList(
        mContext: BaseActivity,
        private val mBaseView: BaseView,
        private val baseParams: BaseParams?
    ) : HttpObserver<List<BaseDataBean>>(mContext) {

        override fun next(t: BaseResponse<List<BaseDataBean>>) {
            mBaseView.showSuccessList(baseParams, t);

        }

        override fun error(errorInfo: String?) {
            mBaseView.showFail(baseParams, errorInfo)

        }

    }

    private class MyHttpObserverString(
        mContext: BaseActivity,
        private val mBaseView: BaseView,
        private val baseParams: BaseParams?
    ) : HttpObserver<String>(mContext) {

        override fun next(t: BaseResponse<String>) {
            mBaseView.showSuccessString(baseParams, t);

        }

        override fun error(errorInfo: String?) {
            mBaseView.showFail(baseParams, errorInfo)

        }

    }


    /**
     *   @param isShowToast 是否展示toast
     *   @param requestEntryType 请求页面类型。用户请求接口加载动画的展示，还有一些逻辑的执行判断
     */
    fun errorInfoCommon(
        mContext: BaseActivity,
        baseView: BaseView,
        error: String?,
        srl: SmartRefreshLayout?,
        requestEntryType: Int = ENTRY_TYPE_LOGIN_BY_CODE,
        isShowToast: Boolean = true
    ) {
        // Refresh and load-more are both ended as failed, whichever of them was running.
        srl?.finishRefresh(false)
        srl?.finishLoadmore(false)
        mContext.showDialogLoading(false)

        // Only ENTRY_TYPE_LOGIN_BY_CODE, which is also the default, switches to the empty fail
        // view; any other value leaves the empty view alone.
        if (requestEntryType == ENTRY_TYPE_LOGIN_BY_CODE) {
            baseView.showEmptyFailView(error)
        }
        // The toast is skipped when the empty loading view is visible or the error is null or
        // empty. For example, error "timeout" with isShowToast true and no loading view showing
        // produces a toast. This check runs after showEmptyFailView, so any visibility change that
        // call makes is already counted.
        if (isShowToast && !baseView.emptyLoadingIsVisible() && !error.isNullOrEmpty()) {
            showToast(mContext, error)
        }
    }

    /**
     *   @param requestEntryType 请求页面类型。用户请求接口加载动画的展示，还有一些逻辑的执行判断
     */
    fun nextInfoCommon(
        mContext: BaseActivity,
        baseView: BaseView,
        srl: SmartRefreshLayout?,
        requestEntryType: Int = ENTRY_TYPE_LOGIN_BY_CODE,
    ) {
        // This is the success counterpart of errorInfoCommon: refresh and load-more are ended with
        // true.
        srl?.finishRefresh(true)
        srl?.finishLoadmore(true)
        mContext.showDialogLoading(false)

        // With the default entry type the empty content view is shown; other types leave the view
        // as it is.
        if (requestEntryType == ENTRY_TYPE_LOGIN_BY_CODE) {
            baseView.showEmptyContentView()
        }
    }


}
