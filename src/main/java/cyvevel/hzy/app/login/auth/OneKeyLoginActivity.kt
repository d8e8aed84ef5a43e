/*
 * Runs a one-tap phone-number login and then routes the user to the right screen. initView first
 * calls sdkInit, which builds the token listener and the PhoneNumberAuthHelper, then calls
 * oneKeyLogin, which checks the environment, configures the auth page and asks for a login token.
 * Each step reports back through the listener. A token leads to requestGetPhone, then
 * requestLoginByCode, then initViewData. Any failure along the way goes to getPhoneInfoFail, which
 * opens the regular login screen and finishes this activity. A separate branch fetches a device
 * list and matches this device against it on a background thread.
 */
package cyvevel.hzy.app.login.auth

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.ShebeiInfoBean
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getIsHasBaseInfo
import hzy.app.networklibrary.util.getIsHasBaseSignInfo
import hzy.app.networklibrary.util.showToast

import java.lang.ref.WeakReference
import java.util.UUID

import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.common.MD5Util
import cyvevel.hzy.app.login.LoginRegisterTabLayoutTaskActivity
import cyvevel.hzy.app.login.LoginUtil
import cyvevel.hzy.app.mine.UpdateUserInfoBaseActivity

import org.json.JSONObject

import rx.schedulers.Schedulers

/**
 * 一键登录/号码认证
 */
class OneKeyLoginActivity : AppBaseActivity() {

    /**
     * Created in sdkInit and fetched again in oneKeyLogin with the same listener; every later call
     * is null-safe, so nothing happens if it is still null.
     */
    private var mPhoneNumberAuthHelper: PhoneNumberAuthHelper? = null
    private var mTokenResultListener: TokenResultListener? = null
    /**
     * Built in initView from the helper, so sdkInit must run first or the config gets a null
     * helper.
     */
    private var mUIConfig: BaseUIConfig? = null

    override fun getLayoutId(): Int = R.layout.demo_activity_login

    override fun initPresenter() {

    }

    override fun getEmptyLayout(): View? {

        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so the other open activities are closed before this one
        // finishes its own setup.
        AppManager.finishAllActivity()
        super.onCreate(savedInstanceState)

    }

    override fun initView() {

        sdkInit("YOUR_AUTH_SDK_SECRET_INFO")
        mUIConfig = BaseUIConfig.init(1, this, mPhoneNumberAuthHelper)

        oneKeyLogin()

    }

    /**
     * 初始化sdk
     *
     * @param secretInfo 号码认证 SDK 的秘钥信息
     */
    fun sdkInit(secretInfo: String) {
        // 创建 TokenResultListener 对象
        mTokenResultListener = object : TokenResultListener {
            // Dispatches on the result code; the three checks are independent ifs, so only the
            // block whose code matches runs. A parse exception falls back to the regular login
            // screen.
            override fun onTokenSuccess(s: String) {
                Log.e(TAG, "获取token成功：$s")
                try {
                    val ret = TokenRet.fromJson(s)
                    if ("600001" == ret?.code) {
                        Log.i(TAG, "唤起授权页成功：$s")
                        // This branch starts the device-list matching, which runs alongside the
                        // token flow and never ends the page.
                        requestShebeiInfo()

                    }
                    if ("600024" == ret?.code) {
                        Log.i(TAG, "终端支持认证：$s")
                    }
                    if ("600000" == ret?.code) {
                        Log.i(TAG, "获取token成功：$s")
                        // ret is non-null here because the code comparison matched, so the token
                        // is passed on to exchange for a phone number.
                        requestGetPhone(ret.token)

                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    getPhoneInfoFail()
                }
            }

            // Every failure except 700000 falls back to the regular login screen. 700000 only
            // closes the auth page and this activity, without opening another screen.
            override fun onTokenFailed(s: String) {
                Log.e(TAG, "获取token失败：$s")
                try {
                    val ret = TokenRet.fromJson(s)
                    //返回码为 700000 时直接关闭授权页并结束当前页面
                    if ("700000" == ret?.code) {
                        mPhoneNumberAuthHelper?.quitLoginPage()
                        finish()
                    } else {
                        getPhoneInfoFail()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    getPhoneInfoFail()
                }
            }
        }
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper
                .getInstance(applicationContext, mTokenResultListener)
        // Turns on the helper's reporter logging, which is used only for diagnostics.
        mPhoneNumberAuthHelper?.reporter?.setLoggerEnable(true)

        mPhoneNumberAuthHelper?.setAuthSDKInfo(secretInfo)

    }

    /**
     * 获取手机号
     */
    private fun requestGetPhone(token: String) {
        // Sends the SDK token to the app server; a null or empty number in the response is handled
        // the same way as a network error.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.getMobile(token),
                mContext, this,
                object : HttpObserver<String>(mContext) {
                    override fun error(errorInfo: String?) {
                        mContext.showToast("获取手机号失败")
                        getPhoneInfoFail()
                    }

                    override fun next(t: BaseResponse<String>) {
                        if (!t.data.isNullOrEmpty()) {
                            requestLoginByCode(t.data!!)
                        } else {
                            mContext.showToast("获取手机号失败")
                            getPhoneInfoFail()
                        }

                    }

                })

    }

    /**
     * 根据手机号登录
     */
    private fun requestLoginByCode(phone: String, code: String = "2020") {
        // Signs in with the phone number and a code, which defaults to "2020" when the caller
        // passes none. A server error message is shown if present, otherwise a generic failure
        // toast.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.loginByCode(phone, code), mContext,
                this, object : HttpObserver<LoginInfoBean>(mContext) {
            override fun error(errorInfo: String?) {
                mContext.showToast(if (errorInfo.isNullOrEmpty()) "登录失败" else errorInfo)
                getPhoneInfoFail()
            }

            override fun next(t: BaseResponse<LoginInfoBean>) {
                if (t.data != null) {
                    initViewData(t.data!!)
                } else {
                    mContext.showToast("登录失败")
                    getPhoneInfoFail()
                }

            }

        })

    }

    /**
     * 根据用户类型跳转到对应页面
     */
    private fun initViewData(data: LoginInfoBean) {
        // The login info is stored first because the two checks below read from the context
        // afterwards.
        LoginUtil.setLoginInfo(mContext, data)
        // Checks run in order: missing base info opens the tab screen with argument 10, missing
        // sign info opens the profile form, and otherwise the main screen opens. The auth page is
        // closed and this activity finished in every case.
        if (getIsHasBaseInfo(mContext) == 0 ) {
            LoginRegisterTabLayoutTaskActivity.newInstance(mContext, 10, 0, false)
        }else if (getIsHasBaseSignInfo(mContext) == 0) {//是否有填写基本信息
            UpdateUserInfoBaseActivity.newInstance(mContext)
        } else {
            MainActivity.newInstance(mContext)
        }
        mPhoneNumberAuthHelper?.quitLoginPage()

        finish()
    }

    private fun getPhoneInfoFail() {
        // Opens the login/register screen with argument 1, unlike the 10 used in initViewData,
        // then closes the auth page and this activity, so every failure path ends here.
        LoginRegisterTabLayoutTaskActivity.newInstance(mContext, 1, 0, false)
        mPhoneNumberAuthHelper?.quitLoginPage()
        finish()
    }


    /**
     * 开始登录
     */
    private fun oneKeyLogin() {
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(applicationContext, mTokenResultListener)
        // The environment check result also arrives through mTokenResultListener.
        mPhoneNumberAuthHelper?.checkEnvAvailable(2)

        mUIConfig?.configAuthPage()
            // Waits up to 5000 ms for a token and shows the loading view until the listener routes
            // to another screen.
            getLoginToken(5000)

    }

    /**
     * 移除监听器
     */
    override fun onDestroy() {
        super.onDestroy()
        // Detaches the listener so SDK callbacks that arrive after destruction no longer reach
        // this activity.
        mPhoneNumberAuthHelper?.setAuthListener(null)
    }


    fun getLoginToken(timeOut: Int) {
        mPhoneNumberAuthHelper?.getLoginToken(this@OneKeyLoginActivity, timeOut)
        showEmptyLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        mUIConfig?.onResume()
    }


    /**
     * Holds the activity only through a WeakReference, so a pending device-list request does not
     * keep a destroyed activity alive; if the activity is gone, the response is dropped.
     */
    private class MyHttpObserver(mContext: OneKeyLoginActivity) : HttpObserver<List<ShebeiInfoBean>>(mContext) {
        val weakReferenceActivity: WeakReference<OneKeyLoginActivity>

        init {
            weakReferenceActivity = WeakReference(mContext)
        }

        override fun error(errorInfo: String?) {

        }

        override fun next(t: BaseResponse<List<ShebeiInfoBean>>) {
            weakReferenceActivity.get()?.let { activity ->
                t.data?.let { list ->
                    ExecutorObj.newExecutorService().execute(object : Runnable {
                        override fun run() {
                            try {
                                for (it in list) {
                                    LogUtil.show("it.imei：" + it.imei + "  it.androidid: " + it.androidid, "设备信息")
                                    //设备 IMEI 或 Android ID 的 MD5 与返回的设备信息匹配
                                    if (it.imei == MD5Util.getMD5(AppUtil.getPhoneIMEI()) || it.androidid == MD5Util.getMD5(AppUtil.getAndroidId())) {
                                        LogUtil.show("有匹配到广告信息", "设备信息")
                                        if (!it.callbackUrl.isNullOrEmpty()) {
                                            activity.runOnUiThread(object : Runnable {
                                                override fun run() {

                                                    // Posted to the UI thread because
                                                    // requestShujuHuichuan uses the activity's context.
                                                    activity.requestShujuHuichuan(it.callbackUrl, 0)
                                                }
                                            })
                                        }
                                        // Stops at the first match even when its callbackUrl is
                                        // empty, so later entries are never reported.
                                        break
                                    }
                                }
                            } catch (e: java.lang.Exception) {
                                LogUtil.show("发生异常", "设备信息")
                                e.printStackTrace()
                            }

                        }
                    })
                }


            }
        }

    }

    /**
     * 上传数据到广告平台
     */
    internal fun requestShujuHuichuan(url: String?, eventType: Int) {
        // A null url returns before any request is made. Both handlers are empty, so the result of
        // the upload is ignored.
        BaseRequestUtil.httpApi.shujuHuichuan(url ?: return, eventType)
                .observeOn(Schedulers.io())
                .subscribe(object : HttpObserver<String>(mContext) {
                    override fun error(errorInfo: String?) {
                    }

                    override fun next(t: BaseResponse<String>) {
                    }

                })
    }

    /**
     * 获取设备列表并匹配本机
     */
    private fun requestShebeiInfo() {
        requestShebeiList()
    }

    /**
     * 获取设备列表并匹配本机
     */
    private fun requestShebeiList() {
        LogUtil.show("IMEI:" + AppUtil.getPhoneIMEI() + "===MD5  IMEI:" + MD5Util.getMD5(AppUtil.getPhoneIMEI()) +
            "==androidId:"+ AppUtil.getAndroidId()+ "===MD5 androidId:"+MD5Util.getMD5(AppUtil.getAndroidId()), "设备信息")
        // The response is observed on the io scheduler, so MyHttpObserver.next runs off the main
        // thread.
        BaseRequestUtil.httpApi.getShebeiList()
                .observeOn(Schedulers.io())
                .subscribe(MyHttpObserver(this@OneKeyLoginActivity))
    }


    companion object {


        private val TAG = OneKeyLoginActivity::class.java.simpleName

        /**
         * 根据token获取手机号
         * @param token 登录 token
         * @return
         */
        fun getPhoneNumber(token: String): String {
            // Returns an empty string if building the JSON throws.
            var phoneNumber = ""
            try {
                Log.i(TAG, "一键登录换号：token: " + token)
                //此处模拟手机号码的返回
                Thread.sleep(500)
                val `object` = JSONObject()
                // Each call produces a different account value because it is a fresh random UUID,
                // alongside a fixed phoneNumber string and the given token.
                `object`.put("account", UUID.randomUUID().toString())
                `object`.put("phoneNumber", "***********")
                `object`.put("token", token)
                phoneNumber = `object`.toString()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return phoneNumber
        }
    }
}
