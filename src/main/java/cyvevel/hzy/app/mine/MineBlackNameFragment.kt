/*
 * A paged list of blocked users. Requests go through MinePresenter.blackNameList and come back in
 * showSuccessPageList, which ends the loading state and appends rows to mList. mList is the same
 * list the MineBlackNameRecyclerData adapter renders. The root layout is built only once the
 * fragment is visible, through onCreateView, setUserVisibleHint or onHiddenChanged. A row is
 * removed when a BlackListEvent tagged with this instance arrives. The laheiPerson call is then
 * sent and the row is dropped locally right away, without waiting for the reply.
 */
package cyvevel.hzy.app.mine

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

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.view.MineBlackNameRecyclerData
import cyvevel.hzy.app.presenter.MinePresenter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

class MineBlackNameFragment : BaseFragment() {
    private var recyclerData: MineBlackNameRecyclerData? = null
    /**
     * Tags the paging request so the loading and failure handlers can tell it apart from other
     * request types.
     */
    private val requestTypeMainList = 1
    private var entryType = 0
    private var categoryId = 0
    private var objectId = 0
    private var isSearch = false
    private val delayTypeDelete = 1

    companion object {
        /**
         * 创建一个实例
         */
        fun newInstance(
            entryType: Int = 0,
            categoryId: Int = 0,
            objectId: Int = 0,
            isSearch: Boolean = false
        ): MineBlackNameFragment {

            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("categoryId", categoryId)
            args.putInt("objectId", objectId)
            args.putBoolean("isSearch", isSearch)
            val fragment = MineBlackNameFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Shared by reference with the adapter, so every change to it must be followed by a notify
     * call.
     */
    private val mList = ArrayList<PersonInfoBean>()

    /**
     * 显示加载动画，请求前
     */
    override fun showLoading(requestType: Int) {
        showLoading(requestType, true)
    }

    /**
     * When a request starts, the full-page loader shows only while the list is empty, so a refresh
     * over existing rows keeps them visible. When it ends, only success switches to the content
     * view; failure is left to hideLoading.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        when (requestType) {
            requestTypeMainList ->  //分页数据
            {
                if (isShow) {
                    //没数据的时候才展示
                    if (mList.isEmpty())
                        showEmptyLoading()
                } else {
                    //有数据的时候展示
                    if (isSuccess)
                        showEmptyContentView()

                }
            }
        }
    }

    /**
     * 显示结束，无论成功和失败
     * srl：下拉view
     */
    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        // Both are finished because the same hideLoading call ends either a pull-down refresh or a
        // load-more.
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType, false, isSuccess)
        if (!isSuccess) {
            //没数据时展示，有数据时失败吐丝
            if (!emptyLoadingIsVisible()) {
                if (!error.isNullOrEmpty())
                    showToast(mContext, error)
            }
            if (params?.requestType == requestTypeMainList && mList.isEmpty())
                showEmptyFailView(error)
        }
    }

    /**
     * 失败时调用。
     */
    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, mView.findViewById(R.id.srl), error)
    }

    /**
     * 返回平铺数据
     */
    override fun showSuccessPageList(params: BaseParams?, t: BaseResponse<BasePageInfoBean<BaseDataBean>>) {

        hideLoading(true, params, mView.findViewById(R.id.srl), null)
        (t.data as BasePageInfoBean<PersonInfoBean>?)?.let { initViewData(it) }
    }

    /**
     * 返回缺省页所在的布局
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //获取传值
        arguments?.let {
            entryType = it.getInt("entryType")
            categoryId = it.getInt("categoryId")
            objectId = it.getInt("objectId")
            isSearch = it.getBoolean("isSearch")
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not visible yet, building the root is deferred to setUserVisibleHint
        // or onHiddenChanged.
        if (isUserVisible())
            initRootLayout()
        return mView
    }

    /**
     * viewpage和tab是否显示的监听
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (!isInitView()) return
        if (isUserVisible() && !isInitRoot())
            initRootLayout()
    }

    /**
     * fragment显示或隐藏时调用
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView())
            return
        if (isUserVisible() && !isInitRoot())
            initRootLayout()
    }


    override fun initPresenter() {
        basePresenter = MinePresenter(this.mContext!!, this)
    }

    private fun getPresenter(): MinePresenter? {
        return if (basePresenter is MinePresenter)
            basePresenter as MinePresenter else null
    }

    //事件通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MineBlackNameRecyclerData.BlackListEvent) {
        // Events whose eventType is not this instance's hashCode string are ignored, so other
        // instances listening on the bus do not remove rows here.
        if (event.eventType == this.hashCode().toString()) {
            val info = event.info
            if (info != null) {
                requestLahei(info.userId)
                // The index is taken before removal because removing the item shifts every later
                // position.
                val position = mList.indexOf(info)
                mList.remove(info)
                recyclerData?.notifyItemRemoved(position)
                LogUtil.show("===notifyItemRemoved===thread:" + Thread.currentThread().name, "delete")
                // After 500 ms a full refresh re-syncs adapter positions once the removal
                // animation has run.
                ExecutorObj.delayInvoke(mContext as Activity?, 500, object : ExecutorObj.DelayCallBack {
                    override fun callBack() {
                        recyclerData?.notifyDataSetChanged()
                    }
                })
                if (mList.isEmpty())
                    showEmptyNoDataView()
            }
        }
    }

    private fun requestLahei(userId: Int) {
        // The result is observed on the main thread, and the subscription is added to the
        // context's subscription set.
        mContext!!.subscription.add(BaseRequestUtil.httpApi.laheiPerson(userId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : HttpObserver<String?>(mContext) {
                override fun next(t: BaseResponse<String?>) {

                }

                override fun error(errorInfo: String?) {

                }
            }))
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    /**
     * Retry always reloads from the first page.
     */
    override fun retry() {
        //需要重新加载数据了
        requestData(true)
    }

    /**
     * View created.
     *
     */
    override fun initView(mView: View) {
        //设置下拉刷新
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })
        //设置上拉加载
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })

        // The adapter receives mList itself rather than a copy, plus this fragment.
        recyclerData = MineBlackNameRecyclerData()
            .apply { initData(this@MineBlackNameFragment.mContext!!, mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), mList, this@MineBlackNameFragment) }

    }

    override fun initData() {
        // In search mode there is no automatic first load.
        if (!isSearch)
            requestData(true)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    private fun requestData(isFirst: Boolean) {
        //第一步判断初次
        if (isFirst)
            // Only a first load resets the page. Otherwise the current pageNum is used, which
            // initViewData has already moved past the last loaded page: after page 1 loads,
            // pageNum becomes 2 and load-more asks for 2.
            pageNum = 1
        getPresenter()?.blackNameList(
            requestTypeMainList, pageNum, getUserId(mContext!!)
        )
    }


    private fun initViewData(t: BasePageInfoBean<PersonInfoBean>) {
        //第一步判断初次
        val isFirst = t.pageNum <= 1
        pageNum++
        isLastPage = t.isIsLastPage
        // Load-more is turned off once the server reports the last page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        if (isFirst) {
            //主要用于下拉刷新，清空列表
            mList.clear()
        }
        // This is the insertion start: with 20 rows held and 10 new ones, the call becomes
        // notifyItemRangeInserted(20, 10).
        val temp = mList.size

        mList.addAll(t.list)
        if (isFirst) {
            recyclerData?.notifyDataSetChanged()

        } else {
            recyclerData?.notifyItemRangeInserted(temp, t.list.size)
        }
        // An empty first page, or an empty list after appending, shows the no-data view.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }


}
