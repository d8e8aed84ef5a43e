/*
 * Settings screen that wires each row of its layout to a click handler, opening other screens,
 * confirmation dialogs or local actions. Every click first passes AppUtil.isFastClick, and rows
 * that act on data do so only from a dialog's onConfirmClick. The tuisong toggle is loaded from
 * getTuisongNofity while the view is set up and written back through setTuisongNofity on every
 * pause, so the stored preference and the switch stay in step. Logging out clears login info,
 * closes the App's web socket, starts SplashActivity and finishes this page, while the cache row
 * shows and clears the Glide cache.
 */
package cyvevel.hzy.app.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.toggle.ToggleButton
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.GlideCacheUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getTuisongNofity
import hzy.app.networklibrary.util.setHttpUrlLocal
import hzy.app.networklibrary.util.setTuisongNofity
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.App
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.common.SplashActivity
import cyvevel.hzy.app.login.LoginUtil
import cyvevel.hzy.app.mine.AnquanzhongxinActivity
import cyvevel.hzy.app.mine.BlackNameListActivity
import cyvevel.hzy.app.mine.QianbaoActivity

class SettingActivity : AppBaseActivity() {


    override fun showFail(params: BaseParams?, error: String?) {

    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {

    }

    override fun showLoading(requestType: Int) {

    }

    /**
     * The whole root_layout, looked up by id on each call, is given back as the empty-state view.
     */
    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.setting_activity_setting
    }

    override fun initPresenter() {
    }

    /**
     * Saving on every pause, not on each toggle tap, still keeps the last switch state when the
     * user leaves the page or the app goes to the background.
     */
    override fun onPause() {
        super.onPause()
        setTuisongNofity(mContext, findViewById<ToggleButton>(R.id.tuisong_tb).isChecked)
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("设置")

        // Both URL switch rows appear only when LogUtil.DEBUG is true and are removed from the
        // layout otherwise.
        findViewById<TextViewApp>(R.id.bendi_text).visibility = if (LogUtil.DEBUG) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.xianshang_text).visibility = if (LogUtil.DEBUG) View.VISIBLE else View.GONE
        findViewById<TextViewApp>(R.id.bendi_text).text = "本地"
        findViewById<TextViewApp>(R.id.xianshang_text).text = "线上"

        findViewById<TextViewApp>(R.id.bendi_text).setOnClickListener {
            // A tap that isFastClick reports as too quick returns early; the same guard heads
            // every click handler here, so a double tap cannot open two dialogs or start a screen
            // twice.
            if (AppUtil.isFastClick()) return@setOnClickListener
            // true picks the local base URL and false, in the row below, the online one; the toast
            // confirms which was chosen.
            setHttpUrlLocal(true)
            mContext.showToast("使用本地Url")
        }
        findViewById<TextViewApp>(R.id.xianshang_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            setHttpUrlLocal(false)
            mContext.showToast("使用线上Url")
        }


        // The logout row is shown only when isLoginOnly is true, so a user who is not logged in
        // never sees it.
        initZhuxiaoLayout()

        // Restores the switch from the stored preference that onPause keeps up to date.
        findViewById<ToggleButton>(R.id.tuisong_tb).setChecked(getTuisongNofity(mContext))

        //退出登录
        findViewById<TextViewApp>(R.id.logout_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            // Nothing happens until the user confirms, because all the logout steps run inside
            // onConfirmClick.
            val fragment = AppTipDialogFragment.newInstance("确定退出当前账号吗？")
            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    super.onConfirmClick()
                    // Login info is cleared before the splash screen starts, and finish then
                    // removes this page so Back cannot return to it.
                    LoginUtil.clearLoginInfo(mContext)
                    val application = application
                    // The web socket is closed only when the application is an App, and the safe
                    // call skips it when webSocketUtil is null.
                    if (application is App) {
                        val webSocketUtil = application.webSocketUtil
                        webSocketUtil?.closeConnect()
                    }
                    SplashActivity.newInstance(mContext, true)
                    finish()
                }
            })
            fragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
        //清除缓存
        val cacheSize = GlideCacheUtil.getInstance().getCacheSize(mContext)
        findViewById<LayoutTextWithContent>(R.id.qingchuhuancun).setContentStr(cacheSize)
        findViewById<LayoutTextWithContent>(R.id.qingchuhuancun).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener

            val fragment = AppTipDialogFragment.newInstance("确定清除数据缓存？")
            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    super.onConfirmClick()
                    GlideCacheUtil.getInstance().clearImageAllCache(mContext)
                    // After clearing, the label is set to a fixed "0KB" rather than measured
                    // again.
                    findViewById<LayoutTextWithContent>(R.id.qingchuhuancun).setContentStr("0KB")
                }
            })
            fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
        }

        //个性化选项
        findViewById<LayoutTextWithContent>(R.id.gexinghuaxuanxiang).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            GexinghuaActivity.newInstance(mContext)
        }

        //我的钱包
        findViewById<LayoutTextWithContent>(R.id.qianbao).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            QianbaoActivity.newInstance(mContext)
        }

        //屏蔽黑名单表
        findViewById<LayoutTextWithContent>(R.id.heimingdan).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            BlackNameListActivity.newInstance(mContext)
        }

        //账号安全
        findViewById<LayoutTextWithContent>(R.id.zhanghaoanquan).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ZhanghaoAnquanActivity.newInstance(mContext)
        }

        //安全中心
        findViewById<LayoutTextWithContent>(R.id.anquanzhongxin).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AnquanzhongxinActivity.newInstance(mContext)
        }


        //意见反馈/帮助文档
        findViewById<LayoutTextWithContent>(R.id.fankui_bangzhu).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            YijianfankuiActivity.newInstance(mContext)
        }

        //关于我们
        findViewById<LayoutTextWithContent>(R.id.about_us).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AboutUsActivity.newInstance(mContext)
        }
        //平台资质
        findViewById<LayoutTextWithContent>(R.id.pingtaizizhi).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            PingtaizizhiActivity.newInstance(mContext)
        }


        //联系客服
        findViewById<LayoutTextWithContent>(R.id.lianxikefu).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // This dialog is built with extra flags, button texts and colours; its confirm button
            // dials the same number through callPhoneToActivity.
            val fragment = AppTipDialogFragment.newInstance("客服热线\n4001234567", true, true, "联系客服", "取消",
                R.color.main_color, R.color.black, true)
            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    AppUtil.callPhoneToActivity(mContext, "4001234567")
                }
            })
            fragment.show(supportFragmentManager,
                AppTipDialogFragment::class.java.name)
        }


        //账号注销
        findViewById<LayoutTextWithContent>(R.id.zhuxiaozhanghao).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Confirming in ZhuxiaoTipDialogFragment only opens ZhuxiaoAppActivity, and this page
            // stays open underneath it.
            val fragment = ZhuxiaoTipDialogFragment.newInstance()
            fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    ZhuxiaoAppActivity.newInstance(mContext)
                }
            })
            fragment.show(supportFragmentManager, ZhuxiaoTipDialogFragment::class.java.name)
        }

        requestVisible()
    }

    /**
     * Starts true so that onResume can tell the first resume, which follows initView, from later
     * ones.
     */
    private var isFirstResume: Boolean = true
    override fun onResume() {
        super.onResume()
        // initView already calls requestVisible, so the first resume skips it, and every resume
        // after that, for example on returning from a child screen, calls it again.
        if (isFirstResume == false) requestVisible()
        isFirstResume = false
    }

    private fun initZhuxiaoLayout() {
        if (mContext.isLoginOnly()) {
            findViewById<TextViewApp>(R.id.logout_text).visibility = View.VISIBLE
        } else {
            findViewById<TextViewApp>(R.id.logout_text).visibility = View.GONE
        }
    }

    private fun requestVisible() {

    }

    companion object {
        //跳转到设置页
        fun newInstance(mContext: Context) {
            // Starts the page with a plain intent that carries no extras or flags, from whatever
            // context the caller passes.
            mContext.startActivity(Intent(mContext, SettingActivity::class.java))
        }
    }
}
