/*
 * Shows a paged, pull-to-refresh list of MusicListInfoBean rows loaded through
 * MinePresenter.musicCollectList. onCreate reads the values newInstance packed into the arguments.
 * The root layout is built once the fragment is visible, and initView wires refresh and load-more
 * to requestData. Every response returns through showSuccessPageList or showFail, which both call
 * hideLoading to stop the spinners and choose an empty, fail or content view. initViewData then
 * merges the page into mList, the list shared with MineMusicListRecyclerData, and advances the
 * inherited pageNum and isLastPage.
 */
package cyvevel.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.bean.MusicListInfoBean
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.view.MineMusicListRecyclerData
import cyvevel.hzy.app.presenter.MinePresenter

class MineMusicFragment : BaseFragment() {
    companion object {
        const val ENTRY_TYPE_MUSIC_COLLECT = 0

        /**
         * The bundle keys here must match the ones onCreate reads; categoryId and isSearch default
         * to 0 and false.
         */
        fun newInstance(
            entryType: Int,
            objectId: Int,
            categoryId: Int = 0,
            isSearch: Boolean = false
        ): MineMusicFragment {
            val fragment = MineMusicFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 分类Id
     */
    private var categoryId: Int = 0

    private var entryType: Int = 0

    /**
     * 是否搜索模式
     */
    private var isSearch = false

    private var objectId: Int = 0

    /*******************************************Recycler************************************************/
    private var recyclerData: MineMusicListRecyclerData? = null
    /**
     * This tag marks the list request, so showLoading and hideLoading react only to it; other
     * request types fall through their when blocks.
     */
    private val requestTypeMainList = 1
    private val mList = arrayListOf<MusicListInfoBean>()
    override fun showLoading(requestType: Int) {
        showLoading(requestType, true, false)
    }

    /**
     * With isShow true, the full-screen loader appears only when mList is empty, so a refresh over
     * existing rows shows just the srl spinner. With isShow false and success, the view switches
     * to content. initViewData may then swap in the no-data view.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean) {
        when (requestType) {
            requestTypeMainList -> {
                if (isShow && mList.isEmpty()) {
                    showEmptyLoading()
                }
                if (!isShow && isSuccess) {
                    showEmptyContentView()
                }
            }
        }
    }

    override fun hideLoading(
        isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?
    ) {
        // Both finish calls run whichever gesture started the request, which ends a refresh or a
        // load-more alike.
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType, false, isSuccess)
        if (!isSuccess) {
            // On failure, showLoading changes nothing, so the full-screen loader may still be up.
            // In that case no toast appears, and the error goes to the fail view below instead.
            if (!emptyLoadingIsVisible()) {
                if (!error.isNullOrEmpty()) {
                    showToast(mContext, error)
                }
            }
            when (params?.requestType) {
                requestTypeMainList -> {
                    // The fail view replaces the list only when there are no rows; existing rows
                    // stay visible with just the toast.
                    if (mList.isEmpty()) {
                        showEmptyFailView(error)
                    }
                }
            }
        }
    }

    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, mView.srl, error)
    }

    override fun showSuccessPageList(
        params: BaseParams?, t: BaseResponse<BasePageInfoBean<BaseDataBean>>
    ) {
        hideLoading(true, params, mView.srl, null)
        t.data?.apply {
            // The unchecked cast assumes the page items are MusicListInfoBean; a different element
            // type would only fail later, when items are read.
            @Suppress("UNCHECKED_CAST")
            initViewData(this as BasePageInfoBean<MusicListInfoBean>)
        }
    }

    override fun getEmptyLayout(): View? {
        return mView.root_layout
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            entryType = getInt("entryType")
            categoryId = getInt("categoryId")
            objectId = getInt("objectId")
            isSearch = getBoolean("isSearch")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not visible yet, the root layout is built later by setUserVisibleHint
        // or onHiddenChanged.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility callbacks can arrive before the view exists, so they do nothing until
        // isInitView() is true.
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_recycler_srl

    override fun initPresenter() {
        basePresenter = MinePresenter(mContext, this)
    }

    /**
     * Returns null when basePresenter is not a MinePresenter, and in that case requestData sends
     * nothing.
     */
    private fun getPresenter(): MinePresenter? {
        return when (basePresenter) {
            is MinePresenter -> basePresenter as MinePresenter
            else -> return null
        }
    }

    override fun initView(mView: View) {
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
        recyclerData = MineMusicListRecyclerData().apply {
            initData(mContext, mView.recycler_view, mList, this@MineMusicFragment)
        }
    }

    override fun initData() {
        // In search mode nothing loads automatically; retry or a refresh gesture still calls
        // requestData.
        if (!isSearch) {
            requestData(true)
        }
    }

    override fun retry() {
        requestData(true)
    }

    private fun requestData(isFirst: Boolean) {
        // Only a fresh load resets pageNum to 1. Load-more sends the current pageNum, which
        // initViewData has already advanced.
        if (isFirst) {
            pageNum = 1
        }
        getPresenter()?.musicCollectList(requestTypeMainList, pageNum)
    }

    private fun initViewData(data: BasePageInfoBean<MusicListInfoBean>) {
        // The local counter advances regardless of data.pageNum. For example, page 1 clears mList
        // and sets pageNum to 2. A load-more of page 2 then adds 20 rows to 20 and calls
        // notifyItemRangeInserted(20, 20).
        val isFirstVal = data.pageNum <= 1
        pageNum += 1
        isLastPage = data.isIsLastPage
        // Load-more is disabled once the server reports the last page.
        mView.srl.setEnableLoadmore(!isLastPage)
        if (isFirstVal) {
            mList.clear()
        }
        val size = mList.size
        mList.addAll(data.list)
        if (isFirstVal) {
            recyclerData?.notifyDataSetChanged()
        } else {
            recyclerData?.notifyItemRangeInserted(size, data.list.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }
}
