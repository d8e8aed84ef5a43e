/*
 * Shows a paged list of notifications in a pull-to-refresh recycler and removes entries when a
 * delete event arrives. A refresh or load-more calls requestData, which asks MinePresenter for a
 * page. The result comes back through showSuccessPageList or showFail, both of which go through
 * hideLoading before any list change. mList, pageNum and isLastPage are shared between the paging
 * code and the delete handler, and recyclerData is told about every change to mList. The root
 * layout is built only once the fragment is visible to the user.
 */
package cyvevel.hzy.app.notify

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.showToast

import cyvevel.hzy.app.R
import cyvevel.hzy.app.notify.view.NotifySysRecyclerData
import cyvevel.hzy.app.presenter.MinePresenter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NotifySysFragment : BaseFragment() {

    /**
     * Filled from the arguments bundle in onCreate, and left at 0/false when no arguments were
     * set.
     */
    private var entryType = 0
    private var categoryId = 0
    private var objectId = 0
    private var isSearch = false

    override fun showLoading(requestType: Int) {
        showLoading(requestType, true)
    }

    /**
     * A null requestType returns at once, and only requestTypeMainList changes the overlay. For
     * example, starting a load with an empty mList shows the loading overlay, while a load over
     * existing rows leaves them visible under the refresh indicator.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        @Suppress("NAME_SHADOWING")
        val requestType = requestType ?: return

        when (requestType) {
            requestTypeMainList -> {
                //主页的请求
                if (isShow) {
                    //1：显示加载中
                    if (mList.isEmpty()) {
                        showEmptyLoading()
                    }
                }

                if (!isShow) {
                    //2：显示有/无数据
                    if (isSuccess) {
                        // This runs before initViewData, so for an empty page the no-data view set
                        // there replaces this content view.
                        showEmptyContentView()
                    }
                }
            }
        }
    }

    /**
     * Both finish calls run whichever gesture started the request, so one handler serves refresh
     * and load-more.
     */
    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType, false, isSuccess)

        if (!isSuccess) {
            // On a first load that fails, the loading overlay is still visible here, so no toast
            // appears and the fail view below carries the error instead.
            if (!emptyLoadingIsVisible() && !error.isNullOrEmpty()) {
                showToast(mContext, error)
            }

            when (params?.requestType) {
                requestTypeMainList -> {
                    // With rows already listed, those rows stay on screen and only the toast
                    // reports the error.
                    if (mList.isEmpty()) {
                        showEmptyFailView(error)
                    }
                }
            }
        }
    }

    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, mView.findViewById(R.id.srl), error)
    }

    override fun showSuccessPageList(params: BaseParams?, t: BaseResponse<BasePageInfoBean<BaseDataBean>>) {
        hideLoading(true, params, mView.findViewById(R.id.srl), null)

        val data = (t.data as? BasePageInfoBean<NotifyListInfoBean>)

        // A null page leaves mList and the recycler unchanged.
        if (data != null) {
            initViewData(data)
        }
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    companion object {

        /**
         * The bundle keys must match the ones read back in onCreate.
         */
        fun newInstance(entryType: Int = 0, categoryId: Int = 0, objectId: Int = 0, isSearch: Boolean = false): NotifySysFragment {
            val instance = NotifySysFragment()

            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("categoryId", categoryId)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isSearch", isSearch)
            instance.arguments = bundle
            return instance
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            entryType = bundle.getInt("entryType")
            categoryId = bundle.getInt("categoryId")
            objectId = bundle.getInt("objectId")
            isSearch = bundle.getBoolean("isSearch")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not visible yet, building the root layout waits for
        // setUserVisibleHint or onHiddenChanged.
        if (isUserVisible) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists this does nothing, and onCreateView handles the first visible
        // case. The isInitRoot check below keeps the root from being built twice.
        if (!isInitView) {
            return
        }
        if (isUserVisible) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView) {
            return
        }
        if (isUserVisible) {
            if (!isInitRoot) {
                initRootLayout()
            }
        }
    }

    override fun initPresenter() {
        basePresenter = MinePresenter(mContext, this)
    }

    /**
     * Returns null when basePresenter is not a MinePresenter, and every presenter?. call then does
     * nothing.
     */
    private val presenter: MinePresenter?
        get() {
            return if (basePresenter is MinePresenter) {
                basePresenter as MinePresenter
            } else {
                null
            }
        }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun initView(mView: View) {
        //调整背景颜色
        mView.findViewById<LinearLayout>(R.id.root_layout).setBackgroundColor(mView.resources.getColor(R.color.gray_f5))

        // A refresh restarts at page 1, while load-more asks for the pageNum left by the last
        // success.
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

        recyclerData = NotifySysRecyclerData()
        recyclerData?.initData(mContext, mView.findViewById(R.id.recycler_view), mList, this)

    }

    /**
     * These ids tag presenter calls so that the loading and failure handling above reacts only to
     * list requests, not to deletes.
     */
    private val requestTypeMainList = 1
    private val requestTypeDelete = 2
    private var recyclerData: NotifySysRecyclerData? = null

    private val mList = ArrayList<NotifyListInfoBean>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        // Only events whose eventType is this instance's hashCode string are handled, and
        // operateType 4 means delete.
        if (event.eventType == hashCode().toString()) {
            when(event.operateType){
                4 -> {
                    //删除

                    presenter?.deleteNotify(requestTypeDelete, event.operateId)

                    // The scan runs from the end and removes only the first match it finds. For
                    // example, with ids [5, 7, 7] and operateId 7, only index 2 is removed.
                    var index = mList.size - 1
                    while (index >= 0) {
                        if (mList[index].id == (event.operateId)) {
                            mList.removeAt(index)
                            recyclerData?.notifyItemRemoved(index)
                            break
                        } else {
                            index--
                        }
                    }

                    //延迟刷新整个列表
                    ExecutorObj.delayInvoke(mContext as Activity, 500, object : ExecutorObj.DelayCallBack {
                        // After 500 ms the whole list is rebound, so rows below the removed one no
                        // longer keep their old positions.
                        override fun callBack() {
                            recyclerData?.notifyDataSetChanged()
                        }
                    })

                    // Deleting the last row switches to the no-data view, with no new request.
                    if (mList.isEmpty()) {
                        showEmptyNoDataView()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    override fun initData() {
        // In search mode the list stays empty until a refresh or retry starts a request.
        if (!isSearch) {
            requestData(true)
        }
    }

    override fun retry() {
        requestData(true)
    }

    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }

        presenter?.notifyList(requestTypeMainList, pageNum, 0)
    }

    /**
     * 展示列表
     */
    private fun initViewData(data: BasePageInfoBean<NotifyListInfoBean>) {
        // The page number comes from the response, not from pageNum. For example, a response for
        // page 1 clears mList and rebinds everything. A response for page 3 carrying 5 items, when
        // mList already holds 20, calls notifyItemRangeInserted(20, 5).
        val isFirstPage = data.pageNum <= 1
        // pageNum is incremented after each success, so the next load-more asks for the page after
        // the current one.
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more is disabled once the server marks the last page, and a later refresh turns it
        // back on if more pages exist.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)

        if (isFirstPage) {
            mList.clear()
        }

        val size = mList.size

        mList.addAll(data.list)

        if (isFirstPage) {
            recyclerData?.notifyDataSetChanged()
        } else {
            recyclerData?.notifyItemRangeInserted(size, data.list.size)
        }

        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }
}
