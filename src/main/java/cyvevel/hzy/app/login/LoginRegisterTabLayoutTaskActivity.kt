/*
 * Hosts one sign-in step (login, register, real-name check or basic-info form), chosen by the
 * entryType extra, inside a single-page ViewPager, with a header, an agreement checkbox and a
 * WeChat button around it. Setup runs from initView: initViewType sets views and starts keyboard
 * tracking, then initViewpager adds the one fragment. When the keyboard shows or hides, the login
 * area is resized from heights measured once after the first layout. A WeChat login result is
 * routed to the next screen by the account's state. On the first resume, a device list is fetched
 * and the first entry whose hashed IMEI or Android ID matches this device has its callback URL
 * reported.
 */
package cyvevel.hzy.app.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.ShebeiInfoBean
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider
import hzy.app.networklibrary.util.getIsHasBaseInfo
import hzy.app.networklibrary.util.getIsHasBaseSignInfo
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.weixinLogin

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.login_activity_tab_viewpager_login_register.*

import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.common.MD5Util
import cyvevel.hzy.app.common.XieyiActivity
import cyvevel.hzy.app.login.auth.OneKeyLoginActivity
import cyvevel.hzy.app.mine.UpdateUserInfoBaseActivity

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LoginRegisterTabLayoutTaskActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {

    /**
     * Entry type 2 is register, 9 is real-name check and 10 is basic info; any other value shows
     * the login fragment.
     */
    private var entryType = 0
    /**
     * Only the value 1 is tested here, by isFinishAll; it is also handed to LoginFragment.
     */
    private var dealType = 0
    private var mAdapter: FragmentAdapter? = null
    private val mList = ArrayList<BaseFragment>()

    private var isFirstResume = true

    companion object {
        /**
         * When isYijiandenglu is true (the default), OneKeyLoginActivity starts instead and
         * entryType and dealType are not passed on. A context that is not an Activity gets
         * FLAG_ACTIVITY_NEW_TASK, because starting an activity from such a context needs a new
         * task.
         */
        fun newInstance(mContext: Context, entryType: Int, dealType: Int, isYijiandenglu: Boolean = true) {
            if (isYijiandenglu) {
                val intent = Intent(mContext, OneKeyLoginActivity::class.java)
                if (mContext !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                mContext.startActivity(intent)
            } else {
                val intent = Intent(mContext, LoginRegisterTabLayoutTaskActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("dealType", dealType)
                if (mContext !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                mContext.startActivity(intent)
            }
        }
    }

    override fun getEmptyLayout(): View? {
        return root_layout
    }


    override fun getLayoutId(): Int {
        return R.layout.login_activity_tab_viewpager_login_register
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so isFinishAll and any setup that
        // super.onCreate triggers see the real types and not the defaults of 0.
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)
        if (isFinishAll()) {
            AppManager.finishAllActivity()
        }
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The device list is requested only on the first resume.
        if (isFirstResume) {
            requestShebeiInfo()
        }
        isFirstResume = false
    }


    override fun initView() {
        initViewType()
        initViewpager()
        initData()
    }

    /**
     * Both heights stay 0 until the posted runnable in initViewType measures them. Until then
     * onKeyboardHeightChanged does nothing.
     */
    private var loginHeight = 0
    private var xieyiHeight = 0
    /**
     * The height passed in is only logged; the shown state uses AppUtil.getKeyBoardHeight(). For
     * example, with loginHeight 1600 and xieyiHeight 200 the area is 1400 when the keyboard is
     * hidden, and 900 when a 700-pixel keyboard shows.
     */
    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show("showKeyBoard====isShow:$isShow=====height:$height", "location")
        if (loginHeight != 0) {
            if (isShow) {
                viewSetLayoutParamsWh(login_parent_layout, -1, loginHeight - AppUtil.getKeyBoardHeight())//获取键盘高度的值
            } else {
                viewSetLayoutParamsWh(login_parent_layout, -1, loginHeight - xieyiHeight)
            }
        }
    }


    /**
     * 是否阅读并同意条例
     */
    fun isAgreeXieyi(): Boolean {
        // The real-name and basic-info steps hide the agreement row, so they need no consent.
        if (isCardInfo() || isUserInfo()) {
            return true
        }
        // The checkbox counts only while all three agreement layouts are visible; if any is
        // hidden, consent is assumed.
        if (xieyi_content_layout.visibility == View.VISIBLE && xieyi_layout.visibility == View.VISIBLE && agree_layout.visibility == View.VISIBLE) {
            return agree_img.isSelected
        }
        return true
    }

    /**
     * 是否关闭其他所有页面
     */
    private fun isFinishAll(): Boolean {
        // True only for dealType 1 on the login step. For example, entryType 1 with dealType 1
        // clears other activities, but entryType 2 with dealType 1 does not.
        return dealType == 1 && !isRegister() && !isCardInfo() && !isUserInfo()
    }

    /**
     * 是否是注册页面
     */
    private fun isRegister(): Boolean {
        return entryType == 2
    }

    /**
     * 是否是实名认证页面
     */
    private fun isCardInfo(): Boolean {
        return entryType == 9
    }

    /**
     * 是否是填写基本信息页面
     */
    private fun isUserInfo(): Boolean {
        return entryType == 10
    }

    override fun initPresenter() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops keyboard tracking started in initViewType; the safe call covers the case where
        // initViewType never ran.
        keyboardHeightProvider?.close()
    }

    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    private fun initViewType() {
        xieyi_layout.visibility = if (isCardInfo() || isUserInfo()) View.GONE else View.VISIBLE
        // Consent always starts unticked, so the user must tap agree_layout once before
        // isAgreeXieyi returns true.
        agree_img.isSelected = false//默认不同意
        keyboardHeightProvider = KeyboardHeightProvider(mContext, this)
        keyboardHeightProvider?.start()

        layout_header.backImg.visibility = View.GONE
        layout_header.backText.visibility = if (isCardInfo() || isUserInfo()) View.VISIBLE else View.GONE
        layout_header.backText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zc_syb, 0, 0, 0)
        layout_header.backText.text = if (isCardInfo() || isUserInfo()) "上一步" else "返回"
        layout_header.fabiaoText.visibility = if (isCardInfo() || isUserInfo()) View.GONE else View.VISIBLE
        // The header's right action switches modes: on the register step it finishes back to the
        // screen below, and otherwise it opens LoginRegisterTabLayoutActivity with entry type 2
        // and deal type 1.
        layout_header.fabiaoText.text = if (isRegister()) "登录" else "注册"
        layout_header.fabiaoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.zc_xyb, 0)
        layout_header.fabiaoText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                if (isRegister()) {
                    finish()
                } else {
                    LoginRegisterTabLayoutActivity.newInstance(mContext!!, 2, 1)
                }
            }
        })
        denglu_tip_text.visibility = View.GONE
        weixin_imgbtn.visibility = if (isRegister() || isUserInfo() || isCardInfo()) View.GONE else View.VISIBLE


        // Posted so that it runs after the first layout pass, when the parent height is known.
        login_parent_layout_parent.post(object : Runnable {
            override fun run() {
                loginHeight = login_parent_layout_parent.height
                // Measuring with specs of 0 means UNSPECIFIED, so the agreement row reports its
                // full wanted height even when it is GONE and was never laid out.
                xieyi_layout.measure(0, 0)
                xieyiHeight = xieyi_layout.measuredHeight
                LogUtil.show("login_parent_layout_parent.height:$loginHeight xieyi_layout.height:$xieyiHeight", "loginHeight")
                // Sets the starting, keyboard-hidden size, matching the hidden case in
                // onKeyboardHeightChanged.
                viewSetLayoutParamsWh(login_parent_layout, -1, loginHeight - xieyiHeight)
            }
        })

        weixin_imgbtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                weixinLogin(mContext)
            }
        })
        yonghuxieyi.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                XieyiActivity.newInstance(mContext!!, 0, getString(R.string.login_yonghu_xieyi_title))
            }
        })
        yinsizhengce.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (AppUtil.isFastClick()) {
                    return
                }
                XieyiActivity.newInstance(mContext!!, 1, getString(R.string.login_xiesi_xieyi_title))
            }
        })
        agree_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                agree_img.isSelected = !agree_img.isSelected
            }
        })
    }

    /**
     * Exactly one fragment is added, so the pager has a single page; the offscreen limit equals
     * the list size and keeps it loaded.
     */
    private fun initViewpager() {
        mList.clear()
        if (isCardInfo()) {
            mList.add(CardRealFragment.newInstance("实名认证"))
        } else {
            if (isUserInfo()) {
                mList.add(BaseInfoFragment.newInstance("欢迎来到可婚"))
            } else {
                mList.add(LoginFragment.newInstance(entryType, dealType, "欢迎来到可婚"))
            }
        }
        viewpager.setOffscreenPageLimit(mList.size);
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter

    }


    /**
     * The base loading callbacks are left empty; requestWxLogin shows and hides its own dialog.
     */
    override fun showLoading(requestType: Int) {
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }

    private fun initData() {

    }

    override fun requestWxLogin(platformAccount: String, name: String, url: String) {
        showDialogLoading(true)
        // The subscription is added to the context's subscription list, and the callbacks run on
        // the main thread because they start activities and show toasts.
        mContext!!.subscription.add(BaseRequestUtil.getHttpApi().weixinLogin(platformAccount, name, url)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<LoginInfoBean>(mContext) {

                override fun next(t: BaseResponse<LoginInfoBean>) {
                    showDialogLoading(false)
                    // When data is null the dialog closes and nothing else happens.
                    if (t.data != null) {
                        // The login info is stored before any routing. The checks then run in
                        // order: no phone goes to the bind-phone screen (type 7), missing base
                        // info goes to entry type 10, missing sign info goes to
                        // UpdateUserInfoBaseActivity, and otherwise the main screen opens.
                        LoginUtil.setLoginInfo(mContext, t.data!!)
                        if (t.data!!.phone.isNullOrEmpty()) {
                            LoginDealActivity.newInstance(mContext!!, "绑定手机", 7, 0)
                        } else if (getIsHasBaseInfo(mContext!!) == 0) {//填写基本信息
                            LoginRegisterTabLayoutActivity.newInstance(mContext!!, 10, 0)
                        } else if (getIsHasBaseSignInfo(mContext!!) == 0) {//选择基本信息
                            UpdateUserInfoBaseActivity.newInstance(mContext)
                        } else {//主页
                            MainActivity.newInstance(mContext)
                        }
                    }
                }

                override fun error(errorInfo: String?) {
                    showDialogLoading(false)
                    showToast(mContext, errorInfo)
                }
            }))
    }

    override fun startFloatView(): Boolean {
        return false
    }

    /*
     * 启动页面判断是否有广告信息
     */
    private fun requestShebeiInfo() {
        requestShebeiList()
    }

    private fun requestShebeiList() {
        LogUtil.show("IMEI:" + AppUtil.getPhoneIMEI() + "===MD5  IMEI:" + MD5Util.getMD5(AppUtil.getPhoneIMEI()) + "==androidId:" + AppUtil.getAndroidId() + "===MD5 androidId:" + MD5Util.getMD5(AppUtil.getAndroidId()), "设备信息")
        // Results are observed on an IO thread, so MyHttpObserver.next runs off the main thread.
        BaseRequestUtil.getHttpApi().getShebeiList().observeOn(Schedulers.io()).subscribe(MyHttpObserver(this))
    }

    /**
     * A nested class holding only a WeakReference, so a slow request does not keep a closed
     * activity alive; if the activity is gone, the result is dropped.
     */
    class MyHttpObserver(mContext: LoginRegisterTabLayoutTaskActivity) : HttpObserver<Any>(mContext) {
        val weakReferenceActivity = WeakReference<LoginRegisterTabLayoutTaskActivity>(mContext)
        override fun next(t: BaseResponse<Any>) {
            val activity = weakReferenceActivity.get()
            if (activity != null) {
                // Unchecked cast of the response data; a null list skips all matching.
                val shebeiInfoList = t.data as List<ShebeiInfoBean>?
                if (shebeiInfoList != null) {
                    // Hashing and comparing run on an executor thread, and any exception is only
                    // logged.
                    ExecutorObj.newExecutorService()!!.execute(object : Runnable {
                        override fun run() {
                            try {
                                for (it in shebeiInfoList) {
                                    LogUtil.show("it.imei：" + it.imei + "  it.androidid: " + it.androidid, "设备信息")
                                    // A match on either hashed identifier is enough. The loop
                                    // breaks at the first match, even when that entry has no
                                    // callback URL, so later entries are never tried.
                                    if (it.imei == MD5Util.getMD5(AppUtil.getPhoneIMEI()) || it.androidid == MD5Util.getMD5(AppUtil.getAndroidId())) {
                                        LogUtil.show("有匹配到广告信息", "设备信息")
                                        val url = it.callbackUrl
                                        if (url != null && !url.isEmpty()) {
                                            // Switches back to the UI thread before starting the
                                            // report request.
                                            activity.runOnUiThread(object : Runnable {
                                                override fun run() {
                                                    activity.requestShujuHuichuan(url, 0)
                                                }
                                            })
                                        }
                                        break
                                    }
                                }
                            } catch (e: Exception) {
                                LogUtil.show("发生异常", "设备信息")
                                e.printStackTrace()
                            }
                        }
                    })
                }
            }
        }

        override fun error(errorInfo: String?) {
        }
    }


    /**
     * Fire-and-forget report of the matched callback URL with eventType 0; both result callbacks
     * are empty, so success and failure are ignored.
     */
    internal fun requestShujuHuichuan(url: String, eventType: Int) {
        BaseRequestUtil.getHttpApi().shujuHuichuan(url, eventType).observeOn(Schedulers.io()).subscribe(object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
            }

            override fun error(errorInfo: String?) {
            }
        })
    }
}
