/*
 * Builds a Retrofit API client. Its OkHttp chain adds a token header to every request, logs full
 * request and response bodies without the token line, and uses 10-second connect and read
 * timeouts. Gson uses NullStringToEmptyAdapterFactory, and RxJava calls are subscribed on the io
 * scheduler. Each create() call builds a new client, and nothing is cached.
 */
package hzy.app.networklibrary.base

import com.google.gson.GsonBuilder
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getToken
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit

object HttpClientTaobao {

    fun create(): API = get()

    private fun get(): API {
        val gson = GsonBuilder()
                //遇到后台返回null时，转化为字符串
                .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
                .create()
        val retrofit = Retrofit.Builder().baseUrl("https://api.91tool.com/")
                .client(OkHttpClient.Builder()
                        .addInterceptor(object : Interceptor {
                            @Throws(IOException::class)
                            override fun intercept(chain: Interceptor.Chain): Response {
                                val request = chain.request()
                                var builder= request.newBuilder()
                                // The token is read from the app instance on each request, so a
                                // changed token takes effect without rebuilding the client.
                                builder.addHeader("token_kh", getToken(App.instance()))
                                return chain.proceed(builder.build())
                            }
                        })
                        .addInterceptor(HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
                            // 不输出令牌请求头
                            if (!message.startsWith("token_kh:")) {
                                // The token interceptor runs first, so logged requests already
                                // carry the header. Lines starting with it are dropped before
                                // AppUtil.decode and logging.
                                LogUtil.show(AppUtil.decode(message), "请求日志")
                            }
                        })
                                .setLevel(HttpLoggingInterceptor.Level.BODY))
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build()
        return retrofit.create(API::class.java)
    }
}
