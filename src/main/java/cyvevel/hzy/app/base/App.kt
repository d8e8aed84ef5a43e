/*
 * Defers third-party SDK setup until the privacy terms have been accepted, and holds the handle to
 * the private-message connection. At launch, onCreate calls init only when getFirstResumeApp says
 * this is not the first run. On the first run, the agreement flow calls init later, and the isInit
 * flag turns any second call into a no-op. startWebSocketService stores the shared WebSocketUtil
 * instance, so pages read it back through getWebSocketUtil.
 */
package cyvevel.hzy.app.base

import com.umeng.socialize.UMShareAPI

import hzy.app.networklibrary.util.getFirstResumeApp
import hzy.app.networklibrary.util.getUserId

import cyvevel.hzy.app.websocket.WebSocketUtil

/**
 * 应用的 Application（清单里的 cyvevel.hzy.app.base.App）。
 * 三方 SDK 要等用户同意隐私协议之后才初始化：第一次打开时由 SplashActivity 的协议弹窗确认后调用 init()，
 * 以后每次启动在 onCreate 里直接调用。私信长连接由 startWebSocketService() 开启。
 */
class App : hzy.app.networklibrary.base.App() {

    /**
     * Lets the onCreate path and the agreement-dialog path both call init while the SDK is set up
     * only once per process.
     */
    private var isInit = false

    private var mWebSocketUtil: WebSocketUtil? = null

    /**
     * 私信长连接，startWebSocketService() 之前为 null
     */
    val webSocketUtil: WebSocketUtil?
        @JvmName("webSocketUtilValue")
        get() = mWebSocketUtil

    fun getWebSocketUtil(): WebSocketUtil? {
        return mWebSocketUtil
    }

    override fun onCreate() {
        super.onCreate()
        // 已经同意过协议（不是第一次打开）才在启动时初始化
        if (!getFirstResumeApp(this)) {
            init()
        }
    }

    /**
     * 同意协议后的初始化，只执行一次
     */
    fun init() {
        if (isInit) return
        isInit = true
        //友盟分享、第三方登录
        UMShareAPI.get(this)
    }

    /**
     * 开启私信长连接。换了登录账号时先断开上一个账号的连接；
     * 是否真正连接由 WebSocketUtil 判断（已登录、MainActivity 没有关闭长连接）。
     */
    fun startWebSocketService() {
        val util = WebSocketUtil.getInstance()
        mWebSocketUtil = util
        val lastUserId = util.lastUserId
        // A lastUserId of 0 means no account has connected yet. So the old connection is closed
        // before startWebSocket only when it belonged to a different, real account.
        if (lastUserId != 0 && lastUserId != getUserId(this)) {
            util.closeConnect()
        }
        util.startWebSocket()
    }
}
