package hzy.app.networklibrary.base

/**
 * Presenter 基类：持有发起请求的页面和接收结果的 BaseView。
 * 请求通过 BaseRequestUtil.requestApi*(api, mContext, baseView, params) 发出。
 */
interface BasePresenter {
    var mContext: BaseActivity
    var baseView: BaseView?
}
