/*
 * Shows one content item's paged comments and their nested replies in a fragment, and handles
 * posting, liking, deleting and reply paging for them. newInstance stores the settings in
 * arguments, onCreate reads them back, and initView builds the footer, the adapter and the scroll
 * listener. Scrolling to the bottom loads the next page. EventBus events raised by row views
 * (matched by this adapter's hashCode string) drive likes, follow updates, inserts, deletions, the
 * reply dialog and reply paging. Each request is handled by a private HttpObserver subclass that
 * holds the activity and fragment weakly and does nothing once either is gone. After an add or
 * delete, requestDataTemp refetches the item and broadcasts its new comment count.
 */
package cyvevel.hzy.app.video.comment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.ClickLinkTextViewEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppManager
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getVipStatusTequan
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView

import java.lang.ref.WeakReference

import cyvevel.hzy.app.R
import cyvevel.hzy.app.main.PyqInfoActivity
import cyvevel.hzy.app.mine.UserInfoActivity
import cyvevel.hzy.app.mine.VipInfoActivity
import cyvevel.hzy.app.util.isNoLoginToLogin
import cyvevel.hzy.app.zixun.ZixunDetailActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

class CommentListFragment : BaseFragment() {

    /**
     * Id of the content whose comments are listed; requestData, requestDataTemp and the comment
     * dialog all send it.
     */
    private var objectId:Int = 0
    /**
     * Event type stamped on the comment-count AdapterRefreshEvent that MyHttpObserverDataInfo
     * posts.
     */
    private var eventType: String = ""
    private var isClearAlpha: Boolean = true
    /**
     * Draft text kept between dialog openings; the dialog's single-string callback saves it and a
     * successful post clears it.
     */
    private var content: String = ""
    /**
     * When true, the list is queried by the fourth commentList argument, new comments are sent
     * with objectType 3, the item is refetched through zixunInfo and like counts are hidden.
     */
    var isZixun: Boolean = false

    companion object {
        /**
         * Packs every setting into the fragment arguments rather than fields, so onCreate can read
         * them back when the system recreates the fragment.
         */
        fun newInstance(eventType: String, objectId: Int, isShowComment: Boolean = false, isClearAlpha: Boolean = true, isZixun: Boolean = false): CommentListFragment {
            val fragment = CommentListFragment()
            val args = Bundle()
            args.putString("eventType", eventType)
            args.putInt("objectId", objectId)
            args.putBoolean("isZixun", isZixun)
            args.putBoolean("isShowComment", isShowComment)
            args.putBoolean("isClearAlpha", isClearAlpha)
            fragment.arguments = args
            return fragment
        }
    }

    private var isShowComment:Boolean = false
    /**
     * Backs the adapter; rows are added at index 0 for new comments, appended for later pages, and
     * removed in place on deletes.
     */
    private val mList = ArrayList<DataInfoBean>()
    private lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>
    override fun getEmptyLayout(): View? {
        return (mView as View).findViewById<HeaderRecyclerView>( R.id.recycler_view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            objectId = getInt("objectId")
            isShowComment = getBoolean("isShowComment")
            isZixun = getBoolean("isZixun")
            isClearAlpha = getBoolean("isClearAlpha")
            eventType = getString("eventType") ?: ""
        }
    }

    /**
     * Returns true before the root layout exists; otherwise true only when the list cannot scroll
     * further up.
     */
    private fun isSlideTop():Boolean{
        if (!isInitRoot) {
            return true
        }else {
            return !(mView as View?)?.findViewById<HeaderRecyclerView>( R.id.recycler_view) !!.canScrollVertically(-1)
        }
    }
    /**
     * canScrollVertically(1) is false once the last row is fully shown, which is the point where
     * the scroll listener starts the next page load.
     */
    private fun isSlideBottom():Boolean{
        if (!isInitRoot) {
            return true
        }else {
            return !(mView as View?)?.findViewById<HeaderRecyclerView>( R.id.recycler_view) !!.canScrollVertically(1)
        }
    }

    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot) {
            return
        }else {

        }
    }

    /**
     * 删除评论事件
     */
    class DeleteCommentEvent {
        var commentId: Int = 0
        var isCommentDetail = false//当前是否是评论详情
        var isFirstComment = false
        var isReply = false
    }

    /**
     * Only deletions raised from the plain list are handled here; events flagged as coming from a
     * comment detail screen are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event : DeleteCommentEvent) {
        if (!event.isCommentDetail) {
            requestDeleteData(event.commentId,event.isReply)
        }
    }

    /**
     * Shows the blocking loading dialog; both observer callbacks hide it again.
     */
    private fun requestDeleteData(commentId: Int,isReply: Boolean) {
        mContext.showDialogLoading(true)
        mContext.subscription.add(
                BaseRequestUtil.getHttpApi().deleteComment(commentId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MyHttpObserverDelete(isReply,commentId,mContext,this))
        )
    }
    /**
     * Holds the activity and fragment through weak references so a response that arrives after the
     * screen is gone only reaches the null checks.
     */
    private class MyHttpObserverDelete(val isReply:Boolean,val commentId:Int,mContext: BaseActivity, mFragment: CommentListFragment): HttpObserver<String?>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)
        override fun next(t: BaseResponse<String?>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) { fragment.apply {

                activity.showDialogLoading(false)
                // Walks the list from the end so removeAt cannot shift any index still to be
                // visited.
                for (i in mList.size - 1 downTo 0) {
                    val dataInfoBean = mList[i]
                    // A reply lives inside its parent's commentList, so each parent's replies are
                    // searched; the break leaves only the inner loop.
                    if (isReply) {
                        for (j in dataInfoBean.commentList.size - 1 downTo 0) {
                            val bean = dataInfoBean.commentList[j]
                            if (bean.id == commentId){
                                dataInfoBean.commentList.removeAt(j)
                                mAdapter.notifyDataSetChanged()
                                requestDataTemp()
                                break
                            }
                        }
                    }else {
                        // A top-level comment is removed from mList itself; an emptied list
                        // switches to the no-data view, and the item is then refetched so its
                        // comment count is rebroadcast.
                        if (dataInfoBean.id == commentId){
                            mList.removeAt(i)
                            mAdapter.notifyDataSetChanged()
                            if (mList.isEmpty()) {
                                showEmptyNoDataView()
                            }
                            requestDataTemp()
                            break
                        }
                    }
                }
            }}
        }
        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {

                activity.showDialogLoading(false)
                showToast(activity, errorInfo)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event : ClickLinkTextViewEvent) {
        if (!isInitRoot) {
            return
        }else {
            // Row views stamp their events with this adapter's hashCode string, so events from
            // another instance's rows fail this check.
            if ((event.getEventType() == mAdapter.hashCode().toString())) {
                UserInfoActivity.newInstance(mContext, event.getObjectId())
            }
        }
    }

    /**
     * The like state is flipped locally before the request is sent, so the row updates at once;
     * objectType defaults to 2 for comments.
     */
    private fun requestLikeContent(info: DataInfoBean?, view: TextView?,objectType: Int = 2) {
        if (info == null || view == null) {
            return
        }
        dealLike(info, view)
        mContext.subscription.add(
                BaseRequestUtil.getHttpApi().likeContent(info.id, objectType)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MyHttpObserverLike(info,view,mContext,this))
        )
    }
    /**
     * A successful response changes nothing; only the error path acts, reverting the optimistic
     * like.
     */
    private class MyHttpObserverLike(val info: DataInfoBean,view:TextView,mContext: BaseActivity,mFragment: CommentListFragment): HttpObserver<ResultBean?>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)
        val weakReferenceTextView = WeakReference(view)
        override fun next(t: BaseResponse<ResultBean?>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
        }
        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            val textView = weakReferenceTextView.get()
            if (activity != null && fragment != null && textView != null) {
                showToast(activity, errorInfo)
                // Calling dealLike again toggles back both the selected state and the count that
                // requestLikeContent changed.
                fragment.resetLikeText(info,textView)
            }
        }
    }
    /**
     * Toggles isPraise unless isDoubleLike is set, then moves the count by one in the direction of
     * the new state. Example: praiseNum "5" with isPraise 0 becomes isPraise 1 and shows "6"; a
     * second call returns to 0 and "5".
     */
    private fun dealLike(info: DataInfoBean, view: TextView, isDoubleLike: Boolean = false) {
        if (!isDoubleLike) {
            if (info.isPraise != 0){
                info.isPraise = 0
                view.isSelected = false
            }else {
                info.isPraise = 1
                view.isSelected = true
            }
        }
        // A praiseNum that does not parse as an integer is caught here, leaving the count text
        // unchanged while the selected state has already been flipped.
        try {
            var i: Int = Integer.parseInt(info.praiseNum);
            if (info.isPraise != 0){
                i++
            }else {
                i--
            }
            info.praiseNum = i.toString()
            view.text = i.toString()
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Null-tolerant wrapper used by the like error path to undo the optimistic toggle.
     */
    private fun resetLikeText(info: DataInfoBean?, view: TextView?) {
        if (info == null || view == null) {
            return
        }
        dealLike(info, view)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event : AdapterRefreshEvent) {
        if (!isInitRoot) {
            return
        }else {
            if ((event.getEventType() == mAdapter.hashCode().toString())) {
                // Operate types: 1 sends a like, 2 updates a user's follow state, 3 prepends a
                // comment, 4 removes one by id.
                when(event.getOperateType()) {
                    1 ->{
                        requestLikeContent(event.getDataInfoBean(),event.getTextView())
                    }
                    // Every row by the user gets the follow result in its data, but the break
                    // stops after the last one in list order, so only that row can be redrawn.
                    2 ->{
                        for (i in mList.size - 1 downTo 0) {
                            val dataInfoBean = mList[i]
                            if (dataInfoBean.userInfo.userId == event.getOperateId()) {
                                dataInfoBean.userInfo.isCare = event.getResultBean().result
                                // The row is redrawn only when AppManager reports that this
                                // activity is not in the foreground.
                                if (!AppManager.isForeground(mContext, mContext::class.java.name)) {
                                    mAdapter.notifyItemChanged(i)
                                }
                                break
                            }
                        }
                    }
                    // A null bean is ignored; otherwise it goes to the top and the content view
                    // replaces any no-data view.
                    3 ->{
                        event.getDataInfoBean()?.apply {
                            mList.add(0,this)
                            mAdapter.notifyDataSetChanged()
                            showEmptyContentView()
                        }
                    }
                    // Same removal as a top-level delete response, including the no-data switch
                    // and the count refresh.
                    4 ->{
                        for (i in mList.size - 1 downTo 0) {
                            val dataInfoBean = mList[i]
                            if (dataInfoBean.id == event.getOperateId()) {
                                mList.removeAt(i)
                                mAdapter.notifyDataSetChanged()
                                if (mList.isEmpty()) {
                                    showEmptyNoDataView()
                                }
                                requestDataTemp()
                                break
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the root layout the first time the page becomes visible, once the views exist.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }else {
            if (isVisibleToUser && !isInitRoot) {
                initRootLayout()
            }else {

            }
        }
    }

    override fun initPresenter() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        initRootLayout()

        return mView as View?
    }

    private lateinit var mViewBotLoadMore:View
    override fun initView(mView: View) {
        // The footer is inflated without a parent, so its layout params are set by hand to span
        // the list width.
        mViewBotLoadMore = layoutInflater.inflate(R.layout.comment_loadmore_footer, null)
        mViewBotLoadMore.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mViewBotLoadMore.findViewById<TextViewApp>(R.id.load_tip_text).setText("正在加载...")
        // INVISIBLE rather than GONE keeps the footer's height reserved while it is hidden.
        mViewBotLoadMore.visibility = View.INVISIBLE

        mView.findViewById<HeaderRecyclerView>( R.id.recycler_view).addFooterView(mViewBotLoadMore, true)

        // The bottom comment bar is only shown when the fragment was created with isShowComment.
        mView.findViewById<LinearLayout>(R.id.pinglun_bot_root_layout_dialog).visibility = if (isShowComment) View.VISIBLE else View.GONE

        mAdapter = initMainRecyclerAdapter(mContext, mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), mList)
        // Pages on scroll; isLastPage serves both as the end-of-data flag and as a guard against
        // sending a second request while one is in flight.
        mView.findViewById<HeaderRecyclerView>( R.id.recycler_view).addOnScrollListener( object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (isLastPage) {
                    return
                }
                if (isSlideBottom()) {
                    mViewBotLoadMore.findViewById<TextViewApp>(R.id.load_tip_text).setText("正在加载...")
                    mViewBotLoadMore.visibility = View.VISIBLE
                    // Set before the request so further scroll events return early. The response
                    // replaces it with the server's last-page flag, and a failure on a later page
                    // resets it to false so scrolling can retry.
                    isLastPage = true
                    requestData(false)
                }
            }
        })

        mView.findViewById<LinearLayout>(R.id.pinglun_bot_root_layout_dialog).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                initPinglunDialog()
            }
        })

    }

    /**
     * Both first load and retry reset to page 1 behind the loading state.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun onResume() {
        super.onResume()
        if (!isInitRoot) {
            return
        }else {

        }
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }


    /**
     * Opens the comment dialog only for a logged-in user with VIP status; a status of 0 opens the
     * VIP screen instead, and rapid repeat taps are dropped. replyId 0 means a top-level comment.
     */
    private fun initPinglunDialog(replyId: Int = 0, contentHint: String = "请输入评论") {
        if (!isNoLoginToLogin(mContext)) {
            return
        }
        if (getVipStatusTequan(mContext) == 0) {
            VipInfoActivity.newInstance(mContext)
            return
        }
        if (AppUtil.isFastClick()) {
            return
        }
        // The saved draft is passed in so text typed before a dismiss reappears.
        PinglunDialogFragment.newInstance(1, objectId, replyId, content, contentHint, isClearAlpha).run {
            setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                // Called with just the text to keep an unsent draft in this fragment's content.
                override fun onConfirmClick(content: String) {
                    this@CommentListFragment.content = content
                }

                // Called with the full post parameters; they are sent unchanged to
                // requestAddComment.
                override fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {
                    requestAddComment(objectId, replyId, content, ateId, objectType)
                }
            })
            show(this@CommentListFragment.childFragmentManager, PinglunDialogFragment::class.java.name)
        }
    }

    /**
     * @param replyId 回复才非零,否则零
     */
    fun requestAddComment(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {
        // Hides the keyboard and blocks input while the post is sent; isZixun overrides objectType
        // with 3.
        mContext.showDialogLoading(true)
        AppUtil.hideInput(mContext)
        mContext.subscription.add(
                BaseRequestUtil.getHttpApi().addComment(objectId, replyId, content, ateId, if (isZixun){3}else objectType)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MyHttpObserverAdd(replyId,mContext,this))
        )
    }
    /**
     * 发表评论
     */
    private class MyHttpObserverAdd(val replyId:Int,mContext: BaseActivity,mFragment: CommentListFragment): HttpObserver<DataInfoBean?>(mContext) {
        /**
         * Clears the draft in this fragment and in the hosting detail activity, picks the toast by
         * whether this was a reply, then inserts the returned comment.
         */
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)
        override fun next(t: BaseResponse<DataInfoBean?>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) { fragment.apply {

                activity.showDialogLoading(false)
                content = ""
                if (activity is PyqInfoActivity) {
                    (activity as PyqInfoActivity).setCommentContent("")
                }
                if (activity is ZixunDetailActivity) {
                    (activity as ZixunDetailActivity).setCommentContent("")
                }
                showToastCenterText(activity, if (replyId != 0){"回复成功"}else "评论成功")
                t.data?.apply {
                    // A reply is matched to its parent through the returned commentId and goes
                    // first in that parent's replies; only that row is redrawn. A reply whose
                    // parent is not loaded is dropped from the list view.
                    if (this@MyHttpObserverAdd.replyId != 0) {
                        for (i in mList.indices) {
                            val dataInfoBean = mList[i]
                            if (dataInfoBean.id == this.commentId){//评论
                                dataInfoBean.commentList.add(0,this)
                                mAdapter.notifyItemChanged(i)
                                break
                            }
                        }
                    }else {
                        // A new top-level comment goes to index 0, and the list then scrolls to
                        // the top so it is visible.
                        mList.add(0,this)
                        mAdapter.notifyDataSetChanged()
                        showEmptyContentView()
                    }
                    (mView as View).findViewById<HeaderRecyclerView>(R.id.recycler_view).smoothScrollToPosition(0)
                }

                // The item is refetched even when the response carried no data, so the broadcast
                // comment count stays current.
                requestDataTemp()
            }}
        }
        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {

                activity.showDialogLoading(false)
                showToast(activity, errorInfo)
            }
        }
    }

    /**
     * 回复事件
     */
    class ReplyEvent {
        var replyId: Int = 0
        var contentHint: String = ""
    }
    /**
     * Opens the dialog in reply mode with the given target id and hint text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event : ReplyEvent) {
        if (!isInitRoot) {
            return
        }else {
            initPinglunDialog(event.replyId, event.contentHint)
        }
    }
    class ReplyListEvent {
        var commentId: Int = 0
        var datainfo: DataInfoBean? = null
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event : CommentListFragment.ReplyListEvent) {
        if (!isInitRoot) {
            return
        }else {
            event.datainfo?.apply {
                // isLoading on the comment bean blocks a second page request for the same replies
                // until the observer clears it; the row is redrawn so it can reflect the loading
                // state.
                if (this.isLoading) {
                    return
                }
                this.isLoading = true
                for (i in mList.indices) {
                    val dataInfoBean = mList[i]
                    if (dataInfoBean.id == this.id){//评论
                        mAdapter.notifyItemChanged(i)
                        break
                    }
                }
                // Pages through the comment's own pageNum, which MyHttpObserverReply advances on
                // each success.
                requestReplyList(event.commentId, this)
            }
        }
    }
    /**
     * Fetches 10 comments per page; isFirst restarts from page 1. For isZixun the item id moves
     * from the first argument to the fourth.
     */
    private fun requestData(isFirst:Boolean) {
        if (isFirst) {
            pageNum = 1
        }
        mContext.subscription.add(
                BaseRequestUtil.getHttpApi().commentList(if (isZixun){null}else objectId, pageNum, 10,if (isZixun){objectId}else null)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MyHttpObserver(isFirst,mContext,this))
        )
    }
    /**
     * Applies one page of comments to the list, or on failure restores the footer and paging
     * state.
     */
    private class MyHttpObserver(val isFirst: Boolean,mContext: BaseActivity,mFragment: CommentListFragment): HttpObserver<BasePageInfoBean<DataInfoBean>?>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)
        override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>?>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                fragment.showEmptyContentView()
                val data = t.data
                if (data != null) {
                    // The page number advances only on a response with data, so a failed request
                    // retries the same page.
                    fragment.pageNum = fragment.pageNum + 1
                    fragment.isLastPage = data.isIsLastPage
                    if (isFirst) {
                        fragment.mList.clear()
                    }
                    // The old size is the first inserted position: with 10 rows and 10 new ones,
                    // positions 10 to 19 are announced.
                    val size = fragment.mList.size
                    fragment.mList.addAll(data.list)
                    if (isFirst) {
                        fragment.mAdapter.notifyDataSetChanged()
                    } else if (data.list != null) {
                        fragment.mAdapter.notifyItemRangeInserted(size, data.list.size)
                    }
                    if (fragment.mList.isEmpty()) {
                        fragment.showEmptyNoDataView()
                    }
                    // The footer text is reset and hidden after every successful page, whether or
                    // not more pages remain.
                    fragment.mViewBotLoadMore.findViewById<TextViewApp>(R.id.load_tip_text).setText("加载完成")
                    fragment.mViewBotLoadMore.visibility = View.INVISIBLE
                }
            }
        }
        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {
                fragment.mViewBotLoadMore.findViewById<TextViewApp>(R.id.load_tip_text).setText("加载失败")
                fragment.mViewBotLoadMore.visibility = View.INVISIBLE
                // Only a later-page failure unblocks scrolling; a failed first load is left to the
                // common error handler.
                if (!isFirst) {
                    fragment.isLastPage = false
                }
                BaseRequestUtil.errorInfoCommon(activity, fragment, errorInfo, null)
            }
        }
    }
    /**
     * Requests one page of replies for a comment, using the page counter stored on that comment's
     * bean.
     */
    private fun requestReplyList(commentId: Int,dataInfoBean: DataInfoBean) {
        mContext.subscription.add(
                BaseRequestUtil.getHttpApi().replyList(commentId,dataInfoBean.pageNum)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(MyHttpObserverReply(dataInfoBean,mContext,this))
        )
    }
    /**
     * Appends or replaces a comment's replies, stores whether more exist (0 none, 1 more) and
     * redraws the matching row; both callbacks clear isLoading.
     */
    private class MyHttpObserverReply(val dataInfoBean: DataInfoBean,mContext: BaseActivity,mFragment: CommentListFragment): HttpObserver<BasePageInfoBean<DataInfoBean>?>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)
        override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>?>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) { fragment.apply {
                t.data?.apply {
                    dataInfoBean.isLoading = false
                    // The first page replaces the replies already held, so replies shown before
                    // paging are not duplicated.
                    val isFirst = pageNum <= 1
                    dataInfoBean.pageNum++
                    dataInfoBean.isHasMore = if (isIsLastPage) {0}else 1
                    if (isFirst) {
                        dataInfoBean.commentList.clear()
                    }
                    dataInfoBean.commentList.addAll(list)
                    // The row is found by id rather than by a stored position, so inserts or
                    // deletes since the request do not redraw the wrong row.
                    for (i in mList.indices) {
                        val dataInfoBean = mList[i]
                        if (dataInfoBean.id == this@MyHttpObserverReply.dataInfoBean.id){//评论
                            mAdapter.notifyItemChanged(i)
                            break
                        }
                    }
                }
            }}
        }
        /**
         * On failure isLoading is cleared and the row is redrawn, so the user can ask for the
         * replies again.
         */
        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) { fragment.apply {
                dataInfoBean.isLoading = false
                for (i in mList.indices) {
                    val dataInfoBean = mList[i]
                    if (dataInfoBean.id == this@MyHttpObserverReply.dataInfoBean.id){//评论
                        mAdapter.notifyItemChanged(i)
                        break
                    }
                }
            }}
        }
    }

    /**
     * Refetches the content item after the comment list changes, through zixunInfo or dataInfo
     * depending on isZixun.
     */
    private fun requestDataTemp() {
        if (isZixun) {
            mContext.subscription.add(
                    BaseRequestUtil.getHttpApi().zixunInfo(objectId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(MyHttpObserverDataInfo(mContext,this))
            )
        }else {
            mContext.subscription.add(
                    BaseRequestUtil.getHttpApi().dataInfo(objectId)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(MyHttpObserverDataInfo(mContext,this))
            )
        }
    }
    /**
     * Turns the refetched item into an AdapterRefreshEvent of operate type 3, carrying this
     * fragment's eventType, objectId and the item's commentNum.
     */
    private class MyHttpObserverDataInfo(mContext: BaseActivity,mFragment: CommentListFragment): HttpObserver<DataInfoBean?>(mContext) {
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<DataInfoBean?>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity != null && fragment != null) {

                // A list emptied by a delete keeps its no-data view.
                if (fragment.mList.isNotEmpty()) {
                    fragment.showEmptyContentView()
                }
                t.data?.apply {
                    val event = AdapterRefreshEvent()
                    event.setEventType(fragment.eventType)
                    event.setOperateId(fragment.objectId)
                    event.setOperateType(3)
                    // The new comment count travels in the result bean's no field.
                    event.getResultBean().setNo(commentNum )
                    EventBus.getDefault().post(event)
                }
            }

        }
        override fun error(errorInfo: String?) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
        }
    }
    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.comment_fragment_comment_list
    }

    override fun showLoading(requestType: Int) {

    }

    override fun showFail(params: BaseParams?, error: String?) {

    }
    /**
     * Builds the list adapter: each row shows the author block and the comment body with its
     * replies, both tagged with this adapter's hashCode string so their events return here.
     */
    private fun initMainRecyclerAdapter(mContext: BaseActivity, recyclerView: HeaderRecyclerView, list:ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        val leftMargin = StringUtil.dp2px( 12F)
        val topMargin = StringUtil.dp2px( 8F)
        // Replies are indented by 38 + 4 + 12 = 54dp so they line up under the text beside the
        // avatar.
        val commentPaddingleft =
                StringUtil.dp2px( 38F) + /*40*/
                        StringUtil.dp2px( 4F) + /*margin*/
                        StringUtil.dp2px( 12F)/*padding*/
        // Declared before the object expression so initView can read the adapter's own hashCode
        // while binding rows.
        lateinit var adapter: BaseRecyclerAdapter<DataInfoBean>
        adapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.comment_item_comment, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder? {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                (holder as? MainViewHolder)?.itemView?.apply {
                    val bean = list[position]

                    // The person layout takes the row bean and the adapter tag used to route
                    // clicks, like events and follow events.
                    findViewById<LayoutPerson>(R.id.layout_person_comment).setData(bean,
                            mContext, adapter.hashCode().toString())
                    val rootLayout = findViewById<LayoutPerson>(R.id.layout_person_comment)
                            .findViewById<LinearLayout>(R.id.person_root_layout)
                    rootLayout.setPadding(leftMargin, topMargin, leftMargin, 0)
                    // The like counter on the author row is hidden for isZixun content.
                    findViewById<LayoutPerson>(R.id.layout_person_comment).findViewById<TextViewApp>(R.id.dianzan_text_person)
                            .visibility = if (isZixun){View.GONE}else View.VISIBLE

                    findViewById<LinearLayout>(R.id.layout_comment_parent).setPadding(commentPaddingleft, 0, leftMargin, 0)
                    // The comment layout gets the person root layout and the isZixun flag along
                    // with the bean and adapter tag.
                    findViewById<LayoutComment>(R.id.layout_comment).setData(bean,
                            mContext, adapter.hashCode().toString(),
                            findViewById<LayoutPerson>(R.id.layout_person_comment).findViewById<LinearLayout>(R.id.person_root_layout), false, isZixun)
                }
            }
        }
        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL
        val animator = recyclerView.itemAnimator
        // A zero change duration makes the frequent notifyItemChanged calls for likes and replies
        // redraw immediately without a cross-fade.
        animator?.changeDuration = 0
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        return adapter
    }
}
