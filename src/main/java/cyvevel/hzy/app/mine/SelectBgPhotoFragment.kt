/*
 * Shows a three-column grid of background images and reports the one the user taps. Arguments from
 * newInstance set entryType and isSearch. The root layout is built lazily the first time the
 * fragment is visible, and initView wires the grid adapter and the refresh and load-more listeners
 * to requestData. Each successful response replaces mList through initViewData. Tapping an image
 * posts a SelectBgPhotoEvent carrying that item and finishes the host activity.
 */
package cyvevel.hzy.app.mine

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.image.setImageURLRound

import cyvevel.hzy.app.R

class SelectBgPhotoFragment : BaseFragment() {

    companion object {
        /**
         * The defaults give a non-search page. The values travel in the arguments bundle, so they
         * survive re-creation of the fragment.
         */
        fun newInstance(entryType: Int = 0, isSearch: Boolean = false): SelectBgPhotoFragment {
            val fragment = SelectBgPhotoFragment()

            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putBoolean("isSearch", isSearch)
            fragment.arguments = args
            return fragment
        }
    }

    private var mAdapter: BaseRecyclerAdapter<KindInfoBean>? = null

    private val mList = ArrayList<KindInfoBean>()
    private var entryType = 0
    private var isSearch = false // 是否是搜索页面

    override fun getEmptyLayout(): View? {
        return (mView as View).findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are null when the fragment is created without newInstance; the fields then
        // keep 0 and false.
        val args = arguments
        if (args != null) {
            entryType = args.getInt("entryType")
            isSearch = args.getBoolean("isSearch")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root layout is built here only if the fragment is already visible. Otherwise
        // setUserVisibleHint or onHiddenChanged builds it later.
        if (isUserVisible())
            initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility hints can arrive before the view exists, so nothing is done until isInitView
        // is true. The isInitRoot check keeps the root from being built twice.
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot())
                initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Does the same lazy build as setUserVisibleHint, but for show and hide changes rather
        // than visibility hints.
        if (!isInitView()) return
        if (isUserVisible()) {
            if (!isInitRoot())
                initRootLayout()
        }
    }

    override fun initPresenter() {
    }

    override fun initView(mView: View) {

        val mContext = mContext

        mAdapter = initMainPhotoRecyclerAdapter(mContext, mView.findViewById<View>(R.id.recycler_view) as RecyclerView, mList)

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {

            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })

    }

    override fun initData() {
        // Search pages skip the automatic first load and are loaded through requestSearchData
        // instead.
        if (!isSearch) {
            requestData(true)
        }
    }

    override fun retry() {
        requestData(true)
    }

    /**
     * isFirst is ignored here. Every search call builds the root if needed and restarts from page
     * 1.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitView()) return
        if (!isInitRoot())
            initRootLayout()
        requestData(true)
    }

    /**
     * 是否是第一次加载
     */
    private fun requestData(isFirst: Boolean) {

        if (isFirst) {
            // pageNum is reset only on a first load. The request below always passes the fixed
            // kind 4 and does not use pageNum.
            pageNum = 1
        }
       BaseRequestUtil.requestApiList(BaseRequestUtil.httpApi.kindList(4), mContext, this, object : HttpObserver<List<KindInfoBean>>(mContext) {

            override fun next(t: BaseResponse<List<KindInfoBean>>) {

                // The shared success handling runs for every response, even one whose data is
                // null. In that case the list is left as it was.
                BaseRequestUtil.nextInfoCommon(mContext, this@SelectBgPhotoFragment, (mView as View).findViewById(R.id.srl))
                val data = t.data as List<KindInfoBean>?
                if (data != null) initViewData(data)
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@SelectBgPhotoFragment, errorInfo, (mView as View).findViewById(R.id.srl))
            }
        })
    }

    // 下拉刷新 或者 上拉加载
    private fun initViewData(data: List<KindInfoBean>) {

        // pageNum advances once per successful response. mList is then cleared and refilled, so
        // both refresh and load-more show only the latest response.
        pageNum++

        mList.clear()
        mList.addAll(data)
        mAdapter?.notifyDataSetChanged()

        // 空布局
        if (mList.isEmpty()) {
            // The empty view is shown only when the response held no items.
            showEmptyNoDataView()
        }
    }

    /**
     * 创建 多图显示Adapter
     *
     * @param recyclerView 控件
     * @param list       数据
     * @param width      宽度
     * @param padding    间隔
     * @param radius     圆角
     */
    private fun initMainPhotoRecyclerAdapter(mContext: BaseActivity, recyclerView: RecyclerView, list: ArrayList<KindInfoBean>,
                                             width: Int = AppUtil.getDisplayW(), padding: Int = AppUtil.dp2px(10f),
                                             radius: Int = StringUtil.dp2px(6f)): BaseRecyclerAdapter<KindInfoBean> {

        // Nested scrolling is turned off, and with clipToPadding false the items scroll through
        // the side padding instead of being clipped at it.
        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.clipToPadding = false
        recyclerView.setPadding(padding, 0, padding, 0)

        // Each cell is a third of the width left after both side paddings. For example, a 1080 px
        // width with 30 px padding gives (1080 - 60) / 3 = 340 px square cells.
        val itemSize = (width - padding * 2) / 3

        val mRecyclerAdapter = object : BaseRecyclerAdapter<KindInfoBean>(R.layout.mine_item_photo_list_bg, list) {

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {


                    // list is the same mList the fragment refills, so position indexes the current
                    // data.
                    val info = list[position]

                    viewSetLayoutParamsWh(holder.itemView.findViewById<FrameLayout>(R.id.image_root_layout), itemSize, itemSize)

                    holder.itemView.findViewById<ImageView>(R.id.image).setImageURLRound(info.url, radius, true)

                    // INVISIBLE rather than GONE, so the hidden tip icon still keeps its space in
                    // the item layout.
                    holder.itemView.findViewById<ImageView>(R.id.vod_tip_img).setVisibility(View.INVISIBLE)

                    holder.itemView.findViewById<ImageView>(R.id.image).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // Quick repeated taps are dropped so that one selection posts one
                            // event. Finishing mContext afterwards closes the picker right after
                            // the chosen item is sent.
                            if (AppUtil.isFastClick()) return

                            val event = SelectBgPhotoEvent()
                            event.info = info
                            EventBusUtil.post(event)

                            mContext.finish()
                        }
                    })
                }
            }

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }
        }

        val manager = GridLayoutManager(mContext, 3).apply {
            orientation = RecyclerView.VERTICAL
        }

        // The change animation is set to zero so refreshed items redraw without a cross-fade. The
        // !! relies on the RecyclerView's default item animator being present.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = mRecyclerAdapter
        return mRecyclerAdapter
    }

    /**
     * Posted through EventBusUtil when an image is tapped. info holds the chosen item and is null
     * only if it was never set.
     */
    class SelectBgPhotoEvent {
        var info: KindInfoBean?= null // 选中的数据
    }
}
