/*
 * Shows the detail page of one music item, identified by the objectId extra, and below it a pager
 * holding a single MineVodFragment for that same id. The intent extras are read in onCreate, and
 * initView wires the header effects and pull-to-refresh before requesting the item through
 * VodListPresenter.musicInfo. The presenter answers through showLoading, showSuccessEntity or
 * showFail, which all funnel into hideLoading and the private showLoading. Only callbacks tagged
 * with requestTypeInfo move the page between loading, content and failure placeholders; a
 * successful response fills the views in initViewData.
 */
package cyvevel.hzy.app.main

import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.bean.MusicListInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.image.setImageURLGs
import hzy.app.networklibrary.util.image.setImageURLRound
import hzy.app.networklibrary.util.requestCollect
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.mine.MineVodFragment
import cyvevel.hzy.app.presenter.VodListPresenter

/**
 * 音乐详情页面
 */
class MusicInfoActivity : AppBaseActivity() {


    /**
     * Stays 0 when the extra is absent; the same id goes to both the info request and the pager
     * fragment.
     */
    private var objectId = 0
    /**
     * Tag for the info request; placeholder state changes only for callbacks carrying this value.
     */
    private val requestTypeInfo = 1
    private var eventType = ""
    /**
     * Remembers the last collapse state so each log line fires once per transition, not on every
     * offset change.
     */
    private var isExpand = true     //是否展开

    override fun showLoading(requestType: Int) {
        showLoading(requestType, true, false)
    }

    /**
     * When isShow is true, shows the loading placeholder; when a load ends successfully, switches
     * to the content view. A failed end does nothing here, because hideLoading shows the fail view
     * itself.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean) {
        if (requestType != null && requestType == requestTypeInfo) {
            if (isShow) {
                showEmptyLoading()
            }
            if (!isShow && isSuccess) {
                showEmptyContentView()
            }
        }
    }

    /**
     * Ends both the refresh and load-more animations when a layout is passed. The toast appears
     * only when the loading placeholder is not on screen and the error text is non-empty.
     */
    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType, false, isSuccess)
        if (!isSuccess) {
            if (!emptyLoadingIsVisible() && !error.isNullOrEmpty()) {
                showToast(getMContext(), error)
            }
            if (params?.requestType != null && params.requestType == requestTypeInfo) showEmptyFailView(error)
        }
    }

    /**
     * Passes no refresh layout, so only the placeholder state and the toast are updated.
     */
    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, null, error)
    }


    /**
     * The content view is shown before the data is read. Null data leaves the views as they were,
     * and non-null data must be a MusicListInfoBean for the cast to succeed.
     */
    override fun showSuccessEntity(params: BaseParams?, t: BaseResponse<BaseDataBean>) {
        hideLoading(true, params, null, null)
        t.data?.let { bean ->
            (bean as MusicListInfoBean).run {
                initViewData(this)
            }
        }
    }

    override fun initPresenter() {
        basePresenter = VodListPresenter(getMContext(), this)
    }

    /**
     * Returns null when the presenter is another type, which turns requestData into a no-op.
     */
    private fun getPresenter(): VodListPresenter? {
        return basePresenter as? VodListPresenter
    }


    private var title: String = ""


    /**
     * Loading, empty and failure placeholders are placed in root_layout.
     */
    override fun getEmptyLayout(): View? {
        return findViewById<FrameLayout>(R.id.root_layout)
    }

    /**
     * Both string extras are expected to be present. newInstance always supplies them and replaces
     * a null title with an empty string.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        objectId = intent.getIntExtra("objectId", objectId)
        title = intent.getStringExtra("title")
        eventType = intent.getStringExtra("eventType")

        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), getMContext(), findViewById(R.id.view_temp), true, false)

        ViewUtil.initCoordinatorRecycler(findViewById(R.id.srl), findViewById(R.id.appBarLayout), false, false)
        findViewById<MyToolbar>(R.id.toolbar).setTouchEnable(false)
        // Fraction = |verticalOffset| / totalScrollRange, running from 0 when expanded to 1 when
        // collapsed. For example, with range 300 and offset -150, the top bar background and the
        // header title both get alpha 0.5.
        findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                //verticalOffset列表滑动的高度,例如列表向下拉多少 （移动列表是负数）
                LogUtil.show("=======verticalOffset=====$verticalOffset=======appBarLayout.totalScrollRange:${appBarLayout.totalScrollRange}", "offset")
                findViewById<LinearLayout>(R.id.top_layout).setBackgroundColor(StringUtil.changeColorAlpha(resources.getColor(R.color.main_color), Math.abs(verticalOffset * 1f) / appBarLayout.totalScrollRange))
                findViewById<LayoutHeader>(R.id.layout_header).getTitle().alpha = Math.abs(verticalOffset * 1f) / appBarLayout.totalScrollRange
                // The bar counts as collapsed once the offset reaches -totalScrollRange.
                if (appBarLayout.totalScrollRange - Math.abs(verticalOffset) <= 0) {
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
        // A pull reloads only the item info, not the fragment list.
        findViewById<SmartRefreshLayout>(R.id.srl)
                .setOnRefreshListener(object : OnRefreshListener{
                    override fun onRefresh(refreshLayout : RefreshLayout)
                    {
                        requestData()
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
     * Replaces the header title taken from the intent with the server name. Every successful load
     * sets the views again and re-registers the click listeners.
     */
    private fun initViewData(info: MusicListInfoBean) {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(info.name)

        findViewById<ImageView>(R.id.bg_img).setImageURLGs(info.seal)
        findViewById<ImageView>(R.id.img).setImageURLRound(info.seal, AppUtil.dp2px(6f))

        findViewById<TextViewApp>(R.id.name_text).text = info.name
        findViewById<TextViewApp>(R.id.author_text).text = info.author
        // Any non-zero isCollect counts as collected.
        findViewById<TextViewApp>(R.id.collect_text).isSelected = info.isCollect != 0
        findViewById<TextViewApp>(R.id.collect_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Passes type 2 together with the item id and the eventType from the intent.
                requestCollect(getMContext(), 2, info.id, findViewById(R.id.collect_text), eventType)
            }

        })
        findViewById<TextViewApp>(R.id.number_tip_text).text = "${info.popularity}个视频已使用"


        findViewById<TextViewApp>(R.id.confirm_text).setOnClickListener {
            if (AppUtil.isFastClick()) {

            }
        }
    }


    /**
     * Shared by the first load, pull-to-refresh and retry.
     */
    private fun requestData() {
        getPresenter()?.musicInfo(requestTypeInfo, objectId)
    }


    override fun getLayoutId(): Int {
        return R.layout.main_activity_music_info
    }

    /**
     * The list is cleared first so a repeated call does not stack fragments. The page limit equals
     * the list size, so every page is kept alive.
     */
    private fun initViewpager() {

        mList.clear()

        val fragment1 = MineVodFragment.newInstance(3, 0, false, objectId)
        mList.add(fragment1)

        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter

    }

    /**
     * Assigned in initViewpager, which must run before anything reads it.
     */
    private lateinit var mAdapter: FragmentAdapter
    private val mList: ArrayList<MineVodFragment> = ArrayList()




    companion object {
        /**
         * @param objectId   音乐id
         * */
        fun newInstance(mContext: BaseActivity, objectId: Int, title: String?, eventType: String) {
            // Starts the activity instead of returning an instance, and sends an empty title when
            // none is given.
            mContext.startActivity(Intent(mContext, MusicInfoActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("title", title ?: "")
                    .putExtra("eventType", eventType))
        }

    }
}
