/*
 * Shows a paged bill list whose rows are rendered by MineZhangdanRecyclerData over the shared
 * mList. Pull-to-refresh, load-more, retry and the first initData all go through requestData,
 * which asks MinePresenter.zhangdanList for a page. The result comes back through
 * showSuccessPageList or showFail, and hideLoading ends the refresh animations and picks the
 * loading, content, fail or no-data view. The root layout is built only once the fragment is
 * visible, whether at view creation or later through the visibility callbacks.
 */
package cyvevel.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.bean.ZhangdanListInfoBean
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.view.MineZhangdanRecyclerData
import cyvevel.hzy.app.presenter.MinePresenter

class MineZhangdanFragment : BaseFragment() {
    /**
     * Tags list requests so showLoading and hideLoading know which screen state a response belongs
     * to.
     */
    private val requestTypeMainList = 1
    private var isSearch = false
    private var entryType = 0
    private var categoryId = 0
    private var objectId = 0
    private var recyclerData: MineZhangdanRecyclerData? = null
    private val mList = ArrayList<ZhangdanListInfoBean>()
    override fun showLoading(requestType: Int) {
        showLoading(requestType, true)
    }

    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        if (requestType == requestTypeMainList) {
            // The full-screen loader is shown only when nothing is listed yet, so a refresh or
            // load-more over existing rows keeps them on screen.
            if (isShow && mList.isEmpty()) {
                showEmptyLoading() // 隐藏 根布局 显示加载中界面
            }
            if (!isShow) {
                if (isSuccess) {
                    showEmptyContentView() // 隐藏空界面 显示正常view
                }
            }
        }
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        // Both animations are finished because this one path serves pull-to-refresh and load-more
        // alike.
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType, false, isSuccess)
        if (!isSuccess) {
            // Errors are toasted only while the loading placeholder is hidden, so they are not
            // shown twice.
            if (!emptyLoadingIsVisible() && error != null && error.isNotEmpty()) {
                mContext.showToast(error)
            }
            when (params?.requestType) {
                requestTypeMainList -> {
                    // 显示加载失败
                    if (mList.isEmpty()) showEmptyFailView(error)
                }
            }
        }
    }

    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, mView!!.findViewById(R.id.srl), error)
    }

    override fun showSuccessPageList(params: BaseParams?, t: BaseResponse<BasePageInfoBean<BaseDataBean>>) {
        hideLoading(true, params, mView!!.findViewById(R.id.srl), null)
        // The page is cast to bill items; if data is null, nothing is listed and only the loading
        // state is closed.
        val data = t.data as BasePageInfoBean<ZhangdanListInfoBean>?
        data?.apply {
            initViewData(this)
        }
    }

    override fun getLayoutId() = R.layout.common_fragment_recycler_srl
    override fun getEmptyLayout(): View? {
        return mView?.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // Missing keys read as 0 or false, the same values newInstance uses by default.
            entryType = getInt("entryType")
            categoryId = getInt("categoryId")
            objectId = getInt("objectId")
            isSearch = getBoolean("isSearch")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is hidden now, initRootLayout waits for setUserVisibleHint or
        // onHiddenChanged.
        if (isUserVisible) {
            initRootLayout()
        }
        return mView
    }

    /**
     * 在此判断 Fragment 是否可见
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This callback can fire before the view exists; the guard stops the root layout being
        // built too early.
        if (!isInitView) return
        if (isUserVisible && !isInitRoot) {
            initRootLayout()
        }
    }

    /**
     * fragment 被  add hidden show 时 会触发此回调
     * @param hidden Boolean
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) return
        if (isUserVisible && !isInitRoot) {
            initRootLayout()
        }
    }

    override fun initPresenter() {
        basePresenter = MinePresenter(mContext, this)
    }

    private fun getPresenter(): MinePresenter? {
        return basePresenter as? MinePresenter
    }

    override fun initView(mView: View) {
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                requestData(true)
            }
        })

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                requestData(false)
            }
        })
        recyclerData = MineZhangdanRecyclerData()
        // The adapter gets the mList reference itself, so the changes made in initViewData are
        // what the notify calls report.
        recyclerData?.initData(mContext, mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), mList, this)
    }

    override fun initData() {
        // In search mode nothing loads by itself; the first request must come from outside.
        if (!isSearch) {
            requestData(true)
        }
    }

    override fun retry() {
        requestData(true)
    }

    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            // A refresh restarts at page 1, while load-more sends whatever pageNum the last
            // success left.
            pageNum = 1
        }
        getPresenter()?.zhangdanList(requestTypeMainList, pageNum)
    }

    /**
     * 列表的数据
     * @param mEntity BasePageInfoBean<ZhangdanListInfoBean>
     */
    private fun initViewData(mEntity: BasePageInfoBean<ZhangdanListInfoBean>) {
        // The page number echoed by the server decides between replacing and appending, not which
        // request was sent. For example, page 1 returns 10 rows, the list is cleared and pageNum
        // becomes 2. Page 2 then returns 10 more, lastIndex is 10, and notifyItemRangeInserted(10,
        // 10) is called.
        val isRefresh = mEntity.pageNum <= 1
        // 请求成功了，则页数加1
        pageNum++

        isLastPage = mEntity.isIsLastPage
        // Load-more stays off once the server reports the last page; the next refresh turns it
        // back on.
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        if (isRefresh) {
            // 刷新 则清空数据并加载最新数据
            mList.clear()
        }
        val lastIndex = mList.size
        mList.addAll(mEntity.list)
        if (isRefresh) {
            recyclerData?.notifyDataSetChanged()
        } else {
            recyclerData?.notifyItemRangeInserted(lastIndex, mEntity.list.size)
        }

        // 显示空数据
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }


    companion object {
        /**
     * 获取 fragment 实例
     */
    fun newInstance(entryType: Int = 0, categoryId: Int = 0, objectId: Int = 0, isSearch: Boolean = false) = MineZhangdanFragment().apply {
        // These keys must match the ones read in onCreate.
        arguments = Bundle().apply {
            putInt("entryType", entryType)
            putInt("categoryId", categoryId)
            putInt("objectId", objectId)
            putBoolean("isSearch", isSearch)
        }
    }
}
}
