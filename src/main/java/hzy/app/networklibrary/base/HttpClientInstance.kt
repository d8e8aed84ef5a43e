/*
 * Builds an API object the same way HttpClient.create does, with the same base address, headers
 * and timeouts, and also hands each decoded log line to a listener. create stores the listener on
 * the instance before it builds a new Retrofit client. The logging callback reads the field at the
 * moment it logs, so calling create again on the same instance also redirects the log lines of API
 * objects it built earlier.
 */
package hzy.app.networklibrary.base

import com.google.gson.GsonBuilder
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.schedulers.Schedulers

/*** Http实例 */

class HttpClientInstance {

    /**
     * This stays null until create is called, and while it is null, log lines reach only LogUtil.
     */
    private var httpMessage: IHttpMessage? = null
    interface IHttpMessage {
        fun httpMessage(message: String)
    }

    /*** 创建Api对象 */
    private fun get(): API {
        val gson = GsonBuilder()
            .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
            .create()

        val retrofit = Retrofit.Builder()
            //服务器地址
            .baseUrl(HttpClient.baseUrl())
            //配置Http 请求客户端
            .client(OkHttpClient.Builder()
                //Token拦截器：统一Header参数处理
                .addInterceptor { chain: Interceptor.Chain ->
                    val build = chain.request().newBuilder()
                        .addHeader(HttpClient.tokenKey, HttpClient.tokenValue)
                        .addHeader(HttpClient.versionKey, HttpClient.versionValue)
                        .addHeader(HttpClient.jpushKey, HttpClient.jpushValue)
                        .addHeader(HttpClient.deviceTypeKey, HttpClient.deviceTypeValue)
                        .build()
                    chain.proceed(build)
                }
                //LOG 拦截器
                .addInterceptor(BaseHttpLoggingInterceptor(object : BaseHttpLoggingInterceptor.Logger {
                    override fun log(message: String) {
                        // The line is decoded once, and the same text goes both to the log and to
                        // the listener.
                        val decode = AppUtil.decode(message)
                        LogUtil.show(decode, "请求日志")
                        // 解析后编写消息 监听
                        httpMessage?.httpMessage(decode)
                    }
                })
                    .setLevel(BaseHttpLoggingInterceptor.Level.BODY))
                //连接超时时间
                .connectTimeout(HttpClient.CONNECT_TIME_OUT, TimeUnit.SECONDS)
                //读数据超时时间
                .readTimeout(HttpClient.READ_TIME_OUT, TimeUnit.SECONDS)
                .build()!!)
            //添加Gson转换器
            .addConverterFactory(GsonConverterFactory.create(gson))
            //添加Retrofit到RxJava的转换器
            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))!!
            .build()
        return retrofit.create(API::class.java)
    }

    /*** 获取接口对象 */
    fun create(httpMessage: IHttpMessage): API {
        // The listener is set before get() runs, so the client built there reports to it from its
        // first request.
        this.httpMessage = httpMessage
        return get()
    }
}
