package hzy.app.networklibrary.util

import android.view.View
import android.widget.TextView
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import rx.Subscriber

/**
 * 收藏 / 关注请求的结果处理。界面在请求前已先行切换（乐观更新），
 * 这里成功时只恢复按钮可点，失败时把按钮和各列表的状态切换回去并提示
 */
private fun isSuccess(status: Int) = status == 0 || status == 200

/**
 * 收藏：requestCollect 使用
 */
class RequestCollectSubscriber(
    private val activity: BaseActivity,
    private val textView: View?,
    private val eventType: String,
    private val objectId: Int,
    private val mContext: BaseActivity
) : Subscriber<BaseResponse<ResultBean>>() {

    override fun onCompleted() {}

    override fun onError(e: Throwable) {
        e.printStackTrace()
        revert()
        mContext.showToast("网络异常，请稍后重试")
    }

    override fun onNext(t: BaseResponse<ResultBean>) {
        textView?.isEnabled = true
        if (isSuccess(t.status)) return
        revert()
        if (t.status == 401) {
            mContext.tokenInvalid()
        } else {
            mContext.showToast(t.msg ?: "")
        }
    }

    private fun revert() {
        if (textView != null) {
            textView.isEnabled = true
            textView.isSelected = !textView.isSelected
            activity.pushAdapterRefreshEvent(eventType, 5, objectId, "", if (textView.isSelected) 1 else 0)
        }
    }
}

/**
 * 关注（带文字的按钮）：失败时文字一并恢复
 */
class RequestCareSubscriber(
    private val activity: BaseActivity,
    private val textView: TextView,
    private val fromType: Int,
    private val eventType: String,
    private val objectId: Int,
    private val mContext: BaseActivity
) : Subscriber<BaseResponse<ResultBean>>() {

    override fun onCompleted() {}

    override fun onError(e: Throwable) {
        e.printStackTrace()
        revert()
        mContext.showToast("网络异常，请稍后重试")
    }

    override fun onNext(t: BaseResponse<ResultBean>) {
        textView.isEnabled = true
        if (isSuccess(t.status)) return
        revert()
        if (t.status == 401) {
            mContext.tokenInvalid()
        } else {
            mContext.showToast(t.msg ?: "")
        }
    }

    private fun revert() {
        textView.isEnabled = true
        textView.isSelected = !textView.isSelected
        if (textView.isSelected) {
            textView.text = if (fromType == 0) "已关注" else "发消息"
        } else {
            textView.text = "关注TA"
        }
        activity.pushAdapterRefreshEvent(eventType, 2, objectId, textView.text.toString(), if (textView.isSelected) 1 else 0)
    }
}

/**
 * 关注（无文字的按钮）
 */
class RequestCareViewSubscriber(
    private val activity: BaseActivity,
    private val view: View?,
    private val eventType: String,
    private val objectId: Int,
    private val mContext: BaseActivity
) : Subscriber<BaseResponse<ResultBean>>() {

    override fun onCompleted() {}

    override fun onError(e: Throwable) {
        e.printStackTrace()
        revert()
        mContext.showToast("网络异常，请稍后重试")
    }

    override fun onNext(t: BaseResponse<ResultBean>) {
        view?.isEnabled = true
        if (isSuccess(t.status)) return
        revert()
        if (t.status == 401) {
            mContext.tokenInvalid()
        } else {
            mContext.showToast(t.msg ?: "")
        }
    }

    private fun revert() {
        if (view != null) {
            view.isEnabled = true
            view.isSelected = !view.isSelected
            activity.pushAdapterRefreshEvent(eventType, 2, objectId, "", if (view.isSelected) 1 else 0)
        }
    }
}
