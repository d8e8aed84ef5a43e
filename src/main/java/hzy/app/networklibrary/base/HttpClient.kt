/*
 * Builds the app's Retrofit API object and supplies the values its requests depend on: the server
 * address, the WebSocket address and the header values. Each create call builds a new Gson, OkHttp
 * client and Retrofit instance, so nothing is cached between calls. The interceptor reads the
 * header getters on every request, so a change of token, user id or version takes effect on the
 * next request without rebuilding the client. HttpClientInstance reuses the address, the header
 * getters and the timeouts from here.
 */
package hzy.app.networklibrary.base

import com.google.gson.GsonBuilder
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getFirstResumeApp
import hzy.app.networklibrary.util.getHttpUrlLocal
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.getUserId
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import rx.schedulers.Schedulers

/*** 类描述 网络请求客户端 */
object HttpClient {
    /*** HOST 本地 */
    const val baseURLLocal = "http://192.168.0.106:9097/app/"


    /*** HOST 远程 */
    const val baseURLNetWork = "https://api.service.example/app/"


    /**
     * Used as it stands only when baseUrl() returns the remote host; getWebSocketUrl derives the
     * WebSocket address from any other base.
     */
    private const val URLWebSocket = "wss://api.service.example/app/ws/privateLetterWebSocket/"

    /**
     * These constants hold the same header names that the getters below return.
     */
    const val TOKEY_KEY = "token_kh"
    const val VERSION_KEY = "version_android"
    const val JPUSH_REGISTRATION_KEY = "registrationId"
    const val DEVICE_TYPE_KEY = "deviceType"
    const val LANGUAGE_KEY = "Accept-Language"


    val tokenKey: String
        get() {
            return "token_kh"
        }

    val tokenValue: String
        get() {
            // When the remote host string contains "192.168", the header carries the numeric user
            // id, with id 0 sent as an empty string; otherwise it carries the stored login token.
            return if (baseURLNetWork.contains("192.168")) {
                if (getUserId(App.instance()) != 0) getUserId(App.instance())
                    .toString() else ""
            } else {
                getToken(App.instance())
            }
        }

    val versionKey: String
        get() {
            return "version_android"
        }

    val versionValue: String
        get() {
            // The versionCode of the installed package is sent as text, so a versionCode of 12
            // becomes the header value "12".
            return App.instance().packageManager.getPackageInfo(App.instance().packageName, 0).versionCode.toString()

        }
    val jpushKey: String
        get() {
            return "registrationId"
        }

    val jpushValue: String
        get() {
            if (isAllowLoadSdk) {
            }
            return ""
        }
    val deviceTypeKey: String
        get() {
            return "deviceType"
        }

    val deviceTypeValue: String
        get() {
            return "1"
        }

    /*** 判断当前环境是否允许加载SDK */
    //判断当前环境是否允许加载SDK
    val isAllowLoadSdk: Boolean
        get() {
            // Login state is taken from tokenValue, so an empty token, or user id 0 on a LAN host,
            // counts as logged out.
            val userId = tokenValue
            // 用户未登录情况下，以及app第一启动状态下，不允许加载三方Sdk
            return if (userId.isNotEmpty() && !getFirstResumeApp(App.instance())) {
                true
            } else {
                false
            }
        }

    /**
     * The server's address: the system property "app.server" where a run or a test points the app
     * at a server of its own (e.g. http://127.0.0.1:8099/app/), else the local/online switch that
     * SettingActivity stores.
     */
    fun baseUrl(): String {
        return System.getProperty("app.server") ?: if (App.instance().getHttpUrlLocal()) baseURLLocal else baseURLNetWork
    }

    /*** 获取websocket链接 */
    fun getWebSocketUrl(): String {
        val base = if (baseUrl() == baseURLNetWork) URLWebSocket else baseUrl().replaceFirst("http", "ws") + "ws/privateLetterWebSocket/"
        // The user id is appended as the last path segment, so id 35 ends the URL with
        // ".../privateLetterWebSocket/35".
        val url = base + getUserId(App.instance())
        LogUtil.show("URLWebSocket:$url", "WebSocketUtil")
        return url
    }


    /**
     * Both timeouts are in seconds, because both client builders apply them with TimeUnit.SECONDS.
     */
    const val CONNECT_TIME_OUT: Long = 15
    const val READ_TIME_OUT: Long = 15

    /*** 创建Api对象 */
    private fun get(): API {
        val gson = GsonBuilder()
            .registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
            .create()
        // The header interceptor is added before the logging interceptor, so the logged requests
        // already carry the added headers. The RxJava adapter created with Schedulers.io() makes
        // calls subscribe on the IO scheduler unless the caller picks another.
        val retrofit = Retrofit.Builder()
            //服务器地址
            .baseUrl(baseUrl())
            //配置Http 请求客户端
            .client(OkHttpClient.Builder()
                //Token拦截器：统一Header参数处理
                .addInterceptor { chain: Interceptor.Chain ->
                    val build = chain.request().newBuilder()
                        .addHeader(tokenKey, tokenValue)
                        .addHeader(versionKey, versionValue)
                        .addHeader(jpushKey, jpushValue)
                        .addHeader(deviceTypeKey, deviceTypeValue)
                        .build()
                    chain.proceed(build)
                }
                //LOG 拦截器
                .addInterceptor(BaseHttpLoggingInterceptor(object : BaseHttpLoggingInterceptor.Logger {
                    override fun log(message: String) {
                        LogUtil.show(AppUtil.decode(message), "请求日志")
                    }
                })
                    .setLevel(BaseHttpLoggingInterceptor.Level.BODY))
                //连接超时时间
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                //读数据超时时间
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .build())
            //添加Gson转换器
            .addConverterFactory(GsonConverterFactory.create(gson))
            //添加Retrofit到RxJava的转换器
            .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))!!
            .build()
        return retrofit.create(API::class.java)
    }

    /*** 获取接口对象 */
    fun create(): API {
        return get()
    }
}
