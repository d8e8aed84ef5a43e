/*
 * Shows the signed-in user's profile screen: a collapsing header with a photo banner, avatar,
 * counts, verification badges and intro tags, a side drawer that hosts MineDrawerFragment, and a
 * ViewPager with four child tabs. Data moves in one loop. requestData asks MinePresenter for the
 * user's info under requestTypeUserInfo. A reply lands in showSuccessEntity, which stops the
 * refresh and passes the PersonInfoBean to initViewData to rebuild the lists and views, while a
 * failure goes through showFail into hideLoading. initView must run before initViewData, because
 * it assigns mFragment and the helper objects that initViewData uses. EventBus events and
 * lifecycle callbacks act on the views only once isInitRoot is set.
 */
package cyvevel.hzy.app.mine

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.NavigationView
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.main.PyqFragment
import cyvevel.hzy.app.mine.view.MineJieshaoData
import cyvevel.hzy.app.mine.view.MineRenzhengRecyclerData
import cyvevel.hzy.app.presenter.MinePresenter
import cyvevel.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 个人中心
 */
class MineFragment : BaseFragment() {
    /**
     * Assigned in initView and used by the drawer-open listener and by initViewData; because it is
     * lateinit, either of those throws if it runs before initView.
     */
    private lateinit var mFragment: MineDrawerFragment
    /**
     * Start hook for a request; it forwards to the private overload with isShow set to true.
     */
    override fun showLoading(requestType: Int) {
        showLoading(requestType, true,false)
    }

    /**
     * Branches on the request tag, with requestTypeUserInfo in its own branch and every other tag
     * in else.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean,isSuccess: Boolean) {
        when (requestType) {
            requestTypeUserInfo -> {

            }
            else -> {
            }
        }
    }

    /**
     * Shared completion path for success and failure. It ends both the refresh and load-more
     * animations of srl with the outcome. On failure it shows a toast only while the empty/loading
     * layer is hidden and the error is non-empty, and a failed user-info request also switches the
     * screen to the empty-fail view with the error text.
     */
    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType,false,isSuccess)
        if (!isSuccess) {
            if (!emptyLoadingIsVisible()) {
                if (!error.isNullOrEmpty()) {
                    mContext.showToast(error)
                }
            }
            when (params?.requestType) {
                requestTypeUserInfo -> {
                    showEmptyFailView(error)
                }
                else -> {
                }
            }
        }
    }

    override fun showFail(params: BaseParams?, error: String?) {
        // Looks up the refresh layout from mView on each call instead of keeping a reference.
        val srl: SmartRefreshLayout = mView.findViewById(R.id.srl)
        hideLoading(false, params, srl, error)
    }

    override fun showSuccessEntity(params: BaseParams?, t: BaseResponse<BaseDataBean>) {
        val srl: SmartRefreshLayout = mView.findViewById(R.id.srl)
        hideLoading(true, params, srl, null)
        // The nullable cast lets a null data field through, and initViewData is then skipped; a
        // non-null object of another type throws ClassCastException.
        val data = t.data as PersonInfoBean?
        data?.apply {
            initViewData(data)
        }
    }

    companion object {
        /**
         * Puts the four values into the arguments Bundle, so the framework can restore them when
         * it re-creates the fragment; onCreate reads them back, and omitted parameters are stored
         * as 0 or false.
         */
        fun newInstance(
                entryType: Int = 0,
                categoryId: Int = 0,
                objectId: Int = 0,
                isSearch: Boolean = false
        ): MineFragment {
            val fragment = MineFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("categoryId", categoryId)
            args.putInt("objectId", objectId)
            args.putBoolean("isSearch", isSearch)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_mine
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments the fields keep their defaults, and a missing key also reads back as 0
        // or false.
        arguments?.let {
            this.entryType = it.getInt("entryType")
            this.categoryId = it.getInt("categoryId")
            this.objectId = it.getInt("objectId")
            isSearch = it.getBoolean("isSearch")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root layout at once only if the fragment is already visible; otherwise
        // setUserVisibleHint or onHiddenChanged builds it later.
        if (isUserVisible) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Deferred build for pager-style visibility changes: it needs a created view and a visible
        // fragment, and it is skipped once isInitRoot is set.
        if (isInitView && isUserVisible && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Same check for show and hide transactions, which report through onHiddenChanged and not
        // through setUserVisibleHint.
        if (isInitView && isUserVisible && !isInitRoot) {
            initRootLayout()
        }
    }


    override fun initPresenter() {
        // Hands this fragment to the presenter as its view callback.
        basePresenter = MinePresenter(mContext, this)
    }

    private fun getPresenter(): MinePresenter? {
        // as? gives null when basePresenter is not a MinePresenter, and requestData then sends
        // nothing.
        return basePresenter as? MinePresenter
    }

    private var entryType: Int = 0
    private var categoryId: Int = 0
    private var objectId: Int = 0
    private var isSearch: Boolean = false


    /**
     * Banner size in pixels, set in initView as full display width by 280dp and reused by
     * initViewData when it lays out the banner.
     */
    private var widthBanner: Int = 0
    private var heightBanner: Int = 0

    private lateinit var mAdapter: FragmentAdapter

    /**
     * Tag sent with the user-info request and matched in showLoading and hideLoading.
     */
    private val requestTypeUserInfo = 1
    /**
     * Collapsed state of the app bar. It flips only on a change, so each log line appears once per
     * transition.
     */
    var isExpand = true

    /**
     * mListRenzheng is handed by reference to MineRenzhengRecyclerData, so initViewData clears and
     * refills it in place and then notifies; mList holds the tab fragments, which pull-to-refresh
     * also reloads.
     */
    private val mListRenzheng = java.util.ArrayList<KindInfoBean>()
    private var recyclerDataRenzheng: MineRenzhengRecyclerData? = null
    private var jieshaoData: MineJieshaoData? = null
    private val mListJieshao = java.util.ArrayList<KindInfoBean>()
    private val mList = java.util.ArrayList<BaseFragment>()
    private val mListBanner = java.util.ArrayList<KindInfoBean>()
    override fun initView(mView: View) {
        // Top margin equal to the status-bar height keeps the content below the status bar.
        mView.findViewById<View>(R.id.view_temp).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext!!), 0, 0)
        ViewUtil.initCoordinatorRecycler(
                mView.findViewById(R.id.srl),
                mView.findViewById(R.id.appBarLayout),
                true,
                false
        )

        // Drawer width is three quarters of the display, for example 1080px gives 810px; the
        // height value -1 equals MATCH_PARENT.
        mView.findViewById<NavigationView>(R.id.navigation_view).viewSetLayoutParamsWh(AppUtil.getDisplayW() * 3 / 4, -1)
        mFragment = MineDrawerFragment.newInstance()
        // commitNow attaches mFragment at once, so a later refreshData call finds it added;
        // AllowingStateLoss avoids an exception if state was already saved.
        childFragmentManager.beginTransaction().replace(R.id.nav_view, mFragment, MineDrawerFragment::class.java.name).commitNowAllowingStateLoss()
        mView.findViewById<MyToolbar>(R.id.toolbar).setTouchEnable(false)
        mView.findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                LogUtil.show("=======verticalOffset=====$verticalOffset=======", "offset")
                // The header alpha follows how far the bar has collapsed, |offset| /
                // totalScrollRange. For example, an offset of -150 with a range of 600 gives 0.25,
                // and full collapse gives 1.0.
                mView.findViewById<LinearLayout>(R.id.top_layout).setBackgroundColor(StringUtil.changeColorAlpha(
                        mView.resources.getColor(R.color.main_color),
                        Math.abs(verticalOffset * 1f) / appBarLayout.totalScrollRange))
                // A remaining range of 0 or less means the bar is fully collapsed; any other
                // offset counts as expanded.
                if (appBarLayout.totalScrollRange - Math.abs(verticalOffset) <= 0) {//完全折叠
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

        mView.findViewById<LayoutBanner>(R.id.layout_banner).setPointGravity(Gravity.LEFT or Gravity.CENTER_VERTICAL)
        mView.findViewById<LayoutBanner>(R.id.layout_banner).setShowBjqTip("我的背景墙")
        widthBanner = AppUtil.getDisplayW()
        // The banner is 280dp tall, and the avatar's top margin is heightBanner minus 40dp, so the
        // avatar overlaps the banner's bottom 40dp. At density 3 that is 840px, with a top margin
        // of 720px.
        heightBanner = StringUtil.dp2px(280f)
        mView.findViewById<LayoutBanner>(R.id.layout_banner).viewSetLayoutParamsWh(widthBanner, heightBanner)
        val dp12 = AppUtil.dp2px(12f)
        mView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).viewSetLayoutParamsMarginFrame(
                dp12,
                heightBanner - StringUtil.dp2px(40f),
                dp12,
                dp12
        )
        // Ignores rapid repeat taps, then opens the profile editor only if the login check passes.
        mView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                if (isNoLoginToLogin(mContext)) {
                    UpdateUserInfoActivity.newInstance(mContext!!)
                }
            }
        }


        mView.findViewById<ImageButton>(R.id.setting_imgbtn).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                // The settings button opens the NavigationView drawer that initView filled with
                // mFragment.
                mView.findViewById<DrawerLayout>(R.id.draw_layout).openDrawer(mView.findViewById<NavigationView>(R.id.navigation_view))
            }
        }
        mView.findViewById<DrawerLayout>(R.id.draw_layout).addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerStateChanged(newState: Int) {
                LogUtil.show("===onDrawerStateChanged===newState:$newState", "drawer")
            }

            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                LogUtil.show("===onDrawerSlide=====slideOffset:$slideOffset", "drawer")
            }

            // Close and open both reapply immersion, differing only in the fourth argument (false
            // here, true on open).
            override fun onDrawerClosed(drawerView: View) {
                LogUtil.show("===onDrawerClosed=====", "drawer")
                AppUtil.setFullScreenImmersion(mContext.immersionBar(), mContext!!, true, false, R.color.white, false)
            }

            override fun onDrawerOpened(drawerView: View) {
                LogUtil.show("===onDrawerOpened=====", "drawer")
                AppUtil.setFullScreenImmersion(mContext.immersionBar(),
                        mContext!!, true, true, R.color.white, false)
                // Each opening reloads the drawer fragment's data.
                mFragment.refreshData()
            }
        })
        mView.findViewById<LinearLayout>(R.id.fensi_layout).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                if (isNoLoginToLogin(mContext)) {
                    // Type 1 lists the current user's fans; the follows button below passes type
                    // 0.
                    FansCareListActivity.newInstance(
                            mContext!!, getUserId(mContext!!), 1, "粉丝"
                    )
                }
            }
        }
        mView.findViewById<LinearLayout>(R.id.guanzhu_layout).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                if (isNoLoginToLogin(mContext)) {
                    FansCareListActivity.newInstance(
                            mContext!!, getUserId(mContext!!), 0, "关注"
                    )
                }
            }
        }
        //资料认证
        recyclerDataRenzheng = MineRenzhengRecyclerData().apply {
            // The adapter shares mListRenzheng and this fragment, so later refills only need
            // notifyDataSetChanged.
            initData(
                    mContext,
                    mView.findViewById<RecyclerView>(R.id.recycler_view_renzheng),
                    mListRenzheng,
                    this@MineFragment
            )
        }

        //基本介绍
        jieshaoData = MineJieshaoData()
        // Pull-to-refresh reloads the profile and asks each tab fragment to reload through
        // requestSearchData(true). The spinner is stopped by hideLoading when the profile request
        // reports back.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                requestData()
                for (value in mList) {
                    value.requestSearchData(true)
                }
            }
        })
    }

    /**
     * Delivered on the main thread; it closes the drawer only once the root layout exists, and
     * until then the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MineDrawerFragment.CloseDrawerEvent) {
        if (isInitRoot) {
            mView.findViewById<DrawerLayout>(R.id.draw_layout).closeDrawer(mView.findViewById<NavigationView>(R.id.navigation_view))
        } else {
            //Fragment还没有创建
        }
    }

    /**
     * Reloads only for events whose eventType equals UpdateUserInfoActivity's class name; all
     * other update events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        if (isInitRoot) {
            if (event.eventType == UpdateUserInfoActivity::class.java.name) {
                requestData()
            }
        } else {
            //Fragment还没有创建
        }
    }

    /**
     * Builds the pager before sending the first profile request.
     */
    override fun initData() {
        initViewpager()
        requestData()
    }

    /**
     * Retry from the failure view resends only the profile request, not the tab reloads.
     */
    override fun retry() {
        requestData()
    }

    /**
     * Clearing first keeps repeat calls from adding duplicate tabs. Titles are added in the same
     * order as mList, and the tabs get entry types 1, 4, 5 and 6 along with the current user id.
     */
    private fun initViewpager() {
        mList.clear()
        val titles: ArrayList<String> = ArrayList()
        titles.add("详细资料")
        titles.add("视频")
        titles.add("动态");
        titles.add("赞过");
        //详细信息
        mList.add(MineInfoFragment.newInstance(1, getUserId(mContext!!)));
        //视频
        mList.add(MineVodFragment.newInstance(4, getUserId(mContext!!)));
        //动态
        mList.add(PyqFragment.newInstance(5, getUserId(mContext!!)));
        //赞过
        mList.add(PyqFragment.newInstance(6, getUserId(mContext!!)));

        // A limit equal to the tab count (4) keeps every tab fragment alive while the user swipes
        // between tabs.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, titles)
        mView.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        mView.findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(mView.findViewById(R.id.viewpager))
    }

    private fun requestData() {
        // Always requests the signed-in user's own id; the reply comes back tagged with
        // requestTypeUserInfo.
        getPresenter()?.userInfo(requestTypeUserInfo, getUserId(mContext!!))
    }

    /**
     * Rebuilds the whole header from info after storing it with setUserInfo and refreshing the
     * drawer. Each list is cleared before it is refilled, so repeated replies do not pile up
     * entries.
     */
    private fun initViewData(info: PersonInfoBean) {
        mContext.setUserInfo(info)

        mFragment.refreshData()

        mView.findViewById<TextViewApp>(R.id.name_text).text = info.nickname
        // A null or empty sign shows a default prompt instead.
        mView.findViewById<TextViewApp>(R.id.sign_text).text = if (info.sign.isNullOrEmpty()) "快来写下你的交友心声吧~" else info.sign
        mView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).setHeadIcon(info.headIcon)

        mView.findViewById<TextViewApp>(R.id.fensi_text).text = info.fansNum
        mView.findViewById<TextViewApp>(R.id.guanzhu_text).text = info.caresNum
        mView.findViewById<TextViewApp>(R.id.huozan_text).text = info.bePraiseNum


        //设置认证
        mListRenzheng.clear()
        // A badge is added only when its record exists (id != 0) and status is 1. The order is
        // phone, identity, real-person, education, so a user with only identity and education
        // verified gets two badges in that order.
        if (info.authenticationPhoneInfo.id != 0) {
            if (info.authenticationPhoneInfo.status == 1) {
                val bean = KindInfoBean("手机认证", R.drawable.rz_sjrz)
                mListRenzheng.add(bean)
            }
        }
        if (info.authenticationIdentityInfo.id != 0) {
            if (info.authenticationIdentityInfo.status == 1) {
                val bean = KindInfoBean("身份认证", R.drawable.rz_sfrz)
                mListRenzheng.add(bean)
            }
        }
        if (info.authenticationRealPeopleInfo.id != 0) {
            if (info.authenticationRealPeopleInfo.status == 1) {
                val bean = KindInfoBean("真人认证", R.drawable.rz_zrrz)
                mListRenzheng.add(bean)
            }
        }
        if (info.authenticationEducationInfo.id != 0) {
            if (info.authenticationEducationInfo.status == 1) {
                val bean = KindInfoBean("学历认证", R.drawable.rz_xlrz)
                mListRenzheng.add(bean)
            }
        }

        recyclerDataRenzheng?.notifyDataSetChanged()

        //设置基本介绍
        mListJieshao.clear()
        // Age and constellation appear only after identity verification. The age icon is xb_v for
        // any non-zero sex and xb_n for 0.
        if (info.authenticationIdentityInfo.id != 0) {
            if (info.authenticationIdentityInfo.status == 1) {//已认证
                //设置年龄
                val bean = KindInfoBean("${info.age}岁", if (info.sex != 0) R.drawable.xb_v else R.drawable.xb_n)
                mListJieshao.add(bean)
                val bean1 = KindInfoBean(info.constellation)
                mListJieshao.add(bean1)
            }
        }
        // The other tags are each added only when their field is non-empty, in the fixed order
        // height, address, education, school, trade, annualIncome, friendship.
        if (!info.height.isNullOrEmpty()) {
            val bean = KindInfoBean(info.height)
            mListJieshao.add(bean)
        }
        if (!info.address.isNullOrEmpty()) {
            val bean = KindInfoBean(info.address)
            mListJieshao.add(bean)
        }
        if (!info.education.isNullOrEmpty()) {
            // Stays 0 unless education verification has status 1, which switches it to zl_xl_yrz.
            var imgResId = 0
            if (info.authenticationEducationInfo.id != 0) {
                if (info.authenticationEducationInfo.status == 1) {//已认证
                    imgResId = R.drawable.zl_xl_yrz
                }
            }
            val bean = KindInfoBean(info.education, imgResId)
            mListJieshao.add(bean)
        }
        if (!info.school.isNullOrEmpty()) {
            val bean = KindInfoBean(info.school)
            mListJieshao.add(bean)
        }
        if (!info.trade.isNullOrEmpty()) {
            val bean = KindInfoBean(info.trade)
            mListJieshao.add(bean)
        }
        if (!info.annualIncome.isNullOrEmpty()) {
            val bean = KindInfoBean(info.annualIncome)
            mListJieshao.add(bean)
        }
        if (!info.friendship.isNullOrEmpty()) {
            val bean = KindInfoBean(info.friendship)
            mListJieshao.add(bean)
        }
        jieshaoData?.initData(mContext, mView.findViewById(R.id.auto_layout), mListJieshao)

        // An empty tag list shows the tip text and hides the tag layout; otherwise the reverse.
        if (mListJieshao.isEmpty()) {
            mView.findViewById<TextViewApp>(R.id.jieshao_no_tip).visibility = View.VISIBLE
            mView.findViewById<AutoLineLayout>(R.id.auto_layout).visibility = View.GONE
        } else {
            mView.findViewById<TextViewApp>(R.id.jieshao_no_tip).visibility = View.GONE
            mView.findViewById<AutoLineLayout>(R.id.auto_layout).visibility = View.VISIBLE
        }
        // Set on every bind, replacing the previous listener.
        mView.findViewById<TextViewApp>(R.id.jieshao_no_tip).setOnClickListener {
            if (!AppUtil.isFastClick()) {
                UpdateUserInfoActivity.newInstance(mContext!!)
            }
        }

        //设置背景墙照片
        mListBanner.clear()
        // A non-empty backPhoto feeds the banner, otherwise it falls back to headIcon; either
        // string goes through getPhotoRealList, and each resulting entry becomes a banner item's
        // url.
        if (info.backPhoto.isNullOrEmpty()) {
            val listTemp = AppUtil.getPhotoRealList(info.headIcon)
            for (value in listTemp) {
                val bean = KindInfoBean()
                bean.url = value
                mListBanner.add(bean)
            }

        } else {
            val listTemp = AppUtil.getPhotoRealList(info.backPhoto)
            for (value in listTemp) {
                val bean = KindInfoBean()
                bean.url = value
                mListBanner.add(bean)
            }
        }
        mView.findViewById<LayoutBanner>(R.id.layout_banner).initViewTop(
                mContext!!,
                mListBanner,
                widthBanner,
                heightBanner,
                object : LayoutBanner.BannerClickListener {
                    // A tap on any banner item opens the background-photo editor, after the login
                    // check.
                    override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                        if (isNoLoginToLogin(mContext)) {
                            UpdateUserBgPhotoActivity.newInstance(mContext!!)
                        }
                    }
                },
                true,
                0,
                true,
                true,
                false,
                AppUtil.dp2px(4f),
                AppUtil.dp2px(4f)
        )
        //获赞
        mView.findViewById<LinearLayout>(R.id.huozan_layout).setOnClickListener {
            // The message uses bePraiseNum from this info. Because the listener is replaced on
            // each bind, it always shows the latest count.
            if (!AppUtil.isFastClick()) {
                if (isNoLoginToLogin(mContext)) {
                    val fragment = AppTipDialogFragment.newInstance(
                            "动态/视频总计获赞" + info.bePraiseNum + "次", true, true, "确定", "取消",
                            R.color.black, R.color.black,
                            true
                    )
                    fragment.show(childFragmentManager, AppTipDialogFragment::class.java.name)
                }
            }
        }
    }

    /**
     * Lets onResume tell the first resume apart from later ones.
     */
    private var isFirstResume = true

    override fun onResume() {
        super.onResume()
        // Only resumes after the first call postRunnable on the banner; the first resume just
        // clears the flag.
        if (isInitRoot) {
            if (!isFirstResume) {
                mView.findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()
            }
            isFirstResume = false
        } else {
            //Fragment还没有创建
        }
    }

    override fun onPause() {
        super.onPause()
        if (isInitRoot) {
            // Cancels the banner runnable when the fragment pauses, pairing with postRunnable in
            // onResume.
            mView.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
        } else {
            //Fragment还没有创建
        }
    }
}
