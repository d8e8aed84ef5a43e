/*
 * Shows a paged list of like and comment notifications in a fragment that builds its root layout
 * only once it becomes visible. newInstance packs the arguments, which onCreate reads back.
 * initView wires pull-to-refresh and load-more to requestData, which asks MinePresenter for a
 * page. The presenter answers through showSuccessPageList or showFail, and initViewData then fills
 * mList, the list that LikeListRecyclerData renders. A delete arrives as an EventBus
 * AdapterRefreshEvent; it removes the row locally and sends a delete request.
 */
package cyvevel.hzy.app.notify

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast

import cyvevel.hzy.app.R
import cyvevel.hzy.app.notify.view.LikeListRecyclerData
import cyvevel.hzy.app.presenter.MinePresenter

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/***
 *  点赞、评论等通知的通用列表Fragment
 */
class LikeCommentFragment : BaseFragment() {

    companion object {
        /**
         * The values go into the arguments Bundle rather than fields, so onCreate can read them
         * back. isSearch defaults to false, which makes the fragment load its first page on its
         * own.
         */
        fun newInstance(entryType: Int, objectId:Int, isSearch: Boolean = false): LikeCommentFragment {
            val fragment = LikeCommentFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * These tags go to the presenter and come back as BaseParams.requestType, so the loading
     * callbacks can tell list loads from deletes. Only the list tag has any UI handling.
     */
    private val requestTypeMainList: Int = 1 //列表请求
    private val requestTypeDelete: Int = 2 //删除请求

    /**
     * The same list instance is handed to LikeListRecyclerData, so every change to it here must be
     * followed by a notify call on recyclerData.
     */
    private val mList: ArrayList<NotifyListInfoBean> = arrayListOf()

    private var recyclerData: LikeListRecyclerData? = null

    private var entryType: Int = 0
    private var objectId: Int = 0
    private var isSearch:Boolean = false

    //入口类型为3或4时不允许下拉刷新
    private val isDisallowRefresh: Boolean
        get() {
            return when (entryType) {
                4 -> true
                3 -> true
                else -> false
            }
        }

    override fun showLoading(requestType: Int) {
        showLoading(requestType, true, false)
    }

    /**
     * Shows the full-screen loading view only for list requests while nothing is displayed yet, so
     * a refresh over existing rows keeps them visible. When a list request succeeds, the content
     * view is restored. Delete requests match no branch and change nothing.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean) {
        when (requestType) {
            requestTypeMainList -> { //获取列表数据的请求
                if (isShow && mList.isEmpty()) showEmptyLoading()
                if (!isShow && isSuccess) {
                    showEmptyContentView()
                }
            }
        }
    }

    /**
     * Both the refresh and load-more animations are stopped, whichever one started the request. On
     * failure, a toast appears only when the empty-loading view is not already covering the
     * screen. The fail view appears only if the list is still empty, so a failed load-more keeps
     * the rows already shown.
     */
    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType, false, isSuccess)
        if (isSuccess.not()) {
            if (emptyLoadingIsVisible().not()) {
                if (error.isNullOrEmpty().not()) {
                    showToast(mContext, error)
                }
            }
            when (params?.requestType) {
                requestTypeMainList -> { //获取列表数据的请求
                    if (mList.isEmpty()) showEmptyFailView(error)
                }
            }
        }
    }

    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, mView.findViewById(R.id.srl), error)
    }

    override fun getEmptyLayout(): View {
        return mView.findViewById(R.id.root_layout)
    }

    override fun showSuccessPageList(params: BaseParams?, t: BaseResponse<BasePageInfoBean<BaseDataBean>>) {
        val srl: SmartRefreshLayout = mView.findViewById(R.id.srl)
        hideLoading(true, params, srl, null)
        // The page is cast to NotifyListInfoBean elements without a check. Because of erasure, a
        // different element type would only fail later, when an element is read.
        t.data?.run { initViewData(this as BasePageInfoBean<NotifyListInfoBean>) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments, the fields keep their defaults of 0, 0 and false.
        arguments?.apply {
            entryType = getInt("entryType")
            objectId = getInt("objectId")
            isSearch = getBoolean("isSearch")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is built here only if the fragment is already visible. Otherwise
        // setUserVisibleHint or onHiddenChanged build it on first show.
        if (isUserVisible()) initRootLayout()
        return mView
    }


    /**
     * 可见的时候初始化RootLayout
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This can be called before the view exists, hence the isInitView guard. isInitRoot keeps
        // the root from being built twice.
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /***
     *  删除通知操作
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        when {

            //删除一条消息
            event.eventType == hashCode().toString() && event.operateType == 4 -> {

                // Only the instance whose hashCode string matches eventType reacts, and
                // operateType 4 marks a delete. The delete request is sent, then the row is
                // removed at once without waiting for the response. The search runs from the end
                // and stops at the first row with the matching id.
                getPresenter()?.deleteNotify(requestTypeDelete,event.operateId)
                //找到具体删除的内容，直接移除。
                for (index in mList.size - 1 downTo 0) {
                    if(mList[index].id == event.operateId){
                        mList.removeAt(index)
                        recyclerData?.notifyItemRemoved(index)
                        break
                    }
                }

                //延时刷新整个列表
                ExecutorObj.delayInvoke(mContext as Activity, 500, object : ExecutorObj.DelayCallBack {
                    override fun callBack() {
                        recyclerData?.notifyDataSetChanged()
                    }
                })
                if (mList.isEmpty()){
                    showEmptyNoDataView()
                }
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    override fun initPresenter() {
        basePresenter = MinePresenter(mContext, this)
    }

    private fun getPresenter(): MinePresenter? {
        // Yields null for any other presenter type, so calls through it silently do nothing.
        return if (basePresenter is MinePresenter) basePresenter as MinePresenter else null
    }

    override fun initView(mView: View) {
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener {
            requestData(true)
        }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener {
            requestData(false)
        }
        // Refresh is turned on only when the entry type allows it. For example, entryType 1
        // enables it and entryType 3 disables it.
        ViewUtil.initSrlRecycler(
                mView.findViewById(R.id.srl),
                mView.findViewById(R.id.recycler_view),
                isDisallowRefresh.not()
        )


        recyclerData = LikeListRecyclerData()
        recyclerData?.initData(mContext, mView.findViewById(R.id.recycler_view), mList,entryType,this)
    }


    override fun initData() {
        // In search mode nothing loads here. The first page comes from requestSearchData.
        if (isSearch.not()) requestData(true)

    }



    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }





    override fun retry() {
        requestData(true)
    }

    /**
     * Builds the root if it is still missing, then always reloads from page 1, whatever isFirst
     * is.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (isInitView().not()) return
        if (isInitRoot().not()) initRootLayout()
        requestData(true)
    }



    //入口类型1请求类型4，其余请求类型3
    private fun requestEntryType():Int{
        // objectId is not part of the request, only this mapped type. For example, entryType 2
        // maps to 3.
        return when (entryType) {
            1 -> 4
            else -> 3
        }
    }

    private fun requestData(isFirst: Boolean) {
        // Only a fresh load resets the page. Load-more reuses the pageNum that initViewData
        // advanced after the last success.
        if (isFirst) pageNum = 1
        getPresenter()?.notifyList(requestTypeMainList, pageNum,requestEntryType())
    }

    /**
     * 展示列表数据
     */
    private fun initViewData(bean: BasePageInfoBean<NotifyListInfoBean>) {

        //如果是第一页就要清空
        val isFirst = bean.pageNum > 1
        // Advanced after every successful page, so after page 1 the next load-more asks for page
        // 2.
        pageNum = pageNum + 1
        isLastPage = bean.isIsLastPage
        val srl: SmartRefreshLayout = mView.findViewById(R.id.srl)
        srl.setEnableLoadmore(isLastPage.not()) //是否允许加载更多

        if (isFirst.not()) mList.clear()

        // The old size is captured before appending, so the inserted range starts at the old end.
        // For example, 20 rows plus 10 new ones gives notifyItemRangeInserted(20, 10).
        val viewSize = mList.size
        mList.addAll(bean.list)

        if (isFirst.not()) {
            recyclerData?.notifyDataSetChanged()
        } else {
            recyclerData?.notifyItemRangeInserted(viewSize, bean.list.size)
        }

        // This applies when page 1 comes back empty, or when every row has been deleted.
        if (mList.isEmpty()) showEmptyNoDataView() //空视图
    }


}
