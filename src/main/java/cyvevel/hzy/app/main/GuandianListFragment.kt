/*
 * Shows one item's comments as a paged, pull-to-refresh list, with a header holding the item's
 * title or content and its comment count, and lets the user like, post, reply to and delete
 * comments. The id, event type and entry type arrive as fragment arguments, and the layout is
 * built only once the fragment is visible. Refresh and load-more both go through requestData,
 * which fills mList, the list the adapter reads. A refresh also fetches the item's details into
 * info. The nested observer classes keep only weak references, so a reply that arrives after the
 * screen is gone does nothing.
 */
package cyvevel.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getVipStatusTequan
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.main_fragment_guandian_list.view.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.mine.UserInfoActivity
import cyvevel.hzy.app.mine.VipInfoActivity
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.setting.YijianfankuiActivity
import cyvevel.hzy.app.util.isNoLoginToLogin
import cyvevel.hzy.app.video.comment.OperateDialogFragment
import cyvevel.hzy.app.video.comment.PinglunDialogFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

/**
 * 说明：观点列表
 */
class GuandianListFragment : BaseFragment() {

    companion object {
        /**
         * Builds the fragment with its arguments in a Bundle, so they are restored when the system
         * recreates it; onCreate reads them back under the same three keys.
         */
        fun newInstance(eventType: String, objectId: Int, entryType: Int = 0): GuandianListFragment {
            val fragment = GuandianListFragment()
            val bundle = Bundle()
            bundle.putString("eventType", eventType)
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Filled from the arguments in onCreate; objectId is the item whose details and comments are
     * requested, and it is the target of new comments.
     */
    private var eventType = ""
    private var objectId = 0
    private var entryType = 0
    /**
     * Draft text of the comment dialog, kept between openings so an unsent draft is shown again; a
     * successful post clears it.
     */
    private var content: String = ""
    /**
     * Backing list shared with the adapter. Every change here must be followed by a notify call on
     * mAdapter, or the RecyclerView goes out of step with it.
     */
    private val mList = ArrayList<DataInfoBean>()
    /**
     * Details of the item itself. Set by the sticky event or by requestDataInfo. When it is
     * non-null the adapter takes header text from it, otherwise from each row's informationInfo.
     */
    var info: DataInfoBean? = null
    private var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null

    /**
     * The refresh layout is the view the base class swaps for its loading, empty and error states.
     */
    override fun getEmptyLayout(): View {
        return mView.srl
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_guandian_list
    }

    override fun initPresenter() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Each key falls back to 0 or an empty string when it is absent, so a fragment created
        // without newInstance requests objectId 0.
        if (arguments != null) {
            objectId = arguments!!.getInt("objectId")
            eventType = arguments!!.getString("eventType") ?: ""
            entryType = arguments!!.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Builds the root layout right away only if the fragment is already visible; otherwise one
        // of the two visibility callbacks below builds it later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Both visibility callbacks do nothing until the view exists, and call initRootLayout only
     * while isInitRoot() returns false, so the layout is not built twice when the fragment becomes
     * visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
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

    /**
     * Wires the two gestures to requestData: pull to refresh passes true and reloads from page 1,
     * load more passes false and requests the next page.
     */
    override fun initView(mView: View) {
        mView.srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData(true)
            }
        })
        mView.srl.setOnLoadmoreListener(object : OnLoadmoreListener {
            override fun onLoadmore(refreshLayout: RefreshLayout) {
                requestData(false)
            }
        })
        val recyclerView = mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)
        mAdapter = initMainRecyclerAdapter(recyclerView, mList)
        // info is only set here if the sticky event arrived before the view was built; otherwise
        // the header stays empty until requestDataInfo returns.
        if (null != info) {
            // Header text falls back from the title to the content, then to fixed text when both
            // are null or empty. The adapter and requestDataInfo use the same chain.
            mView.findViewById<TextViewApp>(R.id.content_text_info).text =
                    if (info!!.title.isNullOrEmpty()) {
                        if (info!!.content.isNullOrEmpty()) {
                            "可婚APP"
                        } else {
                            info!!.content
                        }
                    } else {
                        info!!.title
                    }

            mView.findViewById<TextViewApp>(R.id.comment_total_text_info).text = "全部观点：${info!!.commentNum}"
        }
    }

    /**
     * Receives item details posted as a sticky event, on the main thread; it only stores them, and
     * initView or the adapter shows them later.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun eventInfo(event: GuandianInfoActivity.GuandianInfoEvent) {
        this@GuandianListFragment.info = event.info
    }

    /**
     * Clears every sticky event on the bus, not only this one, so an event that was already
     * delivered is not delivered again.
     */
    override fun onStart() {
        super.onStart()
        EventBusUtil.removeAllSticky()
    }

    /**
     * First load and retry both show the loading state and then reload from page 1.
     */
    override fun initData() {

        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {

        showEmptyLoading()
        requestData(true)
    }

    /**
     * isFirst resets the page counter to 1 and also refreshes the item details in parallel. Load
     * more keeps the pageNum that the last initViewData left.
     */
    private fun requestData(isFirst: Boolean) {

        if (isFirst) {
            pageNum = 1

            requestDataInfo()
        }

        // Requests page pageNum of comments for objectId. The common next and error helpers
        // receive srl so they can finish its refresh or load-more animation.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().guandianCommentList(objectId, pageNum), mContext, this, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {

                BaseRequestUtil.nextInfoCommon(mContext, this@GuandianListFragment, this@GuandianListFragment.mView.srl)

                // A response with null data only ends the loading state and leaves the list as it
                // was.
                if (null != t.data) {

                    this@GuandianListFragment.initViewData(t.data!!)
                }

            }

            override fun error(errorInfo: String) {

                BaseRequestUtil.errorInfoCommon(mContext, this@GuandianListFragment, errorInfo, this@GuandianListFragment.mView.srl)
            }
        })
    }

    /**
     * Fetches the item details, fills the two header views and redraws every row, since each row
     * reads info for its own header text. Errors are ignored, so the old header stays.
     */
    private fun requestDataInfo() {

        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().guandianInfo(objectId), mContext, this, object : HttpObserver<DataInfoBean>(mContext) {
            override fun next(t: BaseResponse<DataInfoBean>) {
                if (null != t.data) {
                    this@GuandianListFragment.info = t.data

                    this@GuandianListFragment.mView.findViewById<TextViewApp>(R.id.content_text_info).text =
                            if (info!!.title.isNullOrEmpty()) {
                                if (info!!.content.isNullOrEmpty()) {
                                    "可婚APP"
                                } else {
                                    info!!.content
                                }
                            } else {
                                info!!.title
                            }

                    this@GuandianListFragment.mView.findViewById<TextViewApp>(R.id.comment_total_text_info).text = "全部观点：${info!!.commentNum}"
                    this@GuandianListFragment.mAdapter?.notifyDataSetChanged()
                }
            }

            override fun error(errorInfo: String) {}
        })
    }

    /**
     * Merges one page into mList. The server's page number decides whether to replace or append.
     * Example: a reply with pageNum 1 clears the list and moves the local counter to 2; a later
     * page with 10 items, while 10 are held, calls notifyItemRangeInserted(10, 10).
     */
    private fun initViewData(info: BasePageInfoBean<DataInfoBean>) {
        val isFirstPage = info.pageNum <= 1
        pageNum = pageNum + 1
        // Load more stays enabled only while the server says this is not the last page.
        isLastPage = info.isIsLastPage

        mView.srl.setEnableLoadmore(!isLastPage)

        if (isFirstPage) {
            mList.clear()
        }

        val positionStart = mList.size
        mList.addAll(info.list)
        if (isFirstPage) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(positionStart, info.list.size)
        }

        // When the list is empty, the info layout is made visible and the empty state is shown;
        // any row hides that layout again.
        if (mList.isEmpty()) {
            mView.data_info_layout.visibility = View.VISIBLE
            showEmptyNoDataView()
        } else {
            mView.data_info_layout.visibility = View.GONE
        }
    }

    /**
     * Sets up the list: a vertical layout manager, change animations of 0 ms so notifyItemChanged
     * redraws without a cross-fade, and an adapter bound to the given list.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {

        // Adds 12 dp of bottom padding. With clipToPadding off, rows still scroll through that
        // padding, and the last row can sit above it.
        recyclerView.clipToPadding = false
        recyclerView.setPadding(0, 0, 0, StringUtil.dp2px(12f))

        // Shadows the field of the same name. The user profile screen gets this fragment's hash
        // code as its event tag, not the argument value.
        val eventType = this.hashCode().toString()
        val mAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_guandian_list, list) {

            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder !is MainViewHolder) return
                val itemView = holder.itemView
                val bean = list[position]

                // Only the first row shows the item header block, so the header scrolls with the
                // list rather than being fixed above it.
                if (position == 0) {

                    itemView.findViewById<LinearLayout>(R.id.content_info_layout).visibility = View.VISIBLE
                } else {

                    itemView.findViewById<LinearLayout>(R.id.content_info_layout).visibility = View.GONE
                }

                // Once info is loaded it wins over the copy inside each comment; before that, the
                // header text comes from the row's own informationInfo.
                if (null != info) {

                    itemView.findViewById<TextViewApp>(R.id.content_text).text =
                            if (info!!.title.isNullOrEmpty()) {
                                if (info!!.content.isNullOrEmpty()) {
                                    "可婚APP"
                                } else {
                                    info!!.content
                                }
                            } else {
                                info!!.title
                            }

                    itemView.findViewById<TextViewApp>(R.id.comment_total_text).text = "全部观点：${info!!.commentNum}"
                } else {

                    itemView.findViewById<TextViewApp>(R.id.content_text).text =
                            if (bean.informationInfo.title.isNullOrEmpty()) {
                                if (bean.informationInfo.content.isNullOrEmpty()) {
                                    "可婚APP"
                                } else {
                                    bean.informationInfo.content
                                }
                            } else {
                                bean.informationInfo.title
                            }

                    itemView.findViewById<TextViewApp>(R.id.comment_total_text).text = "全部观点：${bean.informationInfo.commentNum}"
                }

                // The comment text itself; the fields below add the author, who can be tapped to
                // open their profile, and the like control.
                itemView.findViewById<TextViewApp>(R.id.content_text_comment).text = bean.content

                itemView.findViewById<LinearLayout>(R.id.user_info_layout).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (AppUtil.isFastClick()) return

                        UserInfoActivity.newInstance(mContext, bean.userInfo.userId, eventType)
                    }
                })
                itemView.findViewById<HeaderWithViewLayout>(R.id.header_layout).setHeadIcon(bean.userInfo.headIcon)
                itemView.findViewById<TextViewApp>(R.id.name_text).text = bean.userInfo.nickname

                itemView.findViewById<TextViewApp>(R.id.like_text).text = bean.praiseNum
                // Any non-zero isPraise counts as liked, and drives the selected state of the like
                // view.
                itemView.findViewById<TextViewApp>(R.id.like_text).isSelected = bean.isPraise != 0
                itemView.findViewById<TextViewApp>(R.id.like_text).setOnClickListener {
                    if (AppUtil.isFastClick()) return@setOnClickListener

                    requestLikeContent(bean, itemView.findViewById<TextViewApp>(R.id.like_text), position)
                }

                // A long press on the comment opens the operation menu; it returns true so the
                // press is consumed and no click follows.
                itemView.findViewById<LinearLayout>(R.id.comment_layout).setOnLongClickListener(object :
                        View.OnLongClickListener {
                    override fun onLongClick(v: View?): Boolean {
                        onLongClickOperate(this@GuandianListFragment.mContext, bean)
                        return true
                    }
                })
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {

                if (AppUtil.isFastClick()) return

                val bean = list[position]
            }
        })
        // Drops any previous manager and adapter on this RecyclerView and installs the new ones.
        val linearLayoutManager = ScrollLinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        (recyclerView.itemAnimator as RecyclerView.ItemAnimator).changeDuration = 0
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter

        return mAdapter
    }

    /**
     * Toggles the like state locally and updates the count on the view. Returns at once if either
     * argument is null.
     */
    private fun requestLikeContent(info: DataInfoBean?, view: TextView?, position: Int, objectType: Int = 2) {

        if (null == info || null == view) return

        if (info.isPraise != 0) {
            info.isPraise = 0

        } else {
            info.isPraise = 1
        }
        view.isSelected = info.isPraise != 0
        // Example: praiseNum "5" with isPraise going from 0 to 1 becomes 6. If praiseNum does not
        // parse as an integer, the exception is caught: the selected state has already flipped,
        // but the count stays the same.
        try {
            var likeOrder = Integer.parseInt(info.praiseNum)
            if (info.isPraise != 0) {
                likeOrder++
            } else {
                likeOrder--
            }

            info.praiseNum = likeOrder.toString()
            view.text = likeOrder.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Rebinds the row so it reads the changed bean.
        mAdapter?.notifyItemChanged(position)
    }

    /**
     * Opens the comment dialog: it returns if the user is not logged in, sends users without the
     * VIP privilege (status 0) to the purchase page, and ignores rapid repeat taps.
     */
    fun initPinglunDialog(replyId: Int = 0, contentHint: String = "我来答...") {
        //回复
        if (!mContext.isNoLoginToLogin()) return
        //判断是否有权限，否则跳到vip购买页
        if (mContext.getVipStatusTequan() == 0) {
            VipInfoActivity.newInstance(mContext)
            return
        }

        if (AppUtil.isFastClick()) return

        // The dialog is given the saved draft text, so closing it without sending keeps what was
        // typed.
        val pinglunDialog = PinglunDialogFragment.newInstance(2, objectId, replyId, content, contentHint, true)
        // The one-argument callback only saves the draft. The five-argument callback sends the
        // comment to the server.
        pinglunDialog.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                this@GuandianListFragment.content = content
            }

            override fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {
                requestAddComment(objectId, replyId, content, ateId, objectType)
            }
        })
        pinglunDialog.show(childFragmentManager, PinglunDialogFragment::class.java.name)
    }

    /**
     * Shows the loading dialog and hides the keyboard before the request; MyHttpObserverAdd closes
     * the dialog on success and on error.
     */
    private fun requestAddComment(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {
        mContext.showDialogLoading(true)

        AppUtil.hideInput(mContext)
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().addComment(objectId, replyId, content, ateId, objectType), mContext,
                this, MyHttpObserverAdd(replyId, mContext, this))
    }

    /**
     * Handles the add-comment reply. replyId, captured when the request was made, decides whether
     * the result is a reply to an existing comment or a new top-level comment.
     */
    private class MyHttpObserverAdd(val replyId: Int, mContext: BaseActivity, mFragment: GuandianListFragment) :
            HttpObserver<DataInfoBean>(mContext) {

        /**
         * The weak references let the activity and fragment be freed while the request is running;
         * each callback returns early when either one is gone.
         */
        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<DataInfoBean>) {

            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (null == mContext || null == mFragment) return

            mContext.showDialogLoading(false)
            mFragment.content = ""

            mContext.showToastCenterText(if (replyId != 0) "回复成功" else "发表成功")
            if (null != t.data) {

                // A reply is placed first in the nested list of the comment whose id equals the
                // returned commentId. If no loaded comment matches, the list is left as it was.
                if (replyId != 0) {

                    for (i in 0 until mFragment.mList.size) {
                        val findItem = mFragment.mList[i]
                        if (findItem.id == t.data!!.commentId) {

                            findItem.commentList.add(0, t.data!!)

                            mFragment.mAdapter?.notifyItemChanged(i)
                            break
                        }
                    }
                } else {
                    // A new top-level comment goes to position 0, which is why the list then
                    // scrolls to the top.
                    mFragment.mList.add(0, t.data!!)
                    mFragment.mAdapter?.notifyDataSetChanged()
                    mFragment.showEmptyContentView()
                }

                if (mFragment.mList.isEmpty()) {
                    mFragment.mView.data_info_layout.visibility = View.VISIBLE
                    mFragment.showEmptyNoDataView()
                } else {
                    mFragment.mView.data_info_layout.visibility = View.GONE
                }

                // Reloads the details so the comment count in the header matches, and posts a
                // refresh event for other screens.
                mFragment.requestDataInfo()

                mFragment.mView.recycler_view.smoothScrollToPosition(0)

                EventBusUtil.post(GuandianquanFragment.RefreshDataEvent())
            }
        }

        override fun error(errorInfo: String) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (null == mContext || null == mFragment) return

            mContext.showDialogLoading(false)
            mContext.showToast(errorInfo)
        }
    }

    /**
     * The menu gets a flag that is true when the current user wrote the comment or owns the item.
     * Choice 1 asks for confirmation and then deletes it as a top-level comment; choice 2 opens
     * the feedback screen with the comment id and type 3.
     */
    fun onLongClickOperate(mContext: BaseActivity, data: DataInfoBean) {
        val operateDialogFragment = OperateDialogFragment.newInstance(data.userInfo.userId == getUserId(mContext) || data.informationInfo.userId == getUserId(mContext))
        operateDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(type: Int) {
                when (type) {
                    1 -> {
                        val appTipDialogFragment = AppTipDialogFragment.newInstance("确定删除该评论吗？")
                        appTipDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                            override fun onConfirmClick() {
                                requestDeleteData(data.id, false)
                            }
                        })
                        appTipDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
                    }
                    2 -> {
                        YijianfankuiActivity.newInstance(mContext, true, data.id, 3)
                    }
                }
            }
        })
        operateDialogFragment.show(mContext.supportFragmentManager, OperateDialogFragment::class.java.name)
    }

    /**
     * Subscribes on the activity's subscription container, with results on the main thread, so the
     * activity can cancel the request.
     */
    fun requestDeleteData(commentId: Int, isReply: Boolean) {

        mContext.showDialogLoading(true)

        mContext.subscription.add(BaseRequestUtil.getHttpApi().deleteComment(commentId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MyHttpObserverDelete(isReply, commentId, mContext, this)))
    }

    /**
     * Removes the deleted comment from the local list. isReply picks whether to search each
     * comment's nested replies or the top-level rows.
     */
    private class MyHttpObserverDelete(val isReply: Boolean, val commentId: Int, mContext: BaseActivity, mFragment: GuandianListFragment) : HttpObserver<String>(mContext) {

        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)

        override fun next(t: BaseResponse<String>) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (null == mContext || null == mFragment) return

            mContext.showDialogLoading(false)
            // Walks from the end, so removing at index does not shift the rows still to be
            // checked; each search stops at the first match.
            for (index in mFragment.mList.size - 1 downTo 0) {
                val bean = mFragment.mList[index]

                if (isReply) {
                    for (indexReply in bean.commentList.size - 1 downTo 0) {
                        val itemReply = bean.commentList[indexReply]
                        if (itemReply.id == commentId) {
                            bean.commentList.removeAt(indexReply)
                            mFragment.mAdapter?.notifyDataSetChanged()
                            break
                        }
                    }
                } else {
                    // After removing a top-level row, the empty state is checked again, since that
                    // may have been the last comment.
                    if (bean.id == commentId) {
                        mFragment.mList.removeAt(index)
                        mFragment.mAdapter?.notifyDataSetChanged()
                        if (mFragment.mList.isEmpty()) {
                            mFragment.mView.data_info_layout.visibility = View.VISIBLE
                            mFragment.showEmptyNoDataView()
                        } else {
                            mFragment.mView.data_info_layout.visibility = View.GONE
                        }
                        break
                    }
                }
            }
            // Runs even if no loaded row matched, so other screens and the header count are
            // refreshed anyway.
            EventBusUtil.post(GuandianquanFragment.RefreshDataEvent())
            mFragment.requestDataInfo()
        }

        override fun error(errorInfo: String) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (null == mContext || null == mFragment) return

            mContext.showDialogLoading(false)
            mContext.showToast(errorInfo)
        }
    }

    /**
     * Holds weak references like the other observers. On success it only posts the refresh event,
     * and on error it only reads the references.
     */
    private class MyHttpObserverLike(val info: DataInfoBean, view: TextView, mContext: BaseActivity, mFragment: GuandianListFragment) : HttpObserver<ResultBean>(mContext) {

        val weakReferenceActivity = WeakReference(mContext)
        val weakReferenceFragment = WeakReference(mFragment)
        val weakReferenceTextView = WeakReference(view)

        override fun next(t: BaseResponse<ResultBean>) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            if (null == mContext || null == mFragment) return

            EventBusUtil.post(GuandianquanFragment.RefreshDataEvent())
        }

        override fun error(errorInfo: String) {
            val mContext = weakReferenceActivity.get()
            val mFragment = weakReferenceFragment.get()
            val view = weakReferenceTextView.get()
        }
    }
}
