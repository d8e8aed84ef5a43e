/*
 * Shows a paged, pull-to-refresh list of posts from guandianList, each row carrying the post text,
 * its newest comment with a like toggle, a comment count and a button to answer. The root layout
 * is built only once the fragment is visible, whether it was visible at view creation or became
 * visible later through setUserVisibleHint or onHiddenChanged. requestData fetches a page, and its
 * observer hands the result to initViewData, which updates mList and pageNum; the adapter reads
 * mList directly. Posting a comment goes from initPinglunDialog to requestAddComment to
 * MyHttpObserverAdd, which inserts the new comment into the matching row. The content field keeps
 * the unsent comment draft between dialog openings.
 */
package cyvevel.hzy.app.main

import android.app.Activity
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
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getVipStatusTequan
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.headerrecycler.LinearItemDecoration
import hzy.app.networklibrary.view.layoutmanage.ScrollLinearLayoutManager
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.TextViewApp

import java.lang.ref.WeakReference

import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.mine.UserInfoActivity
import cyvevel.hzy.app.mine.VipInfoActivity
import cyvevel.hzy.app.publish.FabuPhotoVodActivity
import cyvevel.hzy.app.util.isNoLoginToLogin
import cyvevel.hzy.app.video.comment.PinglunDialogFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

class GuandianquanFragment : BaseFragment() {
    /**
     * Read from the "entryType" argument in onCreate; stays 0 when the fragment has no arguments.
     */
    private var entryType: Int = 0
    internal var mAdapter: BaseRecyclerAdapter<DataInfoBean>? = null
    /**
     * The adapter is built over this same list instance and reads list[position], so it must be
     * changed in place and followed by a matching notify call.
     */
    val mList = ArrayList<DataInfoBean>()
    /**
     * Unsent comment draft: passed into each new PinglunDialogFragment, saved by its one-argument
     * confirm callback and cleared after a successful post.
     */
    private var content = ""

    /**
     * The cast throws if mView is still null, so this is only valid after the view has been
     * inflated.
     */
    override fun getEmptyLayout(): View? {
        return (mView as View).findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        if (arguments != null) {
            entryType = arguments.getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // An invisible fragment defers building its root, so no request starts for a tab the user
        // has not opened.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists; the isInitRoot check keeps the root from
        // being built twice when both callbacks fire.
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible()) {
            if (!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    override fun initView(mView: View) {
        // Refresh reloads from page 1, while load-more asks for the current pageNum and appends
        // the result.
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { requestData(true) }
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setOnLoadmoreListener { requestData(false) }
        mAdapter = initMainRecyclerAdapter(mView.findViewById<HeaderRecyclerView>(R.id.recycler_view), mList)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_recycler_srl
    }

    override fun initPresenter() {

    }

    /**
     * Shows the loading state and then asks for the first page; retry repeats the same steps after
     * a failure.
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
     * Runs on the main thread and is ignored until the root exists; it reloads every page loaded
     * so far in one request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: FabuPhotoVodActivity.PublishSucessEvent) {
        if (!isInitRoot()) {
            return
        }
        // pageNum is the next page to fetch, so after two pages it is 3 and this asks for page 1
        // with size 30.
        requestData(true, pageNum * 10)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: RefreshDataEvent) {
        if (!isInitRoot()) {
            return
        }
        requestData(true, pageNum * 10)
    }

    /**
     * isFirst only resets pageNum to 1; whether the list is replaced or appended is decided later
     * from the response's own pageNum.
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            pageNum = 1
        }

        // The common success handling runs before the data is applied, and a response with null
        // data changes nothing in the list.
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().guandianList(pageNum, pageSize), mContext,
                this@GuandianquanFragment, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext) {
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                BaseRequestUtil.nextInfoCommon(mContext, this@GuandianquanFragment,
                        (mView as View).findViewById<SmartRefreshLayout>(R.id.srl))
                if (t.data != null) {
                    initViewData(t.data!!)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext, this@GuandianquanFragment, errorInfo,
                        (mView as View).findViewById<SmartRefreshLayout>(R.id.srl))
            }
        })
    }

    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        // Any response with pageNum of 1 or below replaces the list, including the enlarged reload
        // request from the event handlers.
        val isFirst = data.pageNum <= 1
        if (isFirst) {
            // Maps an enlarged first page back onto 10-item pages: a pageSize of 30 gives pageNum
            // 3, then 4 below, so load-more next asks for items 31 to 40. A pageSize of 10 gives 1
            // and then 2.
            if (data.pageSize >= 10) {
                pageNum = data.pageSize / 10
            }
        }
        pageNum = pageNum + 1

        // Load-more is switched off once the server reports the last page.
        isLastPage = data.isIsLastPage
        (mView as View).findViewById<SmartRefreshLayout>(R.id.srl).setEnableLoadmore(!isLastPage)

        if (isFirst) {
            mList.clear()
        }
        // The size is taken before addAll so the inserted range starts at the old end: with 20
        // items and 10 new ones this notifies range 20 to 29.
        val totalNum = mList.size
        mList.addAll(data.list)
        if (isFirst) {
            mAdapter?.notifyDataSetChanged()
        } else {
            mAdapter?.notifyItemRangeInserted(totalNum, data.list.size)
        }
        // Reached only when a first page comes back with no items, since appends never shrink the
        // list.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        // The same hash-based string is passed to every activity opened from this list.
        val eventType = hashCode().toString()
        val recyclerAdapter = object : BaseRecyclerAdapter<DataInfoBean>(R.layout.main_item_guandianqiang_list, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    val contentView = holder.itemView
                    val item = list[position]

                    // Falls back from title to content to a fixed string when both are null or
                    // empty.
                    contentView.findViewById<TextViewApp>(R.id.content_text).text = if (item.title.isNullOrEmpty())
                        if (item.content.isNullOrEmpty()) "可婚APP" else item.content!!
                    else item.title
                    // Only the first comment is shown. Listeners are set again on every bind
                    // because rows are recycled.
                    if (!item.commentList.isEmpty()) {
                        contentView.findViewById<LinearLayout>(R.id.comment_layout).visibility = View.VISIBLE
                        val comment = item.commentList[0]
                        contentView.findViewById<TextViewApp>(R.id.content_text_comment).text = comment.content
                        contentView.findViewById<LinearLayout>(R.id.user_info_layout).setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            UserInfoActivity.newInstance(this@GuandianquanFragment.mContext, comment.getUserInfo().getUserId(), eventType)
                        }
                        contentView.findViewById<HeaderWithViewLayout>(R.id.header_layout)
                                .setHeadIcon(comment.getUserInfo().headIcon)
                        contentView.findViewById<TextViewApp>(R.id.name_text).text = comment.getUserInfo().nickname
                        contentView.findViewById<TextViewApp>(R.id.like_text).text = comment.praiseNum
                        // Any non-zero isPraise counts as liked.
                        contentView.findViewById<TextViewApp>(R.id.like_text).isSelected = comment.isPraise != 0
                        contentView.findViewById<TextViewApp>(R.id.like_text).setOnClickListener {
                            if (AppUtil.isFastClick()) {
                                return@setOnClickListener
                            }
                            // The row's position is captured at bind time and is used to rebind
                            // the row after the toggle.
                            requestLikeContent(comment,
                                    contentView.findViewById<TextViewApp>(R.id.like_text), position)
                        }
                    } else {
                        contentView.findViewById<LinearLayout>(R.id.comment_layout).visibility = View.GONE
                    }
                    contentView.findViewById<TextViewApp>(R.id.comment_total_text).text = "全部观点：${item.commentNum}"
                    contentView.findViewById<TextViewApp>(R.id.wolaida).setOnClickListener {
                        initPinglunDialog(item.getId())
                    }
                }
            }
        }
        recyclerAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                if (AppUtil.isFastClick()) {
                    return
                }
                // Opens the detail screen with the item's id and the item itself.
                GuandianInfoActivity.newInstance(mContext, list[position].id, eventType,
                        list[position])
            }
        })
        val layoutManager = ScrollLinearLayoutManager(mContext)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.addItemDecoration(LinearItemDecoration.Builder(mContext).setSpan(R.dimen.dp_10)
                .setLeftPadding(0f).setRightPadding(0f).setShowLastLine(true)
                .setColorResource(R.color.gray_f5).build())
        // With no change animation, notifyItemChanged after a like or a new comment rebinds the
        // row without a crossfade. The !! throws if the RecyclerView has no item animator.
        recyclerView.itemAnimator!!.changeDuration = 0
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = recyclerAdapter


        return recyclerAdapter
    }

    /**
     * Only the item's owner gets the confirm dialog; for any other user the method returns
     * silently.
     */
    private fun deleteContent(info: DataInfoBean, position: Int) {
        if (info.getUserInfo().getUserId() != getUserId(mContext)) {
            return
        }
        val appTipDialogFragment = AppTipDialogFragment.newInstance("确定删除该数据吗？")
        appTipDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                mContext.showDialogLoading(true)
                val observable = BaseRequestUtil.getHttpApi().deleteGuandian(info.id)
                BaseRequestUtil.requestApiString(observable, mContext, this@GuandianquanFragment,
                        object : HttpObserver<String>(mContext) {
                            override fun next(t: BaseResponse<String>) {
                                BaseRequestUtil.nextInfoCommon(mContext, this@GuandianquanFragment, null, 1)
                                // Uses the position captured when the row was bound, so the list
                                // must not have shifted since then.
                                mList.removeAt(position)
                                mAdapter?.notifyItemRemoved(position)
                                // notifyItemRemoved does not rebind the rows that follow, and
                                // their click lambdas still hold the old positions. A full refresh
                                // after 500 ms lets the removal animate and then rebinds every row
                                // with current positions.
                                ExecutorObj.delayInvoke(mContext as Activity, 500L, object : ExecutorObj.DelayCallBack {
                                    override fun callBack() {
                                        mAdapter?.notifyDataSetChanged()
                                    }
                                })
                                if (mList.isEmpty()) {
                                    showEmptyNoDataView()
                                }
                            }

                            override fun error(errorInfo: String) {
                                BaseRequestUtil.errorInfoCommon(mContext, this@GuandianquanFragment, errorInfo, null, 1)
                            }
                        })
            }
        })
        appTipDialogFragment.show(mContext.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    override fun onDestroy() {
        super.onDestroy()
        ExecutorObj.destroy()
    }

    /**
     * Returns without effect when either argument is null. Otherwise it flips isPraise between 0
     * and 1 and updates the count and label in place.
     */
    private fun requestLikeContent(info: DataInfoBean?, view: TextView?, position: Int, objectType: Int = 2) {
        if (info == null || view == null) {
            return
        }
        if (info.isPraise != 0) {
            info.isPraise = 0
        } else {
            info.isPraise = 1
        }
        view.isSelected = info.isPraise != 0
        try {
            // A count of "5" becomes "6" on like and "4" on unlike. A non-numeric count is left
            // unchanged, while the selected state has already flipped.
            var praiseNum = Integer.parseInt(info.praiseNum)
            if (info.isPraise != 0) {
                praiseNum++
            } else {
                praiseNum--
            }
            info.praiseNum = "" + praiseNum
            view.text = "" + praiseNum
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Rebinding reads the same comment object that was just changed, so the row shows the new
        // state.
        mAdapter?.notifyItemChanged(position)
    }

    /**
     * Checks run in order: login, then VIP status, which opens the VIP page instead of the dialog,
     * then the fast-click guard. replyId 0 is the default for a top-level answer.
     */
    private fun initPinglunDialog(objectId: Int, replyId: Int = 0, contentHint: String = "我来答...") {
        // 需要先登录
        if (!isNoLoginToLogin(mContext)) {
            return
        }
        // 判断是否为VIP
        if (getVipStatusTequan(mContext) == 0) {
            VipInfoActivity.newInstance(mContext)
            return
        }
        if (AppUtil.isFastClick()) {
            return
        }
        val pinglunListDialogFragment = PinglunDialogFragment.newInstance(2, objectId, replyId, content,
                contentHint, true)
        pinglunListDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            // The one-argument callback only saves the draft; the five-argument callback submits
            // it.
            override fun onConfirmClick(content: String) {
                this@GuandianquanFragment.content = content
            }

            override fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {
                requestAddComment(objectId, replyId, content, ateId, objectType)
            }
        })
        pinglunListDialogFragment.show(childFragmentManager, PinglunDialogFragment::class.java.name)
    }

    /**
     * Shows the loading dialog and hides the keyboard before the request. The subscription is
     * added to the activity's subscription, and results are delivered on the main thread.
     */
    private fun requestAddComment(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {
        mContext.showDialogLoading(true)
        AppUtil.hideInput(mContext as Activity)

        mContext.subscription.add(BaseRequestUtil.getHttpApi().addComment(objectId, replyId, content, ateId, objectType)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MyHttpObserverAdd(objectId, mContext as BaseActivity, this)))

    }

    /**
     * Holds the activity and fragment weakly, so a pending request does not keep them alive. If
     * either has been collected, the result is dropped.
     */
    private class MyHttpObserverAdd(val objectId: Int, mContext: BaseActivity, mFragment: GuandianquanFragment) :
            HttpObserver<DataInfoBean>(mContext) {

        val weakReferenceActivity: WeakReference<BaseActivity> = WeakReference(mContext)
        val weakReferenceFragment: WeakReference<GuandianquanFragment> = WeakReference(mFragment)
        override fun next(t: BaseResponse<DataInfoBean>) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity == null || fragment == null) {
                return
            }
            activity.showDialogLoading(false)
            fragment.content = ""
            showToastCenterText(activity, "发表成功")
            val data = t.data
            if (data != null) {
                val itemCount = fragment.mList.size
                // Scans for the first row whose id matches the commented post and updates only
                // that row.
                for (i in 0 until itemCount) {
                    val dataInfoBean = fragment.mList[i]
                    if (dataInfoBean.id == objectId) {
                        try {
                            // "3" becomes "4"; if the count does not parse, it is left as is, but
                            // the comment is still inserted.
                            dataInfoBean.commentNum = (Integer.parseInt(dataInfoBean.commentNum) + 1).toString()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        // Inserting at index 0 makes the new comment the one shown in the row.
                        dataInfoBean.commentList.add(0, data)
                        fragment.mAdapter?.notifyItemChanged(i)
                        break
                    }
                }
            }
        }

        /**
         * Hides the loading dialog and shows the server's error text. The draft is kept for the
         * next try.
         */
        override fun error(errorInfo: String) {
            val activity = weakReferenceActivity.get()
            val fragment = weakReferenceFragment.get()
            if (activity == null || fragment == null) {
                return
            }
            activity.showDialogLoading(false)
            showToast(activity, errorInfo)
        }
    }

    companion object {
        /**
         * Stores entryType in the arguments, where onCreate reads it back.
         */
        fun newInstance(entryType: Int = 0): GuandianquanFragment {
            val fragment = GuandianquanFragment()
            val args = Bundle()
            args.putInt("entryType", entryType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Posting this event makes the fragment reload all pages loaded so far, once its root is
     * built.
     */
    class RefreshDataEvent
}
