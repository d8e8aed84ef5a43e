/*
 * Lets the user reset a password by checking the bound phone number, requesting an SMS code and
 * sending the code with a new password. Clicking yanzheng compares the typed number with getPhone
 * and writes a success or failure label, which confirm_text checks again before it submits.
 * code_time_text requests the code. On success, next() starts a Timer whose ticks post to
 * mHandler, and mHandler runs initTime to count down from 60 and then re-enable the button. A
 * successful update stores the returned login info and opens MainActivity. onDestroy cancels the
 * timer and clears pending messages.
 */
package cyvevel.hzy.app.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.setting_activity_update_pwd.*

import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.login.LoginUtil
import cyvevel.hzy.app.util.isNoLoginToLogin

/**
 *    desc   : 密码设置
 *
 */
class UpdatePwdActivity : AppBaseActivity() {

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.setting_activity_update_pwd
    }

    override fun initPresenter() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        layout_header.setTitle("密码设置")
        // The button is disabled before the request so that repeated taps can't send several
        // codes. error() re-enables it, and on success the countdown keeps it disabled.
        code_time_text.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener

            val contentTextStr = yanzhegnshoujihao.getContentTextStr()
            if (!AppUtil.isPhoneNo(contentTextStr)) {
                getMContext().showToast(
                    "请输入正确的手机号"
                )
                return@setOnClickListener
            }
            AppUtil.hideInput(getMContext())
            code_time_text.setEnabled(false)
            requestGetCode(contentTextStr)
        }
        confirm_text.setOnClickListener {
            if (AppUtil.isFastClick())
                return@setOnClickListener

            // The label text is the verification flag: it reads the success text only after
            // yanzheng's listener matched the number. The number is compared again because the
            // field may have been edited since then.
            if (yanzheng.text.toString() != "验证成功" || yanzhegnshoujihao.getContentTextStr() != getPhone(getMContext())) {
                getMContext().showToast(
                    "请先验证原绑定手机号"
                )
                return@setOnClickListener
            }
            val contentTextStr = yanzhegnshoujihao.getContentTextStr()
            if (!AppUtil.isPhoneNo(contentTextStr)) {
                getMContext().showToast(
                    "请输入正确的手机号"
                )
                return@setOnClickListener
            }
            val code = yanzhengma.getContentTextStr()
            if (TextUtils.isEmpty(code)) {
                getMContext().showToast("请输入验证码")
                return@setOnClickListener
            }
            val pwd = xinmima.getContentTextStr()
            if (TextUtils.isEmpty(pwd)) {
                getMContext().showToast("请输入新密码")
                return@setOnClickListener
            }

            requestUpdatePwd(contentTextStr, code, pwd)
        }


        // Masks the middle of numbers longer than 7 characters, keeping the first 3 and the last
        // 4, so 13812345678 becomes 138****5678. Shorter numbers are shown unmasked.
        var phone = getPhone(getMContext())
        if (phone.length > 7) {
            phone = phone.subSequence(0, 3).toString() + "****" + phone.substring(phone.length - 4)
        }
        yibangdingshoujihao.setContentStr(phone)
        yanzheng.setOnClickListener {
            // Once verification has succeeded, further clicks are ignored, so the label stays
            // fixed.
            if (yanzheng.text.toString() == "验证成功")
                return@setOnClickListener

            if (AppUtil.isFastClick())
                return@setOnClickListener
            val contentTextStr = yanzhegnshoujihao.getContentTextStr()
            if (!AppUtil.isPhoneNo(contentTextStr)) {
                getMContext().showToast(
                    "请输入正确的手机号"
                )
                return@setOnClickListener
            }
            if (contentTextStr == getPhone(getMContext())) {
                yanzheng.setText("验证成功")
            } else {
                yanzheng.setText("验证失败")
            }
        }

    }

    private fun requestUpdatePwd(phone: String, code: String, pwd: String) {
        getMContext().showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().updatePwd(phone, code, pwd),
            getMContext(),
            this,
            object : HttpObserver<LoginInfoBean>(getMContext()) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@UpdatePwdActivity, null, 1)
                    // Null data skips saving the login info and the navigation, so the user stays
                    // on this screen.
                    t.data?.apply {
                        initViewData(this)
                    }
                }

                override fun error(errorInfo: String) {
                    BaseRequestUtil.errorInfoCommon(
                        getMContext(),
                        this@UpdatePwdActivity,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    private fun requestGetCode(phone: String) {
        AppUtil.hideInput(getMContext() as Activity)
        getMContext().showDialogLoading(true)
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().sendCode(phone, 2),
            getMContext(),
            this,
            object : HttpObserver<String>(getMContext()) {
                override fun next(t: BaseResponse<String>) {
                    BaseRequestUtil.nextInfoCommon(getMContext(), this@UpdatePwdActivity, null, 1)
                    // The countdown starts only after the server has accepted the code request.
                    this@UpdatePwdActivity.next()
                }

                override fun error(errorInfo: String) {
                    // Re-enables the button so the user can try again after a failed request.
                    code_time_text.setEnabled(true)
                    BaseRequestUtil.errorInfoCommon(
                        getMContext(),
                        this@UpdatePwdActivity,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer and dropping queued messages keeps any tick from reaching initTime
        // after the views are gone.
        if (timer != null)
            timer!!.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * 60S 验证码延迟点击
     */
    private var timer: Timer? = null
    /**
     * Runs once per tick on the handler's thread. It decrements time first, so the first tick,
     * which fires at once because of schedule's zero delay, shows 59. At zero it cancels the timer
     * and resets time to 60 for the next request.
     */
    private fun initTime() {
        time--
        if (time <= 0) {
            if (timer != null)
                timer!!.cancel()
            time = 60
            code_time_text.setEnabled(true)
            code_time_text.setText(getString(R.string.login_yzm_cxhq))
        } else {
            code_time_text.setEnabled(false)
            code_time_text.setText("" + time + getString(R.string.login_second_tip))
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage updates the
     * views on the UI thread rather than on the Timer thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }

    private var time = 60
    /**
     * Any earlier timer is cancelled before a new one starts, so two countdowns never decrement
     * time together. time is not reset here; it is back at 60 only if the previous countdown
     * reached zero.
     */
    private fun next() {
        getMContext().showToast(
            getString(R.string.login_yzm_send_tip_text)
        )
        if (timer != null)
            timer!!.cancel()
        timer = Timer()
        // Fires at once and then every 1000 ms on the Timer's background thread; each run only
        // posts an empty message.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                mHandler.sendEmptyMessage(0)
            }
        }, 0, 1000)
    }

    /**
     * Saves the returned login data and then opens MainActivity; this activity is not finished
     * here.
     */
    private fun initViewData(data: LoginInfoBean) {
        LoginUtil.setLoginInfo(getMContext(),data)
        getMContext().showToastCenterText(
            "密码已重设"
        )
        MainActivity.newInstance(getMContext())
    }


    companion object {
        /**
         * Starts the screen only when isNoLoginToLogin returns true for the given context.
         */
        fun newInstance(mContext: BaseActivity) {
            val contextTemp = mContext as Context
            if (contextTemp.isNoLoginToLogin()) {
                mContext.startActivity(Intent(contextTemp, UpdatePwdActivity::class.java))
            }
        }
    }
}
