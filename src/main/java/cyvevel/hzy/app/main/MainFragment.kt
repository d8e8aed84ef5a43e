/*
 * Shows a refreshable, paged list of video entries and keeps the signed-in user's profile up to
 * date. Requests go through MainPresenter. List results return through showSuccessPageList into
 * initViewData, which advances pageNum, fills mList and notifies MainVodListRecyclerData, which
 * works on that same list. Each first-page request also fetches the profile, which is stored with
 * setUserInfo. Layout setup waits until the fragment is visible, and the EventBus handlers check
 * isInitRoot before touching views; handlers whose events carry this fragment's hashCode let other
 * screens append videos, delete an entry or open a user page.
 */
package cyvevel.hzy.app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.UpdateUserInfoEvent
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.setUserInfo
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.main_fragment_main.view.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.SearchActivity
import cyvevel.hzy.app.main.view.MainVodListRecyclerData
import cyvevel.hzy.app.mine.UpdateUserInfoActivity
import cyvevel.hzy.app.mine.UserInfoActivity
import cyvevel.hzy.app.presenter.MainPresenter
import cyvevel.hzy.app.publish.FabuPhotoVodActivity
import cyvevel.hzy.app.video.VideoPlayFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainFragment : BaseFragment() {
    /**
     * These codes tag each presenter call so hideLoading can tell a list request from a profile
     * request; only the list type drives the loading, content and fail views.
     */
    private val requestTypeMainList: Int = 1
    private val requestTypeUserInfo: Int = 2
    /**
     * Handed to MainVodListRecyclerData in initView and changed in place here, so each change is
     * followed by a notify call on recyclerData.
     */
    private val mList: ArrayList<DataInfoBean> = ArrayList()
    private var recyclerData: MainVodListRecyclerData? = null
    private var entryType: Int = ENTRY_TYPE_MAIN_NORMAL
    private var categoryId: Int = 0
    /**
     * When positive it is sent as the userId filter of the list request; 0 or less sends null.
     */
    private var objectId: Int = 0
    private var isSearch: Boolean = false

    companion object {
        const val ENTRY_TYPE_MAIN_NORMAL: Int = 0               //首页的分类
        const val ENTRY_TYPE_SEARCH: Int = 1                    //搜索
        const val ENTRY_TYPE_LIST: Int = 2                      //列表

        /**
         * Values go into a Bundle so they are kept when the fragment is recreated and are read
         * back in onCreate; categoryId, objectId and isSearch default to 0, 0 and false.
         */
        fun newInstance(entryType: Int, categoryId: Int = 0, objectId: Int = 0,
                        isSearch: Boolean = false): MainFragment {
            val fragment = MainFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)//入口类型
            args.putInt("categoryId", categoryId)//分类ID
            args.putInt("objectId", objectId)//列表类型
            args.putBoolean("isSearch", isSearch)//是否是搜索
            fragment.arguments = args
            return fragment
        }
    }

    override fun showLoading(requestType: Int) {/*显示请求中、空、内容*/
        showLoading(requestType, true)
    }

    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {/*isShow为true时显示加载中，为false且成功时显示内容*/
        when {
            requestType == requestTypeMainList -> {
                // A load-more request starts with items already in mList, so the full-screen
                // loading view is skipped and only the footer spinner shows.
                val emptyLoading = isShow && mList.isEmpty()//为啥判断mList.isEmpty()，因为上拉加载不显示请求中
                if (emptyLoading) {
                    showEmptyLoading()
                }
                // The content view appears only once a request has finished and succeeded; a
                // failed request is handled by the fail branch in hideLoading.
                val contentView = !isShow && isSuccess//如果是成功，请求隐藏，显示内容
                if (contentView) {
                    showEmptyContentView()
                }
            }
        }
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {/*结束刷新*/
        // Both indicators are finished because pull-to-refresh and load-more share the same
        // request path.
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(requestType = params?.requestType, isShow = false, isSuccess = isSuccess)

        if (!isSuccess) {/*不成功，显示错误信息*/
            // On a failed first load the loading view is still showing, since showLoading swaps it
            // only on success, so the error is shown by the fail view below rather than by a
            // toast.
            if (!emptyLoadingIsVisible()) {/*加载视图不可见时才显示toast*/
                if (!error.isNullOrEmpty()) {
                    showToast(mContext, error!!)
                }
            }
            when {
                // A failed load-more keeps the items already shown and only toasts; the fail view
                // covers the list only when nothing has loaded.
                params?.requestType == requestTypeMainList && mList.isEmpty() -> {/*仅列表请求失败时显示失败视图*/
                    showEmptyFailView(error)
                }
            }
        }
    }

    override fun showFail(params: BaseParams?, error: String?) {/*请求失败返回*/
        hideLoading(isSuccess = false, params = params, srl = mView.srl, error = error)
    }

    override fun showSuccessPageList(params: BaseParams?, t: BaseResponse<BasePageInfoBean<BaseDataBean>>) {
        // The generic payload is cast to a page of DataInfoBean; a null data field skips
        // initViewData.
        hideLoading(isSuccess = true, params = params, srl = mView.srl, error = null)
        (t.data as BasePageInfoBean<DataInfoBean>?)?.let {
            initViewData(it)
        }
    }

    override fun showSuccessEntity(params: BaseParams?, t: BaseResponse<BaseDataBean>) {
        (t.data as PersonInfoBean?)?.let {
            initViewData(it)
        }
    }

    /*发布成功后列表刷新*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FabuPhotoVodActivity.PublishSucessEvent) {
        // A new publish restarts from page 1, which also reloads the profile.
        if (isInitRoot()) {/*未加载完成初始化不执行操作*/
            requestData(isFirst = true)
        }
    }

    /*修改资料成功后，刷新用户信息*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: UpdateUserInfoEvent) {
        if (isInitRoot() && event.eventType == UpdateUserInfoActivity::class.java.name) {/*未加载完成初始化不执行操作*/
            requestUserInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: VideoPlayFragment.AddVodEvent) {/*加载更多视频*/
        // Only events tagged with this fragment's hashCode apply, so other MainFragment instances
        // ignore them. If the player has loaded through page 3, its pageNum and isLastPage are
        // copied here so the next load-more continues from there.
        if (isInitRoot() && event.eventType == hashCode().toString()) {
            pageNum = event.pageNum
            isLastPage = event.isLastPage
            mView.srl.setEnableLoadmore(!isLastPage)
            mList.addAll(event.addVodList)
            recyclerData?.notifyDataSetChanged()/*全部刷新*/
            recyclerData?.setParams(pageNum = pageNum, isLastPage = isLastPage, categoryId = categoryId, userId = objectId, entryType = 0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ClickLinkTextViewEvent) {
        // The visibility check keeps a hidden tab from opening the user page.
        if (isInitRoot() && isUserVisible() && event.eventType == hashCode().toString()) {
            UserInfoActivity.newInstance(mContext, event.objectId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {/*适配器数据操作*/
        // Only operateType 4, delete, is handled; other values are ignored.
        if (event.eventType == hashCode().toString()) {
            when (event.operateType) {
                4 -> {  /*删除一条数据*/
                    event.dataInfoBean?.let {
                        // Walking from the end and stopping at the first match removes only the
                        // last entry with that id.
                        for (index in mList.size - 1 downTo 0) { /*降序遍历*/
                            if (mList[index].id == it.id) {
                                mList.removeAt(index)
                                break
                            }
                        }
                        recyclerData?.notifyDataSetChanged()/*全部刷新*/
                        if (mList.isEmpty()) {
                            showEmptyNoDataView()
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_main
    }

    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments the fields keep their defaults.
        arguments?.let {/*对象不为空时，执行*/
            it.let {
                entryType = it.getInt("entryType")
                categoryId = it.getInt("categoryId")
                objectId = it.getInt("objectId")
                isSearch = it.getBoolean("isSearch")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // An invisible fragment defers its setup to setUserVisibleHint or onHiddenChanged.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {/*切换TAB时只初始化一次*/
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can arrive before the view exists, hence the isInitView check; the
        // isInitRoot check keeps setup to a single run.
        if (isInitView() && isUserVisible() && !isInitRoot()) {/*首先是View初始化了，用户可见了，并且是未初始化数据的*/
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (isInitView() && isUserVisible() && !isInitRoot()) {/*首先是View初始化了，用户可见了，并且是未初始化数据的*/
            initRootLayout()
        }
    }

    override fun initPresenter() {
        basePresenter = MainPresenter(mContext, this)
    }

    /**
     * The safe cast yields null if basePresenter is of another type, in which case the request
     * methods send nothing.
     */
    private val getPresenter: MainPresenter? get() = basePresenter as? MainPresenter

    override fun initView(mView: View) {
        mView.srl.setOnRefreshListener {
            requestData(isFirst = true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(isFirst = false)
        }

        mView.search_layout.setOnClickListener {/*搜索*/
            if (!AppUtil.isFastClick()) {/*防止快速点击*/
                SearchActivity.newInstance(mContext)
            }
        }

        recyclerData = MainVodListRecyclerData()
        recyclerData?.apply {
            initData(mContext, mView.recycler_view, mList, this@MainFragment)
        }
    }

    /**
     * Search results are loaded even while the fragment is not visible, and they restart from page
     * 1 whatever isFirst is.
     */
    override fun requestSearchData(isFirst: Boolean) {
        if (isInitView()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
            requestData(isFirst = true)
        }
    }

    override fun initData() {
        // Search instances load nothing until requestSearchData is called.
        if (!isSearch) {  /*不是搜索，初始化请求数据*/
            requestData(isFirst = true)
        }
    }

    override fun retry() {
        requestData(isFirst = true)
    }

    private fun requestUserInfo() {/*获取用户信息*/
        getPresenter?.userInfo(requestType = requestTypeUserInfo, userId = getUserId(mContext))
    }

    private fun requestData(isFirst: Boolean) {/*生命周期和刷新调用这个*/
        // Load-more sends the current pageNum, which initViewData has already moved past the last
        // loaded page.
        if (isFirst) {
            requestUserInfo()
            pageNum = 1
        }
        getPresenter?.let {
            it.vodList(requestType = requestTypeMainList, entryType = 0, page = pageNum, userId = if (objectId <= 0) null else objectId, musicId = null)
        }
    }

    private fun initViewData(data: PersonInfoBean) {/*用户信息*/
        setUserInfo(mContext, data)
    }

    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {/*视频列表*/
        // Example: the first response has pageNum 1, so the list is cleared, pageNum becomes 2 and
        // the whole list is refreshed; the next load-more asks for page 2, whose items are
        // appended with notifyItemRangeInserted.
        val isFirst = data.pageNum == 1
        // The counter goes up by one per response and is not taken from data.pageNum.
        pageNum++
        isLastPage = data.isIsLastPage
        mView.srl.setEnableLoadmore(!isLastPage)
        recyclerData?.setParams(pageNum = pageNum, isLastPage = isLastPage, categoryId = categoryId,
                userId = objectId, entryType = 0)
        // The old items are cleared only when the new first page arrives, so they stay visible
        // while a refresh is running.
        if (isFirst) {
            mList.clear()
        }
        val position = mList.size
        mList.addAll(data.list)
        if (isFirst) {
            recyclerData?.notifyDataSetChanged()/*全部刷新*/
        } else {
            recyclerData?.notifyItemRangeInserted(position, data.list.size)
        }
        // The no-data view shows only when the whole list is empty, for example when the first
        // page returns no items.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }
}
