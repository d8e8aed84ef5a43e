/*
 * Hosts the login, registration, real-name and basic-info steps on one screen, with the mode taken
 * from the entryType extra and dealType deciding whether every other activity is closed first.
 * initView sets up the header, the agreement row and the WeChat button for that mode, then fills
 * the ViewPager with exactly one fragment chosen by the same mode. After the container's first
 * layout, its height and the agreement row's height are captured, and the keyboard observer later
 * resizes the login area from them. A WeChat login result is stored through LoginUtil and then
 * sends the user to phone binding, basic info, the main screen or a profile refresh.
 */
package cyvevel.hzy.app.login

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getIsHasBaseInfo
import hzy.app.networklibrary.util.getIsHasBaseSignInfo
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.weixinLogin
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.keyboard.KeyboardHeightProvider

import kotlinx.android.synthetic.main.login_activity_tab_viewpager_login_register.*

import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.common.XieyiActivity
import cyvevel.hzy.app.mine.UpdateUserInfoBaseActivity

import rx.android.schedulers.AndroidSchedulers

class LoginRegisterTabLayoutActivity : AppBaseActivity(), KeyboardHeightProvider.KeyboardHeightObserver {


    companion object {
        /**
         * Starts the screen with the mode (entryType) and the follow-up rule (dealType) as extras;
         * no intent flags are added, so each call stacks a new instance.
         */
        fun newInstance(mContext: Context, entryType: Int,dealType: Int) {
            mContext.startActivity(Intent(mContext, LoginRegisterTabLayoutActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("dealType", dealType))
        }
    }

    private var entryType=0//0:登陆进入 2：注册进入 9：实名认证入口 10：基本信息入口
    private var dealType =0 //0:根据情况进首页，1：进登陆页
    /**
     * Natural height of the agreement row, captured once after first layout; zero until then.
     */
    private var xieyiHeight = 0
    /**
     * Height of login_parent_layout_parent after first layout; while it is 0, keyboard events
     * leave the login area unchanged.
     */
    private var loginHeight = 0
    private val mList = ArrayList<BaseFragment>()
    private var keyboardHeightProvider: KeyboardHeightProvider? = null
    private lateinit var mAdapter:FragmentAdapter
    override fun getEmptyLayout(): View? {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.login_activity_tab_viewpager_login_register
    }

    override fun initPresenter() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate, so entryType and dealType hold the caller's
        // values when the base class runs; missing extras keep the 0 defaults.
        entryType = intent.getIntExtra("entryType", entryType)
        dealType = intent.getIntExtra("dealType", dealType)
        // Example: dealType 1 with entryType 0 closes every activity tracked by AppManager, while
        // dealType 1 with entryType 2, 9 or 10 keeps them.
        if (isFinishAll()) {
            AppManager.finishAllActivity()
        }
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        initViewType()
        initViewpager()
        initData()
    }

    override fun onKeyboardHeightChanged(isShow: Boolean, height: Int) {
        LogUtil.show("showKeyBoard====isShow:$isShow=====height:$height", "location")
        // Example: with loginHeight 1600, xieyiHeight 200 and AppUtil.keyBoardHeight 700, the
        // login area becomes 900 while the keyboard shows and 1400 once it hides.
        if (loginHeight != 0) {
            if (isShow) {
                viewSetLayoutParamsWh(login_parent_layout, LinearLayout.LayoutParams.MATCH_PARENT, loginHeight - AppUtil.keyBoardHeight)
            } else {
                viewSetLayoutParamsWh(login_parent_layout, LinearLayout.LayoutParams.MATCH_PARENT, loginHeight - xieyiHeight)
            }
        }
    }

    override fun startFloatView(): Boolean {
        return false
    }


    override fun showLoading(requestType: Int) {
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }

    //是否已经同意协议
    @SuppressLint("WrongConstant")
    fun isAgreeXieyi(): Boolean {
        // The card-info and basic-info modes hide the agreement row, so they count as agreed;
        // otherwise the result is false only when the content, agreement and agree layouts are all
        // visible and agree_img is unselected, as with an unticked box on the login page.
        if (isCardInfo() || isUserInfo()) return true
        return !(xieyi_content_layout.visibility == View.VISIBLE
                && xieyi_layout.visibility == View.VISIBLE
                && agree_layout.visibility == View.VISIBLE
                && !agree_img.isSelected)
    }

    //是否关闭其他所有页面
    private fun isFinishAll() = dealType == 1 && !isRegister() && !isCardInfo() && !isUserInfo()

    //是否注册页面
    private fun isRegister() = entryType == 2

    //是否实名认证页面
    private fun isCardInfo() = entryType == 9

    //是否基本信息入口
    private fun isUserInfo() = entryType == 10

    override fun onDestroy() {
        super.onDestroy()
        // The ?. skips closing when initViewType never created the provider.
        keyboardHeightProvider?.close()
    }

    @SuppressLint("WrongConstant")
    private fun initViewType() {
        // Modes 9 and 10 hide the agreement row; every other mode shows it with the box unticked.
        xieyi_layout.visibility = if (isCardInfo() || isUserInfo()) View.GONE else View.VISIBLE
        agree_img.isSelected = false
        // The provider reports keyboard changes to onKeyboardHeightChanged through this activity
        // and is closed in onDestroy.
        keyboardHeightProvider = KeyboardHeightProvider(mContext, this)
        keyboardHeightProvider?.start()

        layout_header.backImg.visibility=View.GONE
        layout_header.backText.visibility=if (isCardInfo() || isUserInfo()) View.VISIBLE else View.GONE
        layout_header.backText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zc_syb, 0, 0, 0)
        layout_header.backText.text = if (isCardInfo() || isUserInfo()) "上一步" else "返回"
        layout_header.fabiaoText.visibility=if (isCardInfo() || isUserInfo())View.GONE  else View.VISIBLE
        layout_header.fabiaoText.text = if (isRegister()) "登录" else "注册"
        layout_header.fabiaoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.zc_xyb, 0)
        // Switches between login and register: on the register page it finishes and returns to the
        // screen below; on any other page it opens a register instance with dealType 1, which
        // isFinishAll ignores because entryType is 2.
        layout_header.fabiaoText.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            if (isRegister()) {
                finish()
            } else {
                newInstance(mContext, 2,1)
            }
        }


        denglu_tip_text.visibility = View.GONE

        weixin_imgbtn.visibility = if (isRegister() || isUserInfo() || isCardInfo()) View.GONE else View.VISIBLE
        // post waits until the parent has been laid out, so its height is known; measure(0, 0)
        // passes UNSPECIFIED specs, so the agreement row reports its natural height. Example: a
        // parent of 1600 and a row of 200 leave login_parent_layout at 1400.
        login_parent_layout_parent.post {
            loginHeight = login_parent_layout_parent.height
            xieyi_layout.measure(0, 0)
            xieyiHeight = xieyi_layout.measuredHeight
            LogUtil.show("login_parent_layout_parent.height:" + loginHeight + " xieyi_layout.height:" + xieyiHeight, "loginHeight")
            viewSetLayoutParamsWh(login_parent_layout, LinearLayout.LayoutParams.MATCH_PARENT, loginHeight - xieyiHeight)
        }

        weixin_imgbtn.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            weixinLogin(mContext)
        }
        yonghuxieyi.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            XieyiActivity.newInstance(mContext, 0, getString(R.string.login_yonghu_xieyi_title))//用户协议
        }
        yinsizhengce.setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            XieyiActivity.newInstance(mContext, 1, getString(R.string.login_xiesi_xieyi_title))//隐私政策
        }
        // The selected state is what isAgreeXieyi reads.
        agree_layout.setOnClickListener {
            agree_img.isSelected = !agree_img.isSelected
        }

    }

    private fun initViewpager() {
        mList.clear()
        // Exactly one page is added: real-name in mode 9, basic info in mode 10, and the login
        // fragment, which receives both mode values, in every other mode.
        if (isCardInfo()) {
            mList.add(CardRealFragment.newInstance("实名认证"))

        } else if (isUserInfo()) {
            mList.add(BaseInfoFragment.newInstance("欢迎来到可婚"))

        } else {
            mList.add(LoginFragment.newInstance(entryType,dealType, "欢迎来到可婚"))
        }
        // The offscreen limit equals the page count, so every page stays alive.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter

    }

    override fun requestWxLogin(platformAccount: String, name: String, url: String) {
        showDialogLoading(true)
        // The subscription is added to mContext.subscription, and results are delivered on the
        // main thread so the callbacks can update the dialog and show toasts.
        mContext.subscription.add(BaseRequestUtil.getHttpApi().weixinLogin(platformAccount, name, url)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<LoginInfoBean>(mContext) {
                    override fun next(t: BaseResponse<LoginInfoBean>) {
                        showDialogLoading(false)
                        // When data is null, only the loading dialog is hidden and no screen
                        // opens.
                        t.data?.let {
                            LoginUtil.setLoginInfo(mContext, it)
                            // An empty or missing phone sends the user to phone binding before any
                            // profile checks.
                            if (it.phone.isNullOrEmpty()) {
                                LoginDealActivity.newInstance(mContext, "绑定手机",7, 0)
                            } else {
                                // A basic-info flag of 0 reopens this activity in mode 10;
                                // otherwise a non-zero sign flag opens MainActivity, and 0 opens
                                // UpdateUserInfoBaseActivity.
                                if (getIsHasBaseInfo(mContext) == 0) {
                                    //是否填写基本信息  1代表已经填了个人信息
                                    newInstance(mContext, 10, 0)
                                } else if(getIsHasBaseSignInfo(mContext) != 0)  {
                                    //是否获取签名  1代表已经获取签名
                                    MainActivity.newInstance(mContext)
                                }else{
                                    //更新用户 本地信息
                                    UpdateUserInfoBaseActivity.newInstance(mContext)
                                }
                            }
                        }
                    }

                    // The dialog is hidden and the error text is shown as a toast.
                    override fun error(errorInfo: String?) {
                        showDialogLoading(false)
                        showToast(mContext, errorInfo)
                    }
                }))
    }

    private fun initData() {
    }
}
