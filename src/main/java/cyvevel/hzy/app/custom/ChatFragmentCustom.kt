/*
 * Shows the message tab: a strip of notice categories filled from simpleNotifyList and, below it,
 * a paged list of conversations from chatList, 20 per page. requestData(true) resets pageNum to 1,
 * reloads the categories and replaces mList; a load-more call appends to it. initViewData advances
 * pageNum, then setUnreadNum sums the unread counts and passes the total to the parent
 * ChatTabFragment2 and to MainActivity. WebSocket pushes, MessageEvent posts, a repeated
 * bottom-tab click and the parent's requestData all end in a first-page reload. Delete and
 * mark-all-read change mList in place, and only after the server answers.
 */
package cyvevel.hzy.app.custom

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.chatlibrary.chat.MessageEvent
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.ChatInfoExtBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.bean.SimpleNotifyInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.toSumTime
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.chat.ChatTabFragment2
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.main.view.NotifyTypeRecyclerData
import cyvevel.hzy.app.presenter.MainPresenter
import cyvevel.hzy.app.websocket.WebSocketEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 消息列表：上方是通知分类（NotifyTypeRecyclerData：系统通知、访客、好友、获赞、评论及未读数），
 * 下面每个会话一行（对方头像、昵称、最后一条消息、时间、未读数）。
 * 点击进入 ChatActivityCustom，长按删除会话；新消息推送、聊天页返回时刷新；
 * 未读总数交给 ChatTabFragment2（全部已读按钮）和 MainActivity（消息 tab 角标）。
 */
class ChatFragmentCustom : BaseFragment() {

    companion object {
        /** 客服会话（可婚小助手） */
        private const val KEFU_ID = 4773

        fun newInstance(): ChatFragmentCustom {
            val fragment = ChatFragmentCustom()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Backing list handed to the adapter and read by index in its click listeners. It is cleared
     * only on a first-page load, so load-more pages are appended after the rows already shown.
     */
    private val mList = ArrayList<ChatInfoBean>()
    private var mAdapter: BaseRecyclerAdapter<ChatInfoBean>? = null
    /** 通知分类（系统通知、访客、好友、获赞、评论），显示在会话列表上方 */
    private val mListKind = ArrayList<SimpleNotifyInfoBean>()
    /**
     * Draws mListKind in recycler_view_kind. requestKindData refills that same list object and
     * then calls notifyDataSetChanged here, so mListKind must never be replaced by a new list.
     */
    private var recyclerData: NotifyTypeRecyclerData? = null

    override fun getLayoutId(): Int = R.layout.custom_fragment_chat_list

    /**
     * The refresh layout is given to the base class as the area for the loading, empty and content
     * states that the request callbacks switch between.
     */
    override fun getEmptyLayout(): View? = mView.findViewById<SmartRefreshLayout>(R.id.srl)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The root is built at once, unlike tabs that wait to become visible. The isInitRoot
        // checks in the public entry points and event handlers ignore calls that arrive before
        // this has run.
        initRootLayout()
        return mView
    }

    override fun initPresenter() {
        basePresenter = MainPresenter(mContext, this)
    }

    override fun initView(mView: View) {
        recyclerData = NotifyTypeRecyclerData()
        (basePresenter as? MainPresenter)?.let { mListKind.addAll(it.getListKind()) }
        recyclerData?.initData(mContext, mView.findViewById(R.id.recycler_view_kind), mListKind, this)
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        ViewUtil.initSrlRecycler(srl, mView.findViewById(R.id.recycler_view), true)
        mAdapter = initMainRecyclerAdapter(mView.findViewById(R.id.recycler_view), mList)
        // Pull-to-refresh starts again at page 1. Load-more asks for the page stored in pageNum,
        // which initViewData has already moved past the last page received.
        srl.setOnRefreshListener { requestData(true) }
        srl.setOnLoadmoreListener { requestData(false) }
    }

    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * Same path as initData: loading state first, then a first-page load.
     */
    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    /**
     * 底部 tab 再次点击：回到顶部并刷新
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        // A repeated tab click can arrive before the views exist; until the root layout is built
        // nothing is scrolled or loaded.
        if (!isInitRoot()) return
        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
        requestData(true)
    }

    /**
     * Called by ChatTabFragment2 each time the tab becomes visible: reloads the first page.
     */
    fun requestData() {
        if (!isInitRoot()) return
        requestData(true)
    }

    /**
     * Makes the first onResume skip the category request, because initData already loads the
     * categories through requestData(true).
     */
    private var isFirstResume = true

    /**
     * Back from a notification screen: its category counts are loaded again.
     */
    override fun onResume() {
        super.onResume()
        if (isInitRoot() && !isFirstResume) {
            requestKindData()
        }
        isFirstResume = false
    }

    /**
     * 通知分类和各自的未读数
     */
    private fun requestKindData() {
        // A failed request or null data leaves the current categories and counts unchanged.
        BaseRequestUtil.requestApiList(BaseRequestUtil.getHttpApi().simpleNotifyList(), mContext, this,
                object : HttpObserver<List<SimpleNotifyInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<List<SimpleNotifyInfoBean>>) {
                        t.data?.let {
                            // The list is cleared and refilled in place, so the reference held by
                            // recyclerData stays valid.
                            mListKind.clear()
                            mListKind.addAll(it)
                            recyclerData?.notifyDataSetChanged()
                        }
                    }

                    override fun error(errorInfo: String?) {
                    }
                })
    }

    /**
     * 加载会话列表。A first load starts again at page 1 (and reloads the notice categories); each
     * call asks for the next page of 20.
     */
    private fun requestData(isFirst: Boolean) {
        val limit = 20
        if (isFirst) {
            // The page number is reset before the request is built, so this request always asks
            // for page 1. Example: the first load asks for page 1, its reply sets pageNum to 2,
            // and the next load-more asks for page 2.
            pageNum = 1
            requestKindData()
        }
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().chatList(pageNum, limit), mContext, this,
                object : HttpObserver<BasePageInfoBean<ChatInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<BasePageInfoBean<ChatInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ChatFragmentCustom, mView.findViewById(R.id.srl))
                        // With null data the list, pageNum and the last-page flag all stay as they
                        // were.
                        t.data?.let { initViewData(it, isFirst) }
                    }

                    override fun error(errorInfo: String?) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@ChatFragmentCustom, errorInfo, mView.findViewById(R.id.srl))
                    }
                })
    }

    private fun initViewData(data: BasePageInfoBean<ChatInfoBean>, isFirst: Boolean) {
        // pageNum moves on only when a page actually arrives, so a failed load-more asks for the
        // same page again next time.
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more is switched off once the server reports the last page, and switched back on by
        // a first-page load that is not the last page.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)
        if (isFirst) {
            mList.clear()
        }
        // startSize is read before addAll so that only the new rows are announced. Example: with
        // 20 rows shown, a second page of 20 inserts positions 20 to 39.
        val startSize = mList.size
        mList.addAll(data.list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(startSize, data.list.size)
        }
        // The empty view is chosen again after every page. A first page with no rows shows the
        // no-data text.
        if (mList.isEmpty()) {
            showEmptyNoDataView("暂无消息")
        } else {
            showEmptyContentView()
        }
        // The unread total is recomputed from the whole list after every page, not only from the
        // rows just added.
        setUnreadNum()
    }

    /**
     * 未读总数：全部已读按钮和消息 tab 的角标
     */
    private fun setUnreadNum() {
        // The sum covers only the pages loaded so far. Example: rows with 3, 0 and 120 unread give
        // 123, although that last row itself displays 99+.
        var unReadNum = 0
        for (item in mList) {
            unReadNum += item.unreadCount
        }
        (parentFragment as? ChatTabFragment2)?.setQuanbuYiduVisibility(unReadNum)
        (activity as? MainActivity)?.setUnreadNum(unReadNum)
    }

    /**
     * 全部设为已读（ChatTabFragment2 的确认弹窗之后）
     */
    fun quanbuYiduAction() {
        // Does nothing until the root layout is built, because mList and mAdapter are not ready
        // before that.
        if (!isInitRoot()) return
        mContext.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().setChatYiduAll(), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatFragmentCustom, null, 1)
                // Counts are zeroed locally only after the server confirms. The total then pushed
                // to the parent and activity is 0.
                for (item in mList) {
                    item.unreadCount = 0
                }
                mAdapter?.notifyDataSetChanged()
                setUnreadNum()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatFragmentCustom, errorInfo, null, 1)
            }
        })
    }

    /**
     * The conversation is deleted only from the dialog's confirm callback; dismissing the dialog
     * leaves the list unchanged.
     */
    private fun deleteTipDialog(info: ChatInfoBean, position: Int) {
        val tipDialog = AppTipDialogFragment.newInstance("确定删除该聊天吗？")
        tipDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteChat(info, position)
            }
        }
        tipDialog.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    private fun requestDeleteChat(info: ChatInfoBean, position: Int) {
        mContext.showDialogLoading(true)
        // The server deletes by the other user's id, worked out by getOtherUserId, not by a
        // conversation id.
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteChatByTargetId(getOtherUserId(info).toString()), mContext, this, object : HttpObserver<String>(mContext) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@ChatFragmentCustom, null, 1)
                // The row is looked up again: the list may have been reloaded meanwhile.
                val index = if (position in mList.indices && mList[position] === info) position else mList.indexOf(info)
                // If the row is no longer in the list, nothing is removed, but the empty check and
                // the unread total still run.
                if (index >= 0) {
                    mList.removeAt(index)
                    mAdapter?.notifyItemRemoved(index)
                    // Rows after the removed one are rebound so their positions match again.
                    // Example: removing index 2 from 10 rows leaves 9, and rows 2 to 8 (7 rows)
                    // are rebound.
                    mAdapter?.notifyItemRangeChanged(index, mList.size - index)
                }
                if (mList.isEmpty()) {
                    showEmptyNoDataView("暂无消息")
                }
                setUnreadNum()
            }

            override fun error(errorInfo: String?) {
                BaseRequestUtil.errorInfoCommon(mContext, this@ChatFragmentCustom, errorInfo, null, 1)
            }
        })
    }

    /**
     * 会话的对方：服务器给的 userInfo，否则按发送方是不是自己来取
     */
    private fun getOtherUserId(info: ChatInfoBean): Int {
        // A userId of 0 means userInfo carries no partner. The partner is then taken from the last
        // message: if the current user sent it, the receiver is the partner, otherwise the sender
        // is.
        if (info.userInfo.userId != 0) return info.userInfo.userId
        return if (info.sendUserId == getUserId(mContext)) info.receiveUserId else info.sendUserId
    }

    private fun getOtherUserName(info: ChatInfoBean): String {
        // Nickname order: userInfo first, then the receiver's or sender's nickname, picked by the
        // same sender check as getOtherUserId.
        val name = if (!info.userInfo.nickname.isNullOrEmpty()) info.userInfo.nickname
        else if (info.sendUserId == getUserId(mContext)) info.receiveUserNickname else info.sendUserNickname
        if (name.isNullOrEmpty() && getOtherUserId(info) == KEFU_ID) return "可婚小助手"
        // A missing name becomes an empty string, so the row never shows null.
        return name ?: ""
    }

    private fun getOtherUserHeadIcon(info: ChatInfoBean): String? {
        // Same order as the name: userInfo's head icon first, then the partner side of the last
        // message. The result may still be null.
        if (!info.userInfo.headIcon.isNullOrEmpty()) return info.userInfo.headIcon
        return if (info.sendUserId == getUserId(mContext)) info.receiveUserHeadIcon else info.sendUserHeadIcon
    }

    /**
     * 最后一条消息的摘要：1 文字，2 图片，3 视频，4 语音，5 扩展消息（超级喜欢、交换微信、礼物、位置）
     */
    private fun getContentText(info: ChatInfoBean): String {
        // Any msgType other than 2 to 5, type 1 included, shows the raw content.
        return when (info.msgType) {
            2 -> "[图片]"
            3 -> "[视频]"
            4 -> "[语音]"
            5 -> {
                var ext: ChatInfoExtBean? = null
                val content = info.content
                // Only content containing '{' is parsed. Plain text, or JSON that Gson rejects,
                // leaves ext null, and the raw content is shown.
                if (!content.isNullOrEmpty() && content.contains("{")) {
                    try {
                        ext = Gson().fromJson(content, ChatInfoExtBean::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                when {
                    ext == null -> content ?: ""
                    // A gift takes precedence over an address when both are set. Other extension
                    // messages show their own content field.
                    ext.giftInfo != null -> "[礼物消息]"
                    ext.addressInfo != null -> "[位置消息]"
                    else -> ext.content ?: ""
                }
            }
            else -> info.content ?: ""
        }
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<ChatInfoBean>): BaseRecyclerAdapter<ChatInfoBean> {
        val adapter = object : BaseRecyclerAdapter<ChatInfoBean>(R.layout.custom_item_chat_list, list) {
            override fun initView(view: View, position: Int, info: ChatInfoBean) {
                view.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).setHeadIcon(getOtherUserHeadIcon(info))
                view.findViewById<TextViewApp>(R.id.name_text).text = getOtherUserName(info)
                view.findViewById<TextViewApp>(R.id.content_text).text = getContentText(info)
                // A sendTime of 0 or less leaves the time blank instead of formatting it.
                view.findViewById<TextViewApp>(R.id.time_text).text = if (info.sendTime > 0) info.sendTime.toSumTime() else ""
                val unreadText = view.findViewById<TextViewApp>(R.id.unread_num_text)
                unreadText.visibility = if (info.unreadCount > 0) View.VISIBLE else View.GONE
                // Counts above 99 are capped in the text, so 100 and 250 look the same. The total
                // passed on by setUnreadNum is not capped.
                unreadText.text = if (info.unreadCount > 99) "99+" else info.unreadCount.toString()
            }
        }
        adapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // Clicks flagged by AppUtil.isFastClick are dropped, so a quick double tap opens
                // the chat screen only once.
                if (AppUtil.isFastClick()) return
                val info = list[position]
                ChatActivityCustom.newInstance(mContext, getOtherUserName(info), getOtherUserId(info).toString())
            }

            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // The long click checks the position and passes it on, so requestDeleteChat can
                // check whether the row is still at that index after the server replies.
                if (position !in list.indices) return
                deleteTipDialog(list[position], position)
            }
        })
        val manager = LinearLayoutManager(mContext)
        manager.orientation = RecyclerView.VERTICAL
        // A zero change duration redraws changed rows without a cross-fade, which matters after
        // the notifyItemRangeChanged in delete and the full refresh in mark-all-read.
        recyclerView.itemAnimator?.changeDuration = 0L
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }

    /**
     * 私信推送：新消息（pushType 1）刷新列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: WebSocketEvent) {
        if (!isInitRoot()) return
        // A message that does not parse, or that has no data, is ignored, as is any pushType other
        // than 1.
        val data: JPushBean? = AppUtil.getWebSocketBean(event.message)?.data
        if (data != null && data.pushType == 1) {
            requestData(true)
        }
    }

    /**
     * 聊天页发送、读过或删除会话之后发出，列表跟着刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MessageEvent) {
        // Every MessageEvent triggers a full first-page reload, whatever it carries.
        if (!isInitRoot()) return
        requestData(true)
    }

    /**
     * These base hooks are left empty; the request callbacks above switch the loading and empty
     * states themselves.
     */
    override fun showLoading(requestType: Int) {
    }

    override fun showFail(params: BaseParams?, errorInfo: String?) {
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, errorInfo: String?) {
    }
}
