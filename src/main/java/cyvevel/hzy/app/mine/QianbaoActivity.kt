/*
 * Shows the user's wallet balance on a collapsing header, with two tabbed child fragments below it
 * for recharge and gift income. The balance comes from MinePresenter.userInfo, which requestData
 * calls at start, on retry, on pull-to-refresh and when a PaySuccessEvent arrives. Each success
 * writes the balance and caches the returned user info. Pull-to-refresh also asks each child
 * fragment to reload its own list. Header buttons open the detail and withdrawal screens, and the
 * toolbar background fades in as the app bar scrolls.
 */
package cyvevel.hzy.app.mine

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.PaySuccessEvent
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.presenter.MinePresenter
import cyvevel.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QianbaoActivity : AppBaseActivity() {
    // 钱包的信息
    private val requestTypeQianbaoInfo = 1
    /**
     * Assigned in initViewpager, which initView calls before anything reads it.
     */
    private lateinit var mAdapter: FragmentAdapter
    /**
     * Tracks the last seen collapse state, so the transition logs fire once per change instead of
     * on every scroll tick.
     */
    private var isExpand = true
    /**
     * The same fragment instances feed the pager adapter and the refresh loop.
     */
    private val mList = ArrayList<BaseFragment>()

    override fun showLoading(requestType: Int) {
        showLoading(requestType, true)
    }

    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        when (requestType) {
            requestTypeQianbaoInfo -> {
            }
        }
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        // Both animations are finished; the layout only does pull-to-refresh here, but the base
        // callback is shared.
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType, false, isSuccess)
        if (!isSuccess) {
            if (!emptyLoadingIsVisible() && error != null && error.isNotEmpty()) {
                mContext.showToast(error)
            }
        }
    }

    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, findViewById(R.id.srl), error)
    }

    override fun showSuccessEntity(params: BaseParams?, t: BaseResponse<BaseDataBean>) {
        hideLoading(true, params, findViewById(R.id.srl), null)
        // The response is cast to PersonInfoBean; if it is null, the screen keeps its old balance.
        val data = t.data as PersonInfoBean?
        if (data != null) initViewData(data)
    }

    override fun initPresenter() {
        basePresenter = MinePresenter(mContext, this)
    }

    private fun getPresenter(): MinePresenter? {
        return basePresenter as? MinePresenter
    }

    override fun getLayoutId() = R.layout.mine_activity_qianbao
    /**
     * The refresh layout is handed to the base class as this screen's empty-layout container.
     */
    override fun getEmptyLayout(): View? {
        return findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }


    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle("钱包")
        // 显示右边的明细
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.visibility = View.VISIBLE
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.text = "明细"
        findViewById<LayoutHeader>(R.id.layout_header).fabiaoText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // isFastClick drops rapid repeat taps so the detail screen is not opened twice.
                if (AppUtil.isFastClick()) return
                // 跳转到明细界面
                ZhangdanActivity.newInstance(mContext)
            }
        })

        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, findViewById(R.id.view_temp), true, false)
        findViewById<MyToolbar>(R.id.toolbar).setTouchEnable(false)
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
                LogUtil.show("=======verticalOffset=====" + i + "=======", "offset")
                // top_layout
                val layout = findViewById<LinearLayout>(R.id.top_layout)
                // Alpha is the scrolled share of the collapsible range. For example, with a range
                // of 300 and an offset of -150, it is 0.5; at -300 the bar is fully opaque.
                layout.setBackgroundColor(StringUtil.changeColorAlpha(resources.getColor(R.color.main_color), Math.abs(i * 1f) / appBarLayout.totalScrollRange))
                // A remaining range of zero or less means fully collapsed.
                if (appBarLayout.totalScrollRange - Math.abs(i) <= 0) {
                    if (isExpand) {
                        isExpand = false
                        LogUtil.show("完全折叠", "expand")
                    }
                } else {
                    if (!isExpand) {
                        isExpand = true
                        LogUtil.show("展开", "expand")
                    }
                }
            }
        })

        findViewById<TextViewApp>(R.id.tixian_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (AppUtil.isFastClick()) return
                // 跳转到提现界面
                TiXianActivity.newInstance(mContext)
            }
        })

        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                requestData()
                // Each page gets requestSearchData(true), so its list reloads along with the
                // balance.
                for (d in mList) d.requestSearchData(true)
            }
        })
        initViewpager()
        initData()
    }

    private fun initData() {
        requestData()
    }

    override fun retry() {
        requestData()
    }

    /**
     * 初始化界面
     * @param info PersonInfoBean
     */
    private fun initViewData(info: PersonInfoBean) {
        // The balance is formatted by AppUtil.formatPrice, and the whole user record is cached
        // through setUserInfo.
        findViewById<TextViewApp>(R.id.hunbi_text).text = AppUtil.formatPrice(info.walletInfo.balance)
        mContext.setUserInfo(info)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PaySuccessEvent) {
        requestData()
    }

    private fun requestData() {
        // Every wallet request is for the current user's id and carries requestTypeQianbaoInfo.
        getPresenter()?.userInfo(requestTypeQianbaoInfo, getUserId(mContext))
    }

    private fun initViewpager() {
        // Clearing first keeps a second call from adding duplicate pages.
        mList.clear()
        val titles = ArrayList<String>()
        // Titles are added in the same order as the fragments below, which is how the tabs line up
        // with their pages.
        titles.add("充值")
        titles.add("礼物收入")
        mList.add(MineChongzhiFragment.newInstance())
        mList.add(MineGiftShouruFragment.newInstance())

        // The limit equals the page count, so both fragments stay alive while the user swipes.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList, titles)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
    }

    companion object {

        fun newInstance(mContext: BaseActivity) {
            // Returns without launching anything when isNoLoginToLogin() is false; otherwise it
            // starts QianbaoActivity2.
            if (!mContext.isNoLoginToLogin()) return
            QianbaoActivity2.newInstance(mContext)
        }
    }
}
