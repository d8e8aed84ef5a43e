/*
 * Lets a logged-in user replace the phone number bound to their account, in three steps. First,
 * the user retypes the current number, which is compared on the device with the stored phone. That
 * result is kept only as the text of the yanzheng label. Second, an SMS code is requested for the
 * new number, which starts a 60-second countdown: a Timer posts a message each second to mHandler,
 * and the handler calls initTime on the main thread. Third, confirm checks that label, then
 * submits the new number and code, and on success saves the returned login info and opens the main
 * screen.
 */
package cyvevel.hzy.app.setting

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseActivity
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

import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.login.LoginUtil
import cyvevel.hzy.app.util.isNoLoginToLogin

class UpdateBindPhoneActivity : AppBaseActivity() {

    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("更换绑定手机号")

        // The button is disabled before the request so repeated taps cannot send twice. It is
        // enabled again only by the error callback or when the countdown reaches zero.
        findViewById<TextViewApp>(R.id.code_time_text).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            val contentTextStr = findViewById<LayoutTextWithContentVertical>(R.id.xinshoujihao).getContentTextStr()
            if (!AppUtil.isPhoneNo(contentTextStr)) {
                mContext.showToast("请输入正确的手机号")
                return@setOnClickListener
            }
            AppUtil.hideInput(mContext)
            findViewById<TextViewApp>(R.id.code_time_text).isEnabled = false
            requestGetCode(contentTextStr)
        }
        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener
            // Confirm is gated only on the label text written by the yanzheng listener below, so
            // both places must use the same string.
            if (findViewById<TextViewApp>(R.id.yanzheng).text.toString() != "验证成功") {
                mContext.showToast("请先验证原绑定手机号")
                return@setOnClickListener
            }
            val contentTextStr = findViewById<LayoutTextWithContentVertical>(R.id.xinshoujihao).getContentTextStr()
            if (!AppUtil.isPhoneNo(contentTextStr)) {
                mContext.showToast("请输入正确的手机号")
                return@setOnClickListener
            }
            val yanzheng = findViewById<LayoutTextWithContentVertical>(R.id.yanzhengma).getContentTextStr()
            if (TextUtils.isEmpty(yanzheng)) {
                mContext.showToast("请输入验证码")
                return@setOnClickListener
            }
            // The password argument is sent as an empty string, so only the phone number and code
            // carry data.
            requestBindPhoneUpdate(contentTextStr, yanzheng, "")
        }

        var phone = mContext.getPhone()
        // Masks the stored number for display, e.g. "13812345678" becomes "138****5678". Numbers
        // of seven characters or fewer are shown unmasked.
        if (phone.length > 7) {
            phone = phone.subSequence(0, 3).toString() + "****" + phone.substring(phone.length - 4)
        }
        findViewById<LayoutTextWithContentVertical>(R.id.yibangdingshoujihao).setContentStr(phone)
        findViewById<TextViewApp>(R.id.yanzheng).setOnClickListener {
            // Once verified, further taps return early, so a success cannot be turned back into a
            // failure.
            if (findViewById<TextViewApp>(R.id.yanzheng).text.toString() == "验证成功") {
                return@setOnClickListener
            }
            if (AppUtil.isFastClick())
                return@setOnClickListener
            val phone = findViewById<LayoutTextWithContentVertical>(R.id.yanzhegnshoujihao).getContentTextStr()
            if (!AppUtil.isPhoneNo(phone)) {
                mContext.showToast("请输入正确的手机号")
                return@setOnClickListener
            }
            // Compares against the full stored phone, not the masked text shown in
            // yibangdingshoujihao.
            if (phone == mContext.getPhone()) {
                findViewById<TextViewApp>(R.id.yanzheng).text = "验证成功"
            } else {
                findViewById<TextViewApp>(R.id.yanzheng).text = "验证失败"
            }
        }
    }

    /**
     * Shows the loading dialog, then calls bindPhone with the constant 1. Success goes through
     * nextInfoCommon and reaches initViewData only when data is non-null; a null data ends the
     * flow with no change.
     */
    private fun requestBindPhoneUpdate(phone: String, code: String, pwd: String) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().bindPhone(phone, code, pwd, 1),
            mContext,
            this,
            object : HttpObserver<LoginInfoBean>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@UpdateBindPhoneActivity, null, 1)
                    t.data?.apply {
                        initViewData(this)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@UpdateBindPhoneActivity, errorInfo, null, 1)

                }

            })
    }

    /**
     * On success it calls next() to start the countdown. Failure does not start the timer.
     */
    private fun requestGetCode(phone: String) {
        AppUtil.hideInput(mContext)
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().sendCode(phone, 1),
            mContext,
            this,
            object : HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@UpdateBindPhoneActivity, null, 1)
                    next()
                }

                override fun error(errorInfo: String?) {
                    // Re-enables the button that the click handler disabled, so the user can retry
                    // after a failed send.
                    findViewById<TextViewApp>(R.id.code_time_text).isEnabled = true
                    BaseRequestUtil.errorInfoCommon(mContext, this@UpdateBindPhoneActivity, errorInfo, null, 1)

                }

            })
    }

    override fun initPresenter() {
    }

    companion object {
        /**
         * Starts the screen only when isNoLoginToLogin returns true; otherwise nothing is launched
         * here.
         */
        fun newInstance(mContext: BaseActivity) {
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(Intent(mContext, UpdateBindPhoneActivity::class.java))
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.setting_activity_update_bind_phone
    }

    private var timer: Timer? = null
    /**
     * TimerTask.run executes on the timer's own thread, so views are updated by sending a message
     * here, and handleMessage then runs initTime on the main thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }
    /**
     * Seconds left in the countdown. It is decremented before display and reset to 60 when it
     * reaches zero.
     */
    private var time = 60

    override fun onDestroy() {
        super.onDestroy()
        if (timer != null) {
            timer?.cancel()
        }
        // Drops queued ticks so initTime cannot touch views after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Ticks come at 0 s, 1 s and so on. Tick k leaves time at 60 − k, so the label shows 59 down
     * to 1. The 60th tick, at about 59 s, reaches 0, cancels the timer, resets the count and
     * re-enables the button.
     */
    private fun initTime() {
        time--
        if (time <= 0) {
            if (timer != null) {
                timer?.cancel()
            }
            time = 60
            findViewById<TextViewApp>(R.id.code_time_text).isEnabled = true
            findViewById<TextViewApp>(R.id.code_time_text).text = getString(R.string.login_yzm_cxhq)
        } else {
            findViewById<TextViewApp>(R.id.code_time_text).isEnabled = false
            findViewById<TextViewApp>(R.id.code_time_text).text =
                time.toString() + getString(R.string.login_second_tip)
        }
    }

    private fun next() {
        mContext.showToast(getString(R.string.login_yzm_send_tip_text))
        // Cancels any earlier timer so two tasks never decrement time together.
        if (timer != null) {
            timer?.cancel()
        }
        timer = Timer()
        val task = object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }
        // Zero delay makes the first tick run at once, and the 1000 ms period drives the
        // one-second steps.
        timer?.schedule(task, 0, 1000)
    }

    /**
     * Saves the returned login info before opening MainActivity, so the new screen reads the
     * updated session.
     */
    private fun initViewData(data: LoginInfoBean) {
        LoginUtil.setLoginInfo(mContext, data)
        mContext.showToastCenterText("已更换绑定")
        MainActivity.newInstance(mContext)
    }
}
