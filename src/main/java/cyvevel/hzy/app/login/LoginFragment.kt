/*
 * Runs one phone-number form that logs in by code or password, registers, resets a password, or
 * binds or changes a bound phone, depending on the entryType argument. newInstance puts entryType,
 * dealType and title in the arguments, onCreate reads them back, and initView calls initViewType
 * to hide the rows the mode doesn't use before wiring the listeners. The confirm button validates
 * only the rows still visible, checks the agreement on the hosting activity, saves or clears
 * remembered credentials, and then requestData sends the mode's request; the responses that carry
 * data, and the code-login path, end in initViewData, which stores the login info and opens the
 * next screen. A code request starts a one-second Timer whose task posts to mHandler, so initTime
 * updates the countdown on the handler's thread, and onDestroy cancels both.
 */
package cyvevel.hzy.app.login

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputFilter
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getIsHasBaseInfo
import hzy.app.networklibrary.util.getIsHasBaseSignInfo
import hzy.app.networklibrary.util.getRemeberPwd
import hzy.app.networklibrary.util.setLastAccount
import hzy.app.networklibrary.util.setLastPwd
import hzy.app.networklibrary.util.setRemeberPwd
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.EditTextApp
import hzy.app.networklibrary.view.TextViewApp

import java.util.Timer
import java.util.TimerTask

import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.UpdateUserInfoBaseActivity

class LoginFragment : BaseFragment() {

    companion object {
        /**
         * @param entryType 0验证码登录 1,4,5,6账号密码登录 2注册 3更新密码 7绑定手机 8更换绑定
         * @param dealType 处理类型
         * @param title 顶部标题文本
         */
        fun newInstance(entryType:Int,dealType:Int,title:String): LoginFragment {
            // The values go into the arguments Bundle so they come back after the fragment is
            // recreated; onCreate reads them under the same keys.
            val fragment = LoginFragment()
            val bundle=Bundle()
            bundle.putInt("entryType",entryType)
            bundle.putInt("dealType",dealType)
            bundle.putString("title",title)
            fragment.arguments=bundle
            return fragment
        }
    }

    /**
     * These defaults stay when no arguments are set, and entryType 0 selects the code-login layout
     * and request.
     */
    private var entryType = 0
    private var dealType = 0
    private var title = ""

    override fun getLayoutId(): Int {
        return R.layout.login_fragment_login
    }

    /**
     * Returns the root FrameLayout as the base class's empty-state container; mView!! throws if
     * this is called before the view exists.
     */
    override fun getEmptyLayout(): View {
        return mView!!.findViewById<FrameLayout>(R.id.root_layout)
    }

    override fun initData() {

    }

    override fun initPresenter() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getInt returns 0 for a missing key, so a Bundle without entryType also falls into code
        // login, and a missing title becomes an empty string.
        if (arguments != null) {
            entryType = arguments!!.getInt("entryType")
            dealType=arguments!!.getInt("dealType")
            title = arguments!!.getString("title")?:""
        }
    }

    /**
     * True when dealType is 1 or entryType is register, reset, bind or change binding (2, 3, 7,
     * 8); the login entries 0, 1, 4, 5 and 6 give false unless dealType is 1.
     */
    private fun isToMain(): Boolean {
        if (dealType==1||entryType == 7||entryType==3||entryType==8||entryType==2) {
            return true
        }
        return false
    }

    /**
     * Maps the mode to the action code sent with sendCode: bind or change binding gives 1, reset
     * gives 2, register gives 0, and every other mode, code login included, gives 3. For example
     * entryType 8 sends action 1.
     */
    private fun getAction(): Int {
        return when (entryType) {
            7,8 -> 1
            3 -> 2
            2 -> 0
            else -> 3
        }
    }


    /**
     * Hides the rows a mode doesn't use. The confirm handler validates only rows that are still
     * VISIBLE, so what is hidden here decides which inputs get checked. An unknown entry type
     * changes nothing and leaves the layout as inflated.
     */
    private fun initViewType() {
        when (entryType) {
            // Code login hides both password rows and the forgot/register row, so only the phone
            // and code rows remain to be checked.
            0 -> {
                //验证码登录
                mView!!.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility = View.GONE
                mView!!.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility = View.GONE
                mView!!.findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility = View.GONE
                mView!!.findViewById<TextViewApp>(R.id.confirm_text).text =
                    getString(R.string.login_login_text)

                mView!!.findViewById<TextViewApp>(R.id.title_tip_text)
                    .visibility = View.VISIBLE
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text)
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.zc_b, 0, 0, 0)
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text).text = title

            }
            // Password login hides the code row and the confirmation row, so the phone and a
            // single password are checked.
            1,4,5,6 -> {
                //账号密码登录
                mView!!.findViewById<LinearLayout>(R.id.code_layout).visibility = View.GONE
                mView!!.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility = View.GONE
                mView!!.findViewById<TextViewApp>(R.id.confirm_text).text =
                    getString(R.string.login_login_text)

                mView!!.findViewById<TextViewApp>(R.id.title_tip_text)
                    .visibility = View.VISIBLE
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text)
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.zc_b, 0, 0, 0)
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text).text = title
            }
            // Register keeps the code row and both password rows, so confirm checks the phone, the
            // code, a non-empty password and a matching confirmation.
            2 -> {
                //注册
                mView!!.findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility = View.GONE
                mView!!.findViewById<TextViewApp>(R.id.confirm_text).text = "下一步"

                mView!!.findViewById<TextViewApp>(R.id.title_tip_text)
                    .visibility = View.VISIBLE
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text)
                    .setCompoundDrawablesWithIntrinsicBounds(R.drawable.zc_b, 0, 0, 0)
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text).text = title
            }
            // Reset keeps the same inputs as register but sets no drawable on the title tip.
            3 -> {
                //更新密码
                mView!!.findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility = View.GONE
                mView!!.findViewById<TextViewApp>(R.id.confirm_text).text = "完成并登录"

                mView!!.findViewById<TextViewApp>(R.id.title_tip_text)
                    .visibility = View.VISIBLE
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text).text = title
            }
            // Binding keeps only the phone and code rows; the button label depends on whether
            // entryType is 7 or 8.
            7,8 -> {
                //绑定或更换绑定手机号
                mView!!.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility = View.GONE
                mView!!.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility = View.GONE
                mView!!.findViewById<LinearLayout>(R.id.forget_pwd_register_layout).visibility =View.GONE
                mView!!.findViewById<TextViewApp>(R.id.confirm_text).text = if (entryType==7) "绑定手机" else "更换绑定"

                mView!!.findViewById<TextViewApp>(R.id.title_tip_text)
                    .visibility = View.VISIBLE
                mView!!.findViewById<TextViewApp>(R.id.title_tip_text).text = title
            }
            else -> {
                mView
            }
        }
    }

    /**
     * The root is built here only if the page is already visible; otherwise setUserVisibleHint
     * builds it the first time the page becomes visible.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()){

        }
    }

    /**
     * Returns early until the view exists, and calls initRootLayout only while isInitRoot() is
     * false, so toggling visibility doesn't build the root twice.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()){
            return
        }
        if (isVisibleToUser){
            if (!isInitRoot()){
                initRootLayout()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()){

        }
    }

    override fun initView(mView: View) {
        initViewType()

        // The remember toggle starts from the stored preference, and each flip is saved at once,
        // whether or not a login follows.
        mView!!.findViewById<TextViewApp>(R.id.remeber_me).isSelected = getRemeberPwd(mContext)
        mView!!.findViewById<TextViewApp>(R.id.remeber_me).setOnClickListener {
            mView!!.findViewById<TextViewApp>(R.id.remeber_me).isSelected =
                !mView!!.findViewById<TextViewApp>(R.id.remeber_me).isSelected
            setRemeberPwd(mContext,mView!!.findViewById<TextViewApp>(R.id.remeber_me).isSelected)
        }

        // Returns early when AppUtil.isFastClick() reports true, so rapid taps don't open several
        // recovery screens.
        mView!!.findViewById<LinearLayout>(R.id.forget_pwd_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            LoginDealActivity.newInstance(
                mContext,
                "找回密码",
                3,
                0
            )
        }

        // Selected shows the password as plain text and unselected masks it again.
        // setSelection(pwd.length) puts the cursor back at the end after the transformation method
        // is swapped.
        mView!!.findViewById<ImageButton>(R.id.pwd_eye).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mView!!.findViewById<ImageButton>(R.id.pwd_eye).isSelected =
                !mView!!.findViewById<ImageButton>(R.id.pwd_eye).isSelected
            val pwd = mView!!.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()
            if (mView!!.findViewById<ImageButton>(R.id.pwd_eye).isSelected) {
                mView!!.findViewById<EditTextApp>(R.id.pwd_edit).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                mView!!.findViewById<EditTextApp>(R.id.pwd_edit).setSelection(pwd.length)
            } else {
                mView!!.findViewById<EditTextApp>(R.id.pwd_edit).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                mView!!.findViewById<EditTextApp>(R.id.pwd_edit).setSelection(pwd.length)
            }
        }

        // Same toggle for the confirmation field. Its selected state is kept apart from the first
        // eye button.
        mView!!.findViewById<ImageButton>(R.id.pwd_eye2).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            mView!!.findViewById<ImageButton>(R.id.pwd_eye2).isSelected =
                !mView!!.findViewById<ImageButton>(R.id.pwd_eye2).isSelected
            val pwd2 = mView!!.findViewById<EditTextApp>(R.id.pwd_edit2).text.toString()
            if (mView!!.findViewById<ImageButton>(R.id.pwd_eye2).isSelected) {
                mView!!.findViewById<EditTextApp>(R.id.pwd_edit2).transformationMethod =
                    HideReturnsTransformationMethod.getInstance()
                mView!!.findViewById<EditTextApp>(R.id.pwd_edit2).setSelection(pwd2.length)
            } else {
                mView!!.findViewById<EditTextApp>(R.id.pwd_edit2).transformationMethod =
                    PasswordTransformationMethod.getInstance()
                mView!!.findViewById<EditTextApp>(R.id.pwd_edit2).setSelection(pwd2.length)
            }
        }

        mView!!.findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The checks run in order and stop at the first failure with a toast: phone format,
            // then code, then password, then confirmation.
            if (mView!!.findViewById<LinearLayout>(R.id.email_layout).visibility == View.VISIBLE) {
                val email = mView!!.findViewById<EditTextApp>(R.id.email_edit).text.toString()
                if (!AppUtil.isPhoneNo(email)) {
                    mContext.showToast("请输入正确的手机号")
                    return@setOnClickListener
                }
            }
            if (mView!!.findViewById<LinearLayout>(R.id.code_layout).visibility == View.VISIBLE) {
                val code = mView!!.findViewById<EditTextApp>(R.id.code_edit).text.toString()
                if (TextUtils.isEmpty(code)) {
                    mContext.showToast(getString(R.string.login_yzm_empty_tip_text))
                    return@setOnClickListener
                }
            }
            // Only emptiness is checked here; the characters and the 20-character limit are
            // enforced while typing by the filters set on pwd_edit below.
            if (mView!!.findViewById<LinearLayout>(R.id.pwd_edit_layout).visibility == View.VISIBLE) {
                val pwd = mView!!.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()
                if (pwd.isEmpty()) {
                    mContext.showToast(getString(R.string.login_pwd_empty_tip_text))
                    return@setOnClickListener
                }
            }
            // The confirmation must equal the first password exactly. For example, "abc1" and
            // "abc2" stop here with the mismatch toast.
            if (mView!!.findViewById<LinearLayout>(R.id.pwd_edit_layout2).visibility == View.VISIBLE) {
                val pwd2 = mView!!.findViewById<EditTextApp>(R.id.pwd_edit2).text.toString()
                if (pwd2 != mView!!.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()) {
                    mContext.showToast(
                        getString(R.string.login_pwd_diff_tip_text)
                    )
                    return@setOnClickListener
                }
            }
            AppUtil.hideInput(mContext)
            // The agreement check runs only when mContext is one of the two tab activities; any
            // other host skips it.
            val activity=mContext
            if (activity is LoginRegisterTabLayoutActivity) {
                if (!activity.isAgreeXieyi()) {
                    mContext.showToast(getString(R.string.login_xieyi_tongyi_tip_text))
                    return@setOnClickListener
                }
            }
            if (activity is LoginRegisterTabLayoutTaskActivity) {
                if (!activity.isAgreeXieyi()) {
                    mContext.showToast(getString(R.string.login_xieyi_tongyi_tip_text))
                    return@setOnClickListener
                }
            }
            // Credentials are written before the request is sent, so they are kept even if it
            // fails. With the toggle off, both stored values are set to empty strings.
            if (mView!!.findViewById<TextViewApp>(R.id.remeber_me).visibility==View.VISIBLE){
                if (mView!!.findViewById<TextViewApp>(R.id.remeber_me).isSelected){
                    setLastAccount(mContext,mView!!.findViewById<EditTextApp>(R.id.email_edit).text.toString())
                    setLastPwd(mContext,mView!!.findViewById<EditTextApp>(R.id.pwd_edit).text.toString())
                }else{
                    setLastAccount(mContext,"")
                    setLastPwd(mContext,"")
                }
            }
            // All three fields are read whatever the mode; requestData decides which of them each
            // request uses.
            requestData(
                mView!!.findViewById<EditTextApp>(R.id.email_edit).text.toString(),
                mView!!.findViewById<EditTextApp>(R.id.code_edit).text.toString(),
                mView!!.findViewById<EditTextApp>(R.id.pwd_edit).text.toString()
            )
        }

        // Limits the first password to 20 characters on top of AppUtil's password filter.
        mView!!.findViewById<EditTextApp>(R.id.pwd_edit).filters = arrayOf(
            AppUtil.getInputFilterPwd(),
            InputFilter.LengthFilter(20)
        )

        // The button is disabled before the request so it can't be tapped while one is pending.
        // error re-enables it, while success starts the countdown, which keeps it disabled.
        mView!!.findViewById<TextViewApp>(R.id.code_time_text)
            .setOnClickListener {
                if (AppUtil.isFastClick()) {
                    return@setOnClickListener
                }
                val phone = mView!!.findViewById<EditTextApp>(R.id.email_edit).text.toString()
                if (!AppUtil.isPhoneNo(phone)) {
                    mContext.showToast("请输入正确的手机号")
                    return@setOnClickListener
                }
                AppUtil.hideInput(mContext)
                mView!!.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = false
                requestGetCode(phone)
            }
    }

    /**
     * Sends the request for the current entryType. An unknown type shows a toast and sends
     * nothing.
     */
    internal fun requestData(phone:String,code:String,pwd:String){
        AppUtil.hideInput(mContext)
        when (entryType) {
            0 -> {
                requestLoginByCode(phone,code)
            }
            1,4,5,6 -> {
                requestLoginByPwd(phone,pwd)
            }
            2 -> {
                requestRegister(phone,code,pwd)
            }
            3 -> {
                requestUpdatePwd(phone,code,pwd)
            }
            7 -> {
                requestBindPhone(phone,code,pwd)
            }
            8 -> {
                requestBindPhoneUpdate(phone,code,pwd)
            }
            else -> {
                mContext.showToast(getString(R.string.login_unknown_tip_text))
            }
        }
    }

    /**
     * The phone goes with getAction() so the server gets the action code for this mode. On
     * success, nextInfoCommon runs first and then next() starts the countdown.
     */
    internal fun requestGetCode(phone: String) {
        AppUtil.hideInput(mContext)
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().sendCode(phone,getAction()), mContext, this, object :
            HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragment, null, 1)
                this@LoginFragment.next()
            }

            override fun error(errorInfo: String?) {
                // Re-enables the code button, since no countdown will start to release it.
                mView!!.findViewById<TextViewApp>(R.id.code_time_text).isEnabled = true
                BaseRequestUtil.errorInfoCommon(
                    mContext,
                    this@LoginFragment,
                    errorInfo,
                    null,
                    1
                )
            }
        })
    }

    /**
     * A cancelled java.util.Timer can't schedule again, so next() replaces this instance before
     * each countdown.
     */
    private var timer = Timer()
    private lateinit var timerTask: TimerTask

    /**
     * Cancelling the timer and removing queued messages keeps initTime from touching the view
     * after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Handler() without a Looper binds to the thread that creates the fragment. The Timer thread
     * only posts an empty message, and initTime then runs on that thread instead of the Timer
     * thread.
     */
    private val mHandler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            initTime()
        }
    }
    /**
     * Seconds left in the countdown. Ticks come at 0, 1, … s, so the first one shows 59 and the
     * sixtieth, at about 59 s, brings time to 0, which resets it to 60 and re-enables the button.
     */
    private var time = 60

    /**
     * Each tick decrements first. At zero or below it stops the timer, restores 60 and the
     * re-fetch label; otherwise it keeps the button disabled and shows the remaining seconds.
     */
    private fun initTime() {
        time--
        if (time <= 0) {
            timer.cancel()
            time = 60
            mView!!.findViewById<TextViewApp>(R.id.code_time_text).isEnabled =true
            mView!!.findViewById<TextViewApp>(R.id.code_time_text).text =
                getString(R.string.login_yzm_cxhq)
            return
        }
        mView!!.findViewById<TextViewApp>(R.id.code_time_text).isEnabled =false
        mView!!.findViewById<TextViewApp>(R.id.code_time_text).text =
            "$time${getString(R.string.login_second_tip)}"
    }

    /**
     * Shows the code-sent toast, cancels any running timer and replaces it, then schedules ticks
     * with no delay and a 1000 ms period.
     */
    private fun next() {
        mContext.showToast(getString(R.string.login_yzm_send_tip_text))
        timer.cancel()
        timer = Timer()
        timerTask = object : TimerTask() {
            override fun run() { //发送消息
                mHandler.sendEmptyMessage(0)
            }
        }
        timer.schedule(timerTask, 0, 1000)
    }

    /**
     * Goes straight to initViewData with the bean from loginTemp, with no network request.
     */
    private fun requestLoginByCode(phone: String,code:String) {
        initViewData(loginTemp())
    }

    /**
     * bindPhone is sent with flag 0 here and with 1 in requestBindPhoneUpdate; otherwise the two
     * methods are the same.
     */
    private fun requestBindPhone(phone: String,code:String,pwd:String) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().bindPhone(phone,code,pwd,0),
            mContext,
            this,
            object :
                HttpObserver<LoginInfoBean>(mContext) {
                // nextInfoCommon runs on every success. Navigation happens only when the response
                // carries data, so a reply without data leaves the user on this form.
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragment, null, 1)
                    val info = t.data
                    if (info != null) {
                        initViewData(info)
                    }
                }

                // Shared error handling through errorInfoCommon with the same arguments as the
                // success call; nothing in this fragment is reset.
                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    private fun requestBindPhoneUpdate(phone: String,code:String,pwd:String) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().bindPhone(phone,code,pwd,1),
            mContext,
            this,
            object :
                HttpObserver<LoginInfoBean>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragment, null, 1)
                    val info = t.data
                    if (info != null) {
                        initViewData(info)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    /**
     * Builds a LoginInfoBean with a fixed token, user id 1 and a fixed phone number; only the
     * code-login path uses it.
     */
    private fun loginTemp():LoginInfoBean=LoginInfoBean().apply {
        setToken("token")
        setUserId(1)
        setPhone("18712341234")
    }

    /**
     * Only the phone and password are sent. The result takes the same path as the other entity
     * requests: nextInfoCommon, then initViewData when data is present.
     */
    private fun requestLoginByPwd(phone: String,pwd:String) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().loginByPwdPhone(phone,pwd),
            mContext,
            this,
            object :
                HttpObserver<LoginInfoBean>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragment, null, 1)
                    val info = t.data
                    if (info != null) {
                        initViewData(
                            info
                        )
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    /**
     * Register sends the phone, code and password, and a returned bean logs the user straight in
     * through initViewData.
     */
    private fun requestRegister(phone: String,code:String,pwd:String) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().register(phone,code,pwd),
            mContext,
            this,
            object :
                HttpObserver<LoginInfoBean>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragment, null, 1)
                    val info = t.data
                    if (info != null) {
                        initViewData(info)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    /**
     * A successful reset that returns data also goes through initViewData, so the user ends up
     * logged in.
     */
    private fun requestUpdatePwd(phone: String,code:String,pwd:String) {
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().updatePwd(phone,code,pwd),
            mContext,
            this,
            object :
                HttpObserver<LoginInfoBean>(mContext) {
                override fun next(t: BaseResponse<LoginInfoBean>) {
                    BaseRequestUtil.nextInfoCommon(mContext, this@LoginFragment, null, 1)
                    val info=t.data
                    if (info != null) {
                        initViewData(info)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(
                        mContext,
                        this@LoginFragment,
                        errorInfo,
                        null,
                        1
                    )
                }
            })
    }

    /**
     * Stores the login info first, because the two flags read next come from stored state. If the
     * base-info flag is 0 it opens LoginRegisterTabLayoutActivity with 10 and 0; otherwise a
     * sign-info flag of 0 opens UpdateUserInfoBaseActivity, and anything else opens MainActivity.
     */
    private fun initViewData(data:LoginInfoBean) {
        LoginUtil.setLoginInfo(mContext, data)
        if (getIsHasBaseInfo(mContext)==0){
            LoginRegisterTabLayoutActivity.newInstance(mContext,10,0)
        }else{
            if(getIsHasBaseSignInfo(mContext)==0){
                UpdateUserInfoBaseActivity.newInstance(mContext)
            }else{
                //已登录用户 跳转主页
                MainActivity.newInstance(mContext)
            }
        }
        requestShebeiList()
    }

    private fun requestShebeiList() {

    }

    private fun requestShujuHuichuan(
        url: String,
        eventType: Int
    ) {

    }

    fun showKeyBoard(isShow: Boolean, height: Int) {

    }

}
