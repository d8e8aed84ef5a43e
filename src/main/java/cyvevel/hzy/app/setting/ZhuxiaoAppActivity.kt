/*
 * Lets a signed-in user cancel their account after re-entering their phone number, verifying it
 * against the stored number, and supplying an SMS code. A tap on the code button sends a code
 * request. On success a background Timer posts a message to mHandler once per second, and initTime
 * uses the shared time field to count the button down on the main thread. The confirm button
 * checks the inputs, shows a confirmation dialog, and then calls zhuxiaoAccount. A successful call
 * clears login data, closes the socket connection and returns to SplashActivity.
 */
package cyvevel.hzy.app.setting

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContentVertical
import hzy.app.networklibrary.view.TextViewApp
import java.util.Timer
import java.util.TimerTask
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.App
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.common.SplashActivity
import cyvevel.hzy.app.login.LoginUtil
import cyvevel.hzy.app.util.isNoLoginToLogin

/**
 * @功能: 注销app
 */
class ZhuxiaoAppActivity : AppBaseActivity() {

    companion object {
        /**
         * Starts the screen only when isNoLoginToLogin returns false for the calling activity;
         * otherwise nothing is launched here.
         */
        fun newInstance(mContext: BaseActivity) {
            if (mContext.isNoLoginToLogin()) {
                val intent = Intent(mContext, ZhuxiaoAppActivity::class.java)
                mContext.startActivity(intent)
            }
        }
    }


    //验证码定时器
    private var timer: Timer? = null
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so messages sent from the Timer thread are handled where views may be
     * touched.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler() {

        // Each message, whatever its what value, advances the countdown by exactly one step.
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }

    //默认获取验证码为60倒计时
    private var time = 60

    override fun getLayoutId(): Int {
        return R.layout.setting_activity_zhuxiao_app
    }

    override fun getEmptyLayout(): View =
        findViewById<LinearLayout>(R.id.root_layout)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("注销账号")

        val yzm = findViewById<LayoutTextWithContentVertical>(R.id.yanzhengma)
        AppUtil.setNumberEditNoLimit(yzm.contentEdit, 6)
        val codeText = findViewById<TextViewApp>(R.id.code_time_text)
        codeText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }

                //获取验证码
                val content = findViewById<LayoutTextWithContentVertical>(R.id.yanzhegnshoujihao)

                val phoneStr = content.getContentTextStr()
                if (!AppUtil.isPhoneNo(phoneStr)) {
                    mContext.showToast("请输入正确的手机号")
                    return
                }
                // The code button is disabled before the request goes out so that repeated taps
                // cannot ask for a second code; it is enabled again by the request's error
                // callback or when the countdown reaches zero.
                AppUtil.hideInput(mContext)
                val textViewCode = findViewById<TextViewApp>(R.id.code_time_text)
                textViewCode.isEnabled = false
                requestGetCode(phoneStr)
            }

        })

        val confirmText = findViewById<TextViewApp>(R.id.confirm_text)
        confirmText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (AppUtil.isFastClick()) {
                    return
                }

                val yanzheng = findViewById<TextViewApp>(R.id.yanzheng)
                // The verification text is checked only while the verify label is visible. It is
                // compared with the exact success text that the verify click handler writes, so
                // any other text blocks confirmation.
                if (yanzheng.visibility == View.VISIBLE) {
                    if (yanzheng.text.toString() != "验证成功") {
                        mContext.showToast("请先验证当前手机号")
                        return
                    }
                }

                //注销账号
                val content = findViewById<LayoutTextWithContentVertical>(R.id.yanzhegnshoujihao)
                val phoneStr = content.getContentTextStr()
                if (!AppUtil.isPhoneNo(phoneStr)) {
                    mContext.showToast("请输入正确的手机号")
                    return
                }

                // Only emptiness is checked here; the code's length and digits are not validated
                // before the request.
                val code = findViewById<LayoutTextWithContentVertical>(R.id.yanzhengma)
                val codeStr = code.getContentTextStr()
                if (TextUtils.isEmpty(codeStr)) {
                    mContext.showToast("请输入验证码")
                    return
                }

                val dialog = AppTipDialogFragment.newInstance(
                    "确认注销当前账号吗？",
                    true,
                    true,
                    "确认注销",
                    "取消"
                )
                // The cancel request is sent only from the confirm callback; dismissing or
                // cancelling the dialog sends nothing.
                dialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        requestZhuxiaoAccount(phoneStr, codeStr)
                    }
                }
                dialog.show(
                    mContext.supportFragmentManager,
                    AppTipDialogFragment::class.java.name
                )
            }

        })

        // The phone field is prefilled with the stored phone, so the verify check passes unless
        // the user edits the number.
        val phone = mContext.getPhone()
        val phoneNaberText = findViewById<LayoutTextWithContentVertical>(R.id.yanzhegnshoujihao)
        phoneNaberText.setContentStr(phone)

        val yanzhengText = findViewById<TextViewApp>(R.id.yanzheng)
        yanzhengText.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val status = yanzhengText.text.toString()
                // Once the label shows success, further taps return early, even if the phone field
                // is edited afterwards.
                if (status == "验证成功") {
                    return
                }
                if (AppUtil.isFastClick()) {
                    return
                }
                //验证当前手机号码
                val content = findViewById<LayoutTextWithContentVertical>(R.id.yanzhegnshoujihao)
                val inputPhone = content.getContentTextStr()
                if (!AppUtil.isPhoneNo(inputPhone)) {
                    mContext.showToast("请输入正确的手机号")
                    return
                }

                // Verification is purely local: it compares the typed number with the stored one
                // and makes no network call.
                if (inputPhone == mContext.getPhone()) {
                    yanzhengText.text = "验证成功"
                }else {
                    yanzhengText.text = "验证失败"
                }
            }

        })
    }


    /**
     * 调用注销APi
     */
    fun requestZhuxiaoAccount(phone: String, code: String) {
        AppUtil.hideInput(mContext)
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.zhuxiaoAccount(phone, code), mContext,
            this,
            object : HttpObserver<String>(mContext) {

                override fun next(t: BaseResponse<String>) {
                    // Order of success handling: common response handling first, then a toast with
                    // the server message, then local login data is cleared, then the socket is
                    // closed if the application is App and has a socket util, and finally the
                    // splash screen opens and this screen finishes.
                    BaseRequestUtil.nextInfoCommon(mContext, this@ZhuxiaoAppActivity, null, 1)
                    mContext.showToastCenterText(t.msg)
                    LoginUtil.clearLoginInfo(mContext)

                    val application = application
                    if (application is App) {
                        val webSocketUtil = application.getWebSocketUtil()
                        webSocketUtil?.closeConnect()
                    }

                    SplashActivity.newInstance(mContext, true)
                    finish()
                }

                override fun error(errorInfo: String?) {
                    // On failure the user stays on this screen with their inputs intact and can
                    // retry.
                    BaseRequestUtil.errorInfoCommon(mContext, this@ZhuxiaoAppActivity, errorInfo, null, 1)
                }
            })
    }

    private fun requestGetCode(phone: String) {
        AppUtil.hideInput(mContext)
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.sendCode(phone,  4),  mContext, this, object :
            HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ZhuxiaoAppActivity, null, 1)
                // The qualifier selects the activity's private next(), which shows the sent toast
                // and starts the countdown, rather than the observer's next(t).
                this@ZhuxiaoAppActivity.next()
            }

            override fun error(errorInfo: String?) {
                // Re-enabling the button here is the only way a failed send can be retried,
                // because no countdown is running.
                val textViewCode = findViewById<TextViewApp>(R.id.code_time_text)
                textViewCode.isEnabled = true
                BaseRequestUtil.errorInfoCommon(mContext, this@ZhuxiaoAppActivity, errorInfo, null, 1)
            }
        })
    }

    override fun initPresenter() {

    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops its thread from posting more ticks, and clearing the handler
        // drops ticks already queued, so initTime never touches views after the screen is
        // destroyed.
        if (null != timer) {
            timer?.cancel()
        }
        mHandler.removeCallbacksAndMessages(null)
    }
    /**
     * 验证码倒计时，每秒刷新一次
     */
    private fun initTime() {
        // Worked example: time starts at 60 and the first tick fires immediately, so the button
        // shows 59. Ticks 2 to 59 show 58 down to 1. The sixtieth tick reaches 0, cancels the
        // timer, resets time to 60 and re-enables the button with the resend text.
        time--
        if (time <= 0) {
            timer?.cancel()
            time = 60
            val textViewCode = findViewById<TextViewApp>(R.id.code_time_text)
            textViewCode.isEnabled = true
            textViewCode.text = getString(R.string.login_yzm_cxhq)
        } else {
            val textViewCode = findViewById<TextViewApp>(R.id.code_time_text)
            textViewCode.isEnabled = false
            textViewCode.text = time.toString() + getString(R.string.login_second_tip)
        }
    }

    /**
     * 成功获取验证码，并开启定时器
     */
    private fun next() {
        mContext.showToast(getString(R.string.login_yzm_send_tip_text))

        // Any earlier timer is cancelled first, so two timers never tick together and double the
        // countdown speed.
        timer?.cancel()

        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }

        // Zero delay and a 1000 ms period; the task runs on the Timer's own thread, which is why
        // it only posts a message instead of updating the view itself.
        timer?.schedule(task, 0, 1000)
    }


}
