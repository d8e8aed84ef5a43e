/*
 * Shows a paged, pull-to-refresh feed of posts (DataInfoBean) whose data source, item layout and
 * refresh behaviour depend on the entry type passed in the arguments. onCreate reads the
 * arguments, and the root layout is built lazily the first time the fragment is visible, from
 * onCreateView, setUserVisibleHint or onHiddenChanged. requestData calls either the search API or
 * the photo list API, and initViewData merges each page into mList. mList is the same list object
 * the MainPyqListRecyclerData adapter displays, and the EventBus handlers edit it in place for
 * comments, deletions, shares and new posts.
 */
package cyvevel.hzy.app.main

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.main.view.MainPyqListRecyclerData
import cyvevel.hzy.app.mine.UserInfoActivity
import cyvevel.hzy.app.publish.FabuPhotoVodActivity
import cyvevel.hzy.app.util.requestCollectContent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PyqFragment : BaseFragment() {

    companion object {
        //首页-推荐
        const val ENTRY_TYPE_TUIJIAN = 0
        //首页-关注
        const val ENTRY_TYPE_GUANZHU = 1
        //搜索动态
        const val ENTRY_TYPE_SEARCH = 2
        //他人主页 - TA的动态
        const val ENTRY_TYPE_DONGTAI_USER = 3
        /**
         * This value has no branch of its own below, so it gets the defaults: API type 0, layout
         * 0, refresh allowed and not treated as the other-user page.
         */
        const val ENTRY_TYPE_DONGTAI_USER2 = 30
        //帅圈-我的 - 点赞过的
        const val ENTRY_TYPE_ZANGUO = 4
        //帅圈-我的 - 我发布的
        const val ENTRY_TYPE_DONGTAI_MINE = 5
        //帅圈-我的 - 点赞过的，删除
        const val ENTRY_TYPE_ZANGUO_MINE = 6
        //帅圈-我的 - 我的收藏
        const val ENTRY_TYPE_DONGTAI_COLLECT = 7
        //首页 - 动态Tab - 我的
        const val ENTRY_TYPE_DONGTAI_WODE = 8
        //首页 - 话题页
        const val ENTRY_TYPE_DONGTAI_TOPIC = 9

        /**
         * The keys written here must match the ones read back in onCreate; objectId and topicId
         * left at 0 are sent to the server as null by requestData.
         */
        fun newInstance(entryType: Int, objectId: Int = 0, isSearch: Boolean = false, topicId: Int = 0): PyqFragment {
            val result = PyqFragment()
            val bundle = Bundle()
            bundle.putInt("topicId", topicId)
            bundle.putInt("entryType", entryType)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isSearch", isSearch)
            result.arguments = bundle
            return result
        }

    }

    /**
     * Stays 0 (ENTRY_TYPE_TUIJIAN) when the fragment is created without arguments.
     */
    private var entryType = 0
    //话题id
    private var topicId = 0
    private var objectId = 0
    private var isSearch = false

    override fun getEmptyLayout(): View {
        // Throws if the base class asks for the empty layout before mView has been inflated.
        return mView!!.findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(arguments != null) {
            entryType = arguments!!.getInt("entryType")
            topicId = arguments!!.getInt("topicId")
            objectId = arguments!!.getInt("objectId")
            isSearch = arguments!!.getBoolean("isSearch")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // When the fragment is not visible yet, building the root is deferred to
        // setUserVisibleHint or onHiddenChanged.
        if(isUserVisible()) {
            initRootLayout()
        }

        return mView!!
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can be called before the view exists, so nothing is built until the
        // view has been initialised.
        if(!isInitView()) {
            return
        }
        if(isUserVisible()) {
            // The isInitRoot check keeps repeated visibility changes from building the root a
            // second time.
            if(!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!isInitView()) {
            return
        }
        if(isUserVisible()) {
            if(!isInitRoot()) {
                initRootLayout()
            }
        }

    }

    /**
     * Maps the fragment entry type to the type code sent to photoList; for example 4 and 6 both
     * send 3, 7 sends 2, and search, user, mine and topic entries fall back to 0.
     */
    private fun requestEntryType(): Int {
        return when(entryType) {
            ENTRY_TYPE_TUIJIAN -> {
                0
            }
            ENTRY_TYPE_GUANZHU -> {
                1
            }
            ENTRY_TYPE_DONGTAI_COLLECT -> {
                2
            }
            ENTRY_TYPE_ZANGUO_MINE, ENTRY_TYPE_ZANGUO -> {
                3
            }
            else -> {
                0
            }
        }
    }

    /**
     * Picks the item layout for the adapter: 5 and 8 use layout 1, 7 uses layout 2, and every
     * other entry uses layout 0.
     */
    private fun recyclerEntryType(): Int {
        return when(entryType) {
            ENTRY_TYPE_DONGTAI_MINE, ENTRY_TYPE_DONGTAI_WODE -> {
                //我发布的 - 是一种布局
                1
            }
            ENTRY_TYPE_DONGTAI_COLLECT -> {
                //我的搜藏
                2
            }
            else -> {
                //其他 - 默认布局
                0
            }
        }
    }

    /**
     * initView passes the negation of this to initSrlRecycler, so these five entry types get no
     * pull-to-refresh.
     */
    private fun isDisAllowRefresh(): Boolean {
        return entryType == ENTRY_TYPE_ZANGUO_MINE || entryType == ENTRY_TYPE_DONGTAI_MINE
            || entryType == ENTRY_TYPE_DONGTAI_USER || entryType == ENTRY_TYPE_ZANGUO
            || entryType == ENTRY_TYPE_DONGTAI_TOPIC
    }

    private fun isFromUserInfo(): Boolean {
        //他人主页TA的动态
        return entryType == ENTRY_TYPE_DONGTAI_USER
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ClickLinkTextViewEvent) {
        if(!isInitRoot()) {
            return
        }
        if(!isUserVisible()) {
            return
        }

        // Only link clicks tagged with this instance's hashCode open the user page, so another
        // visible feed does not react to them.
        if(event.eventType == hashCode().toString()) {
            //点击链接文本 - 去用户详情
            UserInfoActivity.newInstance(mContext, event.objectId)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PyqInfoActivity.RefreshPyqListEvent) {
        if(!isInitRoot()) {
            return
        }
        // Reloads from page 1, with a page size that covers everything already loaded; after two
        // pages pageNum is 3, so 30 items are requested.
        requestData(true, pageNum*10)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        if(!isInitRoot()) {
            return
        }

        if(event.eventType == hashCode().toString()) {
            when(event.operateType) {
                // The search runs from the end of the list and stops at the first id match; the
                // new count comes from resultBean.no.
                3 -> {
                    //评论
                    for(i in mList.size-1 downTo 0) {
                        val bean = mList[i]
                        if(bean.id == event.operateId) {
                            bean.commentNum = event.resultBean.no
                            break
                        }
                    }
                    recyclerData?.notifyDataSetChanged()
                }
                4 -> {
                    //删除
                    if(event.dataInfoBean == null) {
                        return
                    }

                    for(i in mList.size-1 downTo 0) {
                        if(mList[i].id == event.dataInfoBean!!.id) {
                            mList.removeAt(i)
                            break
                        }
                    }
                    recyclerData?.notifyDataSetChanged()
                    if(mList.isEmpty()) {
                        showEmptyNoDataView()
                    }
                }
            }

            return
        }else {
            // An adapter event tagged by a different instance makes this feed reload everything it
            // has already loaded.
            requestData(true, pageNum*10)
        }
    }


    /**
     * 发布成功，这边回调，然后请求接口，刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FabuPhotoVodActivity.PublishSucessEvent) {
        if(!isInitRoot()) {
            return
        }
        requestData(true, pageNum*10)
    }

    /**
     * 收藏
     */
    private fun requestCollectContent(event: MainPyqListRecyclerData.PyqListEvent, info: DataInfoBean?, view: ImageView?, objectType: Int=0) {
        // With no post or no icon view, the collect request is not sent.
        if(info == null || view == null) {
            return
        }
        requestCollectContent(mContext, this, info, objectType, info.id, null, "", null, view)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MainPyqListRecyclerData.PyqListEvent) {
        // Ignores list events raised by other instances; only operateType 0 (delete) is acted on,
        // and a null info returns.
        if(event.eventType != hashCode().toString()) {
            return
        }
        when(event.operateType) {
            0 -> {
                //删除
                requestDeleteContent(event.info?:return)
            }
        }
    }

    /**
     * 删除动态
     */
    private fun requestDeleteContent(info: DataInfoBean) {
        mContext.showDialogLoading(true)
        // Shows a loading dialog, and on success removes the post locally instead of reloading the
        // page.
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.deleteContent(info.id), mContext, this, object : HttpObserver<String>(mContext){
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@PyqFragment, null, 1)
                // indexOf uses the bean's equals; if the post is already gone, for example removed
                // by an AdapterRefreshEvent, nothing more is done.
                val indexOf = mList.indexOf(info)
                if(indexOf == -1) {
                    return
                }
                mList.remove(info)
                // notifyItemRemoved animates the removal, but the items after it keep their old
                // bound positions, so a full refresh follows 500 ms later.
                recyclerData?.notifyItemRemoved(indexOf)
                val thread = Thread.currentThread()
                LogUtil.show("===notifyItemRemoved===thread:${thread.name}", "delete")
                // The cast throws if mContext is not an Activity.
                ExecutorObj.delayInvoke(mContext as Activity, 500, object : ExecutorObj.DelayCallBack{
                    override fun callBack() {
                        recyclerData?.notifyDataSetChanged()
                    }
                })
                if(mList.isEmpty()) {
                    showEmptyNoDataView()
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@PyqFragment, errorInfo, null, 1)
            }
        })
    }

    private val delayTypeDelete = 1

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_pyq_list
    }

    override fun initPresenter() {

    }

    var recyclerData: MainPyqListRecyclerData? = null

    override fun initView(mView: View) {
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {

                /**
                 * 找到PyqTabFragment对象， 调用方法
                 */
                val parent = parentFragment
                // Pull-to-refresh also asks a parent PyqTabFragment to reload its topic list
                // before the feed reloads.
                if(parent is PyqTabFragment) {
                    parent.requestTopicList()
                }
                requestData(true)
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener{
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                // Load-more requests the page stored in pageNum by the previous initViewData.
                requestData(false)
            }
        })
        ViewUtil.initSrlRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl), mView.findViewById<HeaderRecyclerView>(R.id.recycler_view),
            !isDisAllowRefresh())

        recyclerData = MainPyqListRecyclerData()
        recyclerData?.let {
            // The adapter receives mList itself, so every change to mList needs a matching notify
            // call; the last argument is true for every entry type except TUIJIAN.
            it.initData(mContext, mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), mList, recyclerEntryType(), this,
                false, isFromUserInfo(), entryType != ENTRY_TYPE_TUIJIAN)
        }
    }

    /**
     * 请求搜索
     */
    override fun requestSearchData(isFirst: Boolean) {
        if(!isInitView()) {
            return
        }
        // A search can arrive before the fragment has been shown, so the root is built here first.
        if(!isInitRoot()) {
            initRootLayout()
        }
        requestData(true)
    }

    override fun initData() {
        // Search-mode instances stay empty until requestSearchData supplies a keyword.
        if(!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if(isFirst) {
            // isFirst restarts at page 1; otherwise the page number left by initViewData is used.
            pageNum = 1
        }

        if(isSearch) {
            BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.searchPhoto(pageNum, getKeyWord(), 5, pageSize),
                mContext, this, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext){
                    override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@PyqFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                        t.data?.let {
                            initViewData(it)
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@PyqFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                    }
                })
        }else {

            // objectId and topicId values of 0 or less are sent as null; the third filter and
            // requestType() are always null here.
            BaseRequestUtil.requestApiPageList(BaseRequestUtil.httpApi.photoList(requestEntryType(), pageNum,
                if(objectId <= 0) null else objectId,
                null,
                requestType(), pageSize, if(topicId <= 0) null else topicId),
                mContext, this, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext){
                    override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@PyqFragment, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                        t.data?.let {
                            initViewData(it)
                        }
                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@PyqFragment, errorInfo, mView.findViewById<SmartRefreshLayout>(R.id.srl))
                    }
                })
        }
    }

    /**
     * Mutate this list in place and never reassign it, because the adapter holds this same object.
     */
    private var mList = ArrayList<DataInfoBean>()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AppBaseActivity.FenxiangDongtaiEvent) {
        if(!isInitRoot()) {
            return
        }
        for(bean in mList) {
            if(bean.id == event.objectId) {
                // forwardNum is stored as a string; every matching item is incremented, and a
                // non-numeric value throws in toInt.
                bean.forwardNum = (bean.forwardNum.toInt()+1).toString()
            }
        }
        recyclerData?.notifyDataSetChanged()

    }

    private fun initViewData(it: BasePageInfoBean<DataInfoBean>) {
        // Realigns pageNum with 10-item pages after a large reload: a first-page reply with
        // pageSize 30 sets pageNum to 3, the next line makes it 4, and the next load-more then
        // fetches items 31 to 40.
        if(it.pageNum <= 1 && it.pageSize >= 10) {
            pageNum = it.pageSize/10
        }
        pageNum++
        isLastPage = it.isIsLastPage
        // Load-more is turned off once the server reports the last page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        if(it.pageNum <= 1) {
            // A first-page reply replaces the whole list instead of being appended.
            mList.clear()
        }

        val indexPosi = mList.size
        mList.addAll(it.list)
        if(it.pageNum <= 1) {
            recyclerData?.notifyDataSetChanged()
        }else {
            // Later pages are inserted at the old list size, so only the new rows are bound; for
            // example, 10 existing items plus 10 new ones gives positions 10 to 19.
            recyclerData?.notifyItemRangeInserted(indexPosi, it.list.size)
        }
        if(mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    private fun requestType(): Int? {
        // Always returns null, so photoList never receives a value for this argument.
        return null
    }



}
