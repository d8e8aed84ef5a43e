/*
 * Turns a BaseResponse stream into two callbacks without any screen. onNext sends status 0 or 200
 * to next and every other status to error. onError maps the thrown exception to a message read
 * from App.instance() resources and passes it to error. Subclasses implement only next and error;
 * onCompleted does nothing.
 */
package hzy.app.networklibrary.base

import android.util.Log
import com.google.gson.JsonParseException
import hzy.app.networklibrary.R
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.NetworkUtil
import java.io.IOException
import java.net.SocketException
import java.net.SocketTimeoutException
import retrofit2.HttpException
import rx.Subscriber

/**
 * 不依附页面的网络请求响应对象（后台请求）：与 HttpObserver 的判断相同，
 * 提示文字从 App.instance() 读取，401 时没有页面可通知，只回调 error。
 */
abstract class HttpObserverNoContext<T> : Subscriber<BaseResponse<T>>() {

    override fun onCompleted() {}

    override fun onNext(response: BaseResponse<T>) {
        LogUtil.show("====onNext.status:" + response.status + "=======", "BaseResponse")
        // 401 is handled like any other failure here. The only difference is the fallback text,
        // token-invalid instead of unknown-error, used when msg is null or empty.
        when (response.status) {
            0, 200 -> next(response)
            401 -> error(if (response.msg.isNullOrEmpty()) App.instance().getString(R.string.token_invalid_text) else response.msg)
            else -> error(if (response.msg.isNullOrEmpty()) App.instance().getString(R.string.weizhi_cuowu_text) else response.msg)
        }
    }

    abstract fun error(errorInfo: String?)

    /**
     * 返回有效数据
     */
    abstract fun next(t: BaseResponse<T>)

    override fun onError(e: Throwable) {
        try {
            val context = App.instance()
            // Connectivity is checked before the exception type, so with no network even an
            // HttpException or parse error is reported as a bad network.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                error(context.getString(R.string.wangluo_buhao_text))
            } else if (e is HttpException) {
                // A 404 gets a fixed upgrade prompt; any other HTTP status, such as 500, gets the
                // server-error text.
                if (e.code() == 404) {
                    error("APP版本过低，请升级")
                } else {
                    error(context.getString(R.string.fuwuqi_yichang_text))
                }
            } else if (e is JsonParseException) {
                error(context.getString(R.string.json_geshi_cuowu_text))
            } else if (e is SocketException) {
                error(context.getString(R.string.shengji_weihu_text))
            } else if (e is SocketTimeoutException) {
                error(context.getString(R.string.wangluo_buhao_text))
            } else if (e is IOException) {
                // IOException is tested after both socket cases, so those keep their own texts and
                // only the remaining I/O failures land here.
                error(context.getString(R.string.shengji_weihu_text))
            } else {
                error(context.getString(R.string.weizhi_cuowu_text))
            }
            Log.wtf("HttpObserverNoContext", e)
        } catch (igore: Exception) {
            igore.printStackTrace()
        }
    }
}
