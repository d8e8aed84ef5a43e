package hzy.app.networklibrary.util

import android.view.View
import android.widget.TextView
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import rx.Subscriber

/**
 * 收藏 / 关注请求的结果处理。界面在请求前已先行切换（乐观更新），
 * 这里成功时只恢复按钮可点，失败时把按钮和各列表的状态切换回去并提示。
 * operateType 与 pushAdapterRefreshEvent 相同：关注 2，收藏 5
 */
open class RequestSelectSubscriber(
    private val activity: BaseActivity,
    private val view: View?,
    private val eventType: String,
    private val operateType: Int,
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
        if (t.status == 0 || t.status == 200) return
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
            activity.pushAdapterRefreshEvent(eventType, operateType, objectId, revertText(), if (view.isSelected) 1 else 0)
        }
    }

    /**
     * 切换回去后按钮的文字，无文字的按钮为 ""
     */
    open fun revertText() = ""
}

/**
 * 收藏：requestCollect 使用
 */
class RequestCollectSubscriber(activity: BaseActivity, textView: View?, eventType: String, objectId: Int, mContext: BaseActivity) :
    RequestSelectSubscriber(activity, textView, eventType, 5, objectId, mContext)

/**
 * 关注（无文字的按钮）
 */
class RequestCareViewSubscriber(activity: BaseActivity, view: View?, eventType: String, objectId: Int, mContext: BaseActivity) :
    RequestSelectSubscriber(activity, view, eventType, 2, objectId, mContext)

/**
 * 关注（带文字的按钮）：失败时文字一并恢复
 */
class RequestCareSubscriber(
    activity: BaseActivity,
    private val textView: TextView,
    private val fromType: Int,
    eventType: String,
    objectId: Int,
    mContext: BaseActivity
) : RequestSelectSubscriber(activity, textView, eventType, 2, objectId, mContext) {

    override fun revertText(): String {
        textView.text = if (!textView.isSelected) "关注TA" else if (fromType == 0) "已关注" else "发消息"
        return textView.text.toString()
    }
}
