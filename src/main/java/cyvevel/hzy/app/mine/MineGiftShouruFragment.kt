/*
 * Shows a paged list of gift records in a pull-to-refresh recycler, fetching pages through
 * MinePresenter.giftListMine and collecting them in mList, which MineGiftShouruRecyclerData
 * renders. Arguments stored by newInstance are read back in onCreate. The root layout is built
 * only once the fragment is visible, from onCreateView, setUserVisibleHint, onHiddenChanged or
 * requestSearchData. Pull-to-refresh restarts at page one and load-more asks for the next page;
 * success and failure both pass through hideLoading, which stops the spinners and picks the empty,
 * loading or failure view.
 */
package cyvevel.hzy.app.mine

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.bean.GiftListInfoBean
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.common_fragment_recycler_srl.view.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.view.MineGiftShouruRecyclerData
import cyvevel.hzy.app.presenter.MinePresenter

class MineGiftShouruFragment : BaseFragment() {
    private var recyclerData: MineGiftShouruRecyclerData? = null
    /**
     * The same list instance is handed to recyclerData, so every change to it must be followed by
     * a notify call, as initViewData does.
     */
    private val mList = ArrayList<GiftListInfoBean.GiftListBean>()
    /**
     * Tags main-list requests so the loading callbacks can tell their responses apart.
     */
    private val requestTypeMainList = 1

    //入口类型
    private var entryType: Int = 0


    private var categoryId: Int = 0


    private var objectId: Int = 0
    private var isSearch = false

    override fun showLoading(requestType: Int) {
        showLoading(requestType, true)
    }

    /**
     * The empty loading view appears only while mList is empty, so a refresh keeps existing rows
     * on screen.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {

        if (requestType == requestTypeMainList) {
            if (isShow&&mList.isEmpty()) showEmptyLoading()
            if (!isShow && isSuccess) showEmptyContentView()
        }


    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        // Both spinners are finished, because the response does not say whether a refresh or a
        // load-more started the request.
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType, false, isSuccess)

        if (!isSuccess) {
            // The error toast is skipped while the empty loading view is visible.
            if (!emptyLoadingIsVisible()) {
                if (!error.isNullOrEmpty()) {
                    mContext.showToast(error!!)
                }
            }

            // A failed load-more keeps the rows already shown; the failure view replaces only an
            // empty list.
            if (params?.requestType == requestTypeMainList && mList.isEmpty()) showEmptyFailView(error)


        }

    }


    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, mView.findViewById(R.id.srl), error)

    }

    @Suppress("UNCHECKED_CAST")
    override fun showSuccessPageList(params: BaseParams?, t: BaseResponse<BasePageInfoBean<BaseDataBean>>) {
        // hideLoading runs before initViewData, so the no-data view chosen there overrides the
        // empty-content view.
        hideLoading(true, params, mView.findViewById(R.id.srl), null)

        t.data?.apply { initViewData(this as BasePageInfoBean<GiftListInfoBean.GiftListBean>) }

    }


    override fun getEmptyLayout(): View? {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    companion object {
        fun newInstance(entryType: Int = 0, categoryId: Int = 0, objectId: Int = 0, isSearch: Boolean = false): MineGiftShouruFragment {
            val fragment = MineGiftShouruFragment()

            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isSearch", isSearch)

            fragment.arguments = bundle

            return fragment

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing key reads as 0 or false, the same values as the newInstance defaults.
        arguments?.run {
            entryType = getInt("entryType")
            categoryId = getInt("categoryId")
            objectId = getInt("objectId")
            isSearch = getBoolean("isSearch")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not yet visible, building the root is left to the visibility
        // callbacks below.
        if (isUserVisible()) {

            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the view exists are ignored.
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


    override fun initPresenter() {
        basePresenter = MinePresenter(mContext, this)
    }

    private fun getPresenter(): MinePresenter? {
        return basePresenter as? MinePresenter
    }

    override fun initView(mView: View) {
        mView.srl.apply {
            setOnRefreshListener {

                requestData(true)

            }

            setOnLoadmoreListener {
                requestData(false)

            }

            ViewUtil.initSrlRecycler(this, mView.recycler_view, false)


        }

        recyclerData = MineGiftShouruRecyclerData().apply {
            initData(mContext, mView.recycler_view, mList, this@MineGiftShouruFragment)
        }

    }

    override fun initData() {

        // In search mode nothing loads at start; requestSearchData triggers the first request.
        if (!isSearch) requestData(true)

    }

    override fun retry() {
        requestData(true)
    }

    override fun requestSearchData(isFirst: Boolean) {
        if (!isInitView()) return

        // Builds the root first if it has not been built yet, then reloads from page one whatever
        // isFirst says.
        if (!isInitRoot()) {
            initRootLayout()

        }

        requestData(true)
    }

    private fun requestData(isFirst: Boolean) {

        if (isFirst) {
            // Load-more reuses pageNum as initViewData last advanced it.
            pageNum = 1
        }

        getPresenter()?.giftListMine(requestTypeMainList, pageNum)


    }

    private fun initViewData(data: BasePageInfoBean<GiftListInfoBean.GiftListBean>) {

        // Whether rows are replaced or appended depends on the page number in the response. For
        // example, after a 10-row first page pageNum is 2, and a 5-row second page is inserted at
        // positions 10 to 14.
        val isFirst = data.pageNum <= 1
        pageNum += 1
        isLastPage = data.isIsLastPage
        // Load-more is switched off once the server reports the last page.
        mView.srl.setEnableLoadmore(!isLastPage)
        var position = 0
        if (isFirst) mList.clear()
        else position = mList.size
        mList.addAll(data.list)


        if (isFirst) recyclerData?.notifyDataSetChanged() else recyclerData?.notifyItemRangeInserted(position, data.list.size)
        if (mList.isEmpty()) showEmptyNoDataView()
    }

}
