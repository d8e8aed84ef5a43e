/*
 * Shows a paged two-column grid of chat rooms from the chat-room list API, with pull-to-refresh
 * and load-more both driving requestData. onCreate reads the arguments set by newInstance. The
 * root layout is built lazily: in onCreateView if the fragment is already visible, otherwise in
 * setUserVisibleHint when it first becomes visible. requestData resets pageNum for a first load,
 * and initViewData appends each returned page to mList, turns load-more off on the last page and
 * checks whether the floating room is still listed. Item clicks go through requestRoomExist, and a
 * RefreshChatRoomListEvent reloads every shown item in one request.
 */
package cyvevel.hzy.app.chatroom

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import java.util.Random

import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.service.FloatUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatRoomListFragment : BaseFragment() {

    /**
     * Room filter sent with each list request; 0 or below sends null and also turns on the
     * floating-room check in initViewData.
     */
    private var objectId = 0
    private var entryType = 0
    /**
     * While true, initData skips the first load, and the list waits for requestSearchData, which
     * clears the flag.
     */
    private var isSearch = false

    companion object {
        /**
         * 列表界面进入
         */
        const val ENTRY_TYPE_CHAT_ROOM_LIST = 0

        /**
         * These bundle keys must match the ones onCreate reads back.
         */
        fun newInstance(entryType: Int, objectId: Int, isSearch:Boolean = false): ChatRoomListFragment {
            val bundle = Bundle()
            val fragment = ChatRoomListFragment()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The adapter is built on this same instance, so every change to it must be followed by a
     * notify call on mAdapter.
     */
    private var mList = ArrayList<DataInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null


    /**
     * Always false, so initView always passes true to initSrlRecycler to enable refresh.
     */
    private fun isDisAllowRefresh(): Boolean {
        return false
    }

    override fun getEmptyLayout(): View? {
        // Loading and empty states are shown on the refresh layout, so this needs mView already
        // inflated.
        return mView!!.findViewById(R.id.srl)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            objectId = bundle.getInt("objectId")
            entryType = bundle.getInt("entryType")
            isSearch = bundle.getBoolean("isSearch")
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    /**
     * 底部刷新
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // Returns before the root layout exists, because the lookups below need its views.
        if (!isInitRoot()) {
            return
        }
        mView!!.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        // autoRefresh runs with the header's max drag rate set to 1, and 2.5 is restored right
        // after for manual pulls.
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1f)
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView!!.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    /**
     * 切换时再创建view
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Before the view exists there is nothing to build; onCreateView covers the case where the
        // fragment is already visible.
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView!!
    }

    override fun initPresenter() {

    }

    override fun initView(mView: View) {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        ViewUtil.initSrlRecycler(srl, mView.findViewById(R.id.recycler_view), !isDisAllowRefresh())
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)

        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout?) {
                requestData(false)
            }
        })
    }

    override fun initData() {
        // In search mode no request is made until requestSearchData is called.
        if (!isSearch) {
            showEmptyLoading()
            requestData(true)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * If the list is empty, the full empty-loading view is shown. Otherwise a loading dialog
     * appears, but only while the fragment is visible.
     */
    override fun requestSearchData(isFirst: Boolean) {
        isSearch = false
        if (!isInitRoot()) {
            return
        }
        if (mList.isEmpty()) {
            showEmptyLoading()
        } else {
            if (isUserVisible()) {
                mContext.showDialogLoading(true)
            }
        }
        requestData(isFirst)
    }

    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // The response's own pageNum decides: page 1 or lower replaces the list, and higher pages
        // append to it.
        val isFirstPage = if (data.pageNum > 1) {
            false
        } else {
            true
        }
        // pageNum is the page the next load-more will send. requestData may overwrite it after
        // this increment when isFirst is set.
        pageNum++
        isLastPage = data.isIsLastPage

        val srl = mView!!.findViewById<SmartRefreshLayout>(R.id.srl)
        // Load-more stays off once the server reports the last page, until a later page reports
        // otherwise.
        srl.setEnableLoadmore(!isLastPage)
        if (isFirstPage) {
            mList.clear()
        }
        // Taken before addAll so the insert range starts at the old end. With 10 items and 10 new
        // ones, this calls notifyItemRangeInserted(10, 10).
        val startSize = mList.size
        mList.addAll(data.list)
        if (isFirstPage) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startSize, data.list.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        // Only the unfiltered list (objectId <= 0) checks the floating room. If FloatUtil.getRoomId()
        // is 0 or not among the loaded items, the float view is stopped and its room data
        // released.
        if (objectId <= 0) {
            var existRoom = false
            if (FloatUtil.getRoomId()!=0) {
                for(item in mList) {
                    if (FloatUtil.getRoomId() ==item.txRoomId) {
                        existRoom = true
                    }
                }
            }
            if (!existRoom) {
                FloatUtil.stopFloatView()
                FloatUtil.releaseRoomData()
            }
        }
    }

    /**
     * 刷新数据
     */
    class RefreshChatRoomListEvent

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshChatRoomListEvent) {
        if (!isInitRoot()) {
            return
        }
        // Reloads as many items as were paged in so far, with at least 20. pageNum 3 gives size
        // 30, and pageNum 0 or 1 gives size 20.
        requestData(true, Math.max(pageNum,2) * 10)
    }

    fun requestData(isFirst: Boolean, pageSize:Int = 10) {
        if (isFirst) {
            // Called before every first-page load and in onDestroy; delayInvoke in
            // requestDeleteData is the only scheduling in this class.
            ExecutorObj.destroy()
            pageNum = 0
        }
        // A non-positive objectId is sent as null, so the list is not filtered by an object.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().chatRoomList(pageNum, if (objectId <= 0) null else objectId, pageSize), mContext,
                this, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                // Called before the data is applied; the error path makes the matching
                // errorInfoCommon call with the same refresh layout.
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomListFragment, mView!!.findViewById(R.id.srl))
                t.data?.let {
                    initViewData(it)
                    // After a refresh of size 30, initViewData has raised pageNum from 0 to 1, and
                    // this sets it to 3. The next load-more then asks for page 3 with size 10.
                    if (isFirst) {
                        pageNum = pageSize / 10
                    }
                }
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomListFragment, errorInfo, mView!!.findViewById(R.id.srl))
            }
        })
    }

    /**
     * Asks for confirmation. On confirm, the item at the same position is handed to
     * requestDeleteData.
     */
    private fun deleteTipDialog(info: DataInfoBean, position: Int) {
        val tipDialog = AppTipDialogFragment.newInstance("确定删除该数据吗?")
        tipDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info, position)
            }
        }
        tipDialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    /**
     * Removes the item locally and animates the removal. After 500 ms a full rebind follows, so
     * the position-based backgrounds match the new order.
     */
    private fun requestDeleteData(info: DataInfoBean, position: Int) {
        BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomListFragment, null, 1)
        mList.removeAt(position)
        mAdapter?.notifyItemRemoved(position)
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
        ExecutorObj.delayInvoke(mContext, 500L, object : ExecutorObj.DelayCallBack {
            override fun callBack() {
                mAdapter?.notifyDataSetChanged()
            }
        })
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // Eight backgrounds used in turn by position. Position 9 gets ic[1], which is lts_2.
        val ic: Array<Int> = arrayOf(R.drawable.lts_1, R.drawable.lts_2, R.drawable.lts_3, R.drawable.lts_4, R.drawable.lts_2, R.drawable.lts_1, R.drawable.lts_4, R.drawable.lts_3)
        // 8 dp padding on the left, right and bottom. clipToPadding false lets rows scroll through
        // the padding instead of being cut at it.
        recyclerView.clipToPadding = false
        val padding = AppUtil.dp2px(8f)
        recyclerView.setPadding(padding, 0, padding, padding)
        val adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_chat_room_list, list) {
            override fun initView(view: View, position: Int, info: DataInfoBean) {
                view.setBackgroundResource(ic[position % ic.size])
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Repeated taps within the fast-click window are dropped, so one tap opens one
                // room.
                if (AppUtil.isFastClick()) {
                    return
                }
                // list is the same instance as mList, so the clicked position indexes current
                // data.
                val info = list[position]
                requestRoomExist(info.txRoomId, info.userId)
            }
        })
        // Two columns, scrolling vertically.
        val manager = GridLayoutManager(mContext, 2)
        manager.orientation = RecyclerView.VERTICAL
        val itemAnimator = recyclerView.itemAnimator
        // Zero change duration means rebinds redraw rows at once, without a change animation.
        itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     *  随机选取一个聊天室
     */
    fun suijiJiaruRoom():DataInfoBean? {
        if (!isInitRoot()){
            return null
        }
        if (mList.isEmpty()) {
            return null
        }
        // Picks a uniform index in 0 until mList.size; the empty check above keeps nextInt from
        // getting 0.
        val index = Random().nextInt(mList.size)
        return mList[index]
    }

    /**
     * 重新请求房间是否在线
     */
    fun requestRoomExist(objectId: Int, userId: Int) {
        // A non-zero FloatUtil.getRoomId() means a room is already joined. Only that same room can be
        // reopened, with mode 3 for the current user's own room and 5 otherwise.
        if (FloatUtil.getRoomId() != 0) {
            if (FloatUtil.getRoomId() == objectId) {
                ChatRoomActivity.newInstance(mContext, objectId, if (userId == getUserId(mContext)) 3 else 5)
            } else {
                showToast(mContext, "你已经在其他聊天室了")
            }
        } else {
            // With no room joined, the request is passed to the grandparent fragment. If that is
            // not a ChatRoomTabFragment, the click does nothing.
            val parentParentFragment = parentFragment?.parentFragment
            if (parentParentFragment is ChatRoomTabFragment) {
                parentParentFragment.requestRoomInfoByUserId(objectId,userId)
            }
        }
    }

    /**
     * Builds a horizontal person row for a room item; every person click opens the enclosing room
     * outInfo, not that person.
     */
    internal fun initMainPersonRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>, outInfo: DataInfoBean): BaseRecyclerAdapter<PersonInfoBean> {
        val adapter = object : BaseRecyclerAdapter<PersonInfoBean>(R.layout.main_item_chat_room_person_list, list) {
            override fun initView(view: View, position: Int, info: PersonInfoBean) {
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                requestRoomExist(outInfo.txRoomId,outInfo.userId)
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.HORIZONTAL
        // The empty decoration is added only when none exists, so calling this again on the same
        // RecyclerView does not stack decorations.
        if (recyclerView.itemDecorationCount == 0) {
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        }
        val itemAnimator = recyclerView.itemAnimator
        // Same zero change duration as the main grid, so rebinds redraw rows at once.
        itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
}
