/*
 * Base for every screen. It hooks into BaseActivity callbacks to prepare video caching, re-attach
 * the voice-room float view and handle shares and expired logins. onCreate skips the video proxy
 * when restartAllAct has already finished the page. The share and token callbacks talk to the
 * server or to App's WebSocketUtil. Any path that needs a fresh start goes back through
 * SplashActivity with the true flag and finishes the current page.
 */
package cyvevel.hzy.app.base

import android.app.Activity
import android.os.Bundle

import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getToken
import hzy.app.networklibrary.util.image.getProxy

import cyvevel.hzy.app.common.SplashActivity
import cyvevel.hzy.app.login.LoginUtil
import cyvevel.hzy.app.service.FloatUtil

/**
 * 应用所有页面的基类：悬浮窗、崩溃重启、点播初始化、分享结果、登录失效
 */
abstract class AppBaseActivity : BaseActivity() {

    /**
     * 动态/视频分享成功（服务器已记录），objectId 为分享的动态 id，列表和详情页据此把分享数加 1
     */
    class FenxiangDongtaiEvent(val objectId: Int)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // restartAllAct 已经结束本页面时不再初始化
        if (isFinishing) return
        initAlivcVod(this)
    }

    /**
     * 点播初始化：准备视频的边播边缓存代理。启动页（还没有申请存储权限）重写为空
     */
    open fun initAlivcVod(activity: Activity) {
        // Subclasses may override this as empty. onCreate then does no cache setup for that page.
        getProxy(activity)
    }

    override fun onResume() {
        super.onResume()
        // 语音房的悬浮窗跟随当前页面，startFloatView 返回 false 的页面不显示
        if (startFloatView()) {
            FloatUtil.startFloatView(this)
        }
    }

    /**
     * 被系统回收后恢复：不恢复本页面，从启动页重新打开应用（启动页会关闭其余页面）
     */
    override fun restartAllAct(): Boolean {
        SplashActivity.newInstance(this, true)
        finish()
        // Returns true after starting the splash page and finishing this one.
        return true
    }

    /**
     * 分享成功：带动态 id 的分享通知服务器记一次分享，成功后发 FenxiangDongtaiEvent
     */
    override fun shareResult(vodId: Int?) {
        if (vodId == null) return
        // The request is tied to this page through mContext and this. Only a successful reply
        // posts the event, so lists and detail pages leave their share counts unchanged when
        // recording fails.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().fenxiangDongtai(vodId), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                EventBusUtil.post(FenxiangDongtaiEvent(vodId))
            }

            // A failed share record is ignored: no event is posted and nothing is shown.
            override fun error(errorInfo: String?) {
            }
        })
    }

    /**
     * 登录失效（接口返回 401）：清除登录信息、断开私信长连接，从启动页重新进入（去登录）。
     * 没有登录信息时不处理，未登录访问需要登录的接口不会反复重启。
     */
    override fun tokenInvalid() {
        // The empty-token check makes a 401 with no stored login do nothing. The isFinishing check
        // stops a page that is already closing from clearing login and restarting a second time.
        if (hzy.app.networklibrary.util.getToken(this).isEmpty() || isFinishing) return
        LoginUtil.clearLoginInfo(mContext)
        (application as? App)?.getWebSocketUtil()?.closeConnect()
        SplashActivity.newInstance(mContext, true)
        finish()
    }
}
