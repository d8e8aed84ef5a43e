/*
 * Turns a Retrofit/RxJava response into calls on next or error for a screen tied to a
 * BaseActivity. onNext chooses a path by the server's status code and onError by the exception
 * type. Neither reports anything once the activity is finishing or destroyed. Subclasses supply
 * next to handle successful results.
 */
package hzy.app.networklibrary.base

import android.content.Context
import android.util.Log
import com.google.gson.JsonParseException
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.NetworkUtil
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import retrofit2.HttpException

/*** 网络请求后响应对象 */
abstract class HttpObserver<T>(val mContext: BaseActivity) : HttpObserverBase<T>() {
    override fun onCompleted() {}

    override fun onNext(response: BaseResponse<T>) {
        LogUtil.show("====onNext.status:" + response.status + "=======", "BaseResponse")
        // Status 0 and 200 count as success. Status 401 first lets the activity handle the lost
        // login, then reports the server's message or a fallback string. Any other status reports
        // the message or a generic unknown-error string.
        when (response.status) {
            0, 200 -> if (!mContext.isFinishing && !mContext.isDestroyed) {
                next(response)
            }
            401 -> if (!mContext.isFinishing && !mContext.isDestroyed) {
                mContext.tokenInvalid()
                error(if (response.msg.isNullOrEmpty()) mContext.getString(R.string.token_invalid_text) else response.msg)
            }
            else -> {
                if (!mContext.isFinishing && !mContext.isDestroyed) {
                    error(if (response.msg.isNullOrEmpty()) mContext.getString(R.string.weizhi_cuowu_text) else response.msg)
                }
            }
        }
    }

    /**
     * 返回有效数据
     *
     * @param t ;
     */
    abstract fun next(t: BaseResponse<T>)

    override fun onError(e: Throwable) {
        try {
            if (!mContext.isFinishing && !mContext.isDestroyed) {
                // Connectivity is checked first, so any failure while offline shows the
                // poor-network text, whatever the exception was.
                if (!NetworkUtil.isNetworkAvailable(mContext as Context)) {
                    error(mContext.getString(R.string.wangluo_buhao_text))
                } else if (e is HttpException) {
                    // HTTP 404 shows an upgrade prompt, and every other HTTP status shows the
                    // server-error text.
                    if (e.code() == 404) {
                        error("APP版本过低，请升级")
                    } else {
                        error(mContext.getString(R.string.fuwuqi_yichang_text))
                    }
                } else if (e is JsonParseException) {
                    error(mContext.getString(R.string.json_geshi_cuowu_text))
                } else if (e is SocketException) {
                    error(mContext.getString(R.string.shengji_weihu_text))
                } else if (e is SocketTimeoutException) {
                    error(mContext.getString(R.string.wangluo_buhao_text))
                } else if (e is IOException) {
                    error(mContext.getString(R.string.shengji_weihu_text))
                } else {
                    error(mContext.getString(R.string.weizhi_cuowu_text))
                }
            }
            // The throwable is logged even when the activity is gone and no message was shown.
            Log.wtf("HttpObserver", e)
        } catch (igore: Exception) {
            igore.printStackTrace()
        }
    }

}
