/*
 * Shows one article by id: the intent extras set the title, entry type and id, then initView wires
 * a collapsing app bar, pull-to-refresh and a single comment-list page, and starts the first load.
 * requestData fills every text, count and button from the fetched DataInfoBean. An
 * AdapterRefreshEvent re-fetches the same record only to update the comment count. The comment
 * dialog hands unsent drafts back into the content field and forwards submitted comments to the
 * comment-list fragment, which only happens once initViewpager has created that fragment.
 */
package cyvevel.hzy.app.zixun

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getSimpleDateFormat
import hzy.app.networklibrary.util.getVipStatusTequan
import hzy.app.networklibrary.util.toCustomFormat

import kotlinx.android.synthetic.main.zixun_activity_zixun_detail.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.common.AppShareDialogFragment
import cyvevel.hzy.app.html.HtmlUtil
import cyvevel.hzy.app.mine.VipInfoActivity
import cyvevel.hzy.app.util.isNoLoginToLogin
import cyvevel.hzy.app.video.comment.CommentListFragment
import cyvevel.hzy.app.video.comment.PinglunDialogFragment

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ZixunDetailActivity : AppBaseActivity() {

    companion object {
        /**
         * Opens the screen with the id, entry type and toolbar title as extras; the title defaults
         * to a fixed label and the entry type to 0.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int, title: String = "情感课堂", entryType: Int = 0) {
            mContext.startActivity(Intent(mContext, ZixunDetailActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("entryType", entryType)
                    .putExtra("title", title)
            )
        }
    }

    private var title: String = ""
    private var entryType: Int = 0
    private var objectId: Int = 0
    private lateinit var mAdapter: FragmentAdapter
    private var fragmentCommentList: CommentListFragment? = null

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Extras are read before super.onCreate, so the fields are already set if the base class
     * builds the view during that call.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("title")
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun getLayoutId(): Int {
        return R.layout.zixun_activity_zixun_detail
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initPresenter() {}

    override fun initView() {
        layout_header.setTitle(title)
        toolbar.setTouchEnable(false)
        appBarLayout.addOnOffsetChangedListener { appBarLayout, verticalOffset ->
            LogUtil.show("=======verticalOffset=====" + verticalOffset + "=======appBarLayout.totalScrollRange:" + appBarLayout.totalScrollRange, "offset")
            // The remaining scroll range decides the state: with a range of 300, an offset of -300
            // gives 0 and counts as collapsed, while -120 gives 180 and counts as expanded.
            // isExpand changes only on a transition, so each log fires once per change.
            if (appBarLayout.totalScrollRange - Math.abs(verticalOffset) <= 0) {
                if (isExpand) {
                    isExpand = false
                    LogUtil.show("完全折叠", "expand")
                }
            } else {
                if (!isExpand) {
                    isExpand = true
                    LogUtil.show("展开", "expand")
                }
            }
        }
        ViewUtil.initCoordinatorRecycler(srl, appBarLayout, false, false)

        // Pull-to-refresh re-fetches the whole article, and srl is passed to the shared success
        // and error handlers.
        srl.setOnRefreshListener {
            requestData()
        }
        initViewpager()
        initData()
        pinglun_text.setOnClickListener {
            initPinglunDialog()
        }
    }

    /**
     * Any AdapterRefreshEvent delivered on the main thread triggers a count-only re-fetch, not a
     * full reload of the views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        requestDataRefreshCommentNum()
    }

    private fun initData() {
        showEmptyLoading()
        requestAddViewNum()
        requestData()
    }

    /**
     * Repeats initData's sequence, so a retry shows the loading state again before re-requesting.
     */
    override fun retry() {
        showEmptyLoading()
        requestAddViewNum()
        requestData()
    }

    private fun requestAddViewNum() {
    }

    private fun requestData() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().zixunInfo(objectId)
                , getMContext(), this, object : HttpObserver<DataInfoBean?>(getMContext()) {

            override fun next(t: BaseResponse<DataInfoBean?>) {
                BaseRequestUtil.nextInfoCommon(getMContext(), this@ZixunDetailActivity, srl)
                val data = t.data
                // A response without data leaves the views as they are after the shared handler
                // runs.
                if (data != null) {
                    initViewData(data)
                }
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(getMContext(), this@ZixunDetailActivity, errorInfo, srl)
            }
        })
    }

    /**
     * Uses the same endpoint as requestData but touches only comment_num_text. Errors are ignored,
     * so a failed count refresh shows no empty or error state.
     */
    private fun requestDataRefreshCommentNum() {
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().zixunInfo(objectId)
                , getMContext(), this, object : HttpObserver<DataInfoBean?>(getMContext()) {

            override fun next(t: BaseResponse<DataInfoBean?>) {
                val data = t.data
                if (data != null) {
                    comment_num_text.setText(data.getCommentNum().toString() + "条评论")
                }
            }

            override fun error(errorInfo: String) {
            }
        })
    }

    private fun initViewData(data: DataInfoBean) {
        title_text.setText(data.getTitle())
        time_text.setText(data.getCreateTime().toCustomFormat(getSimpleDateFormat("yyyy-MM-dd")))
        liulan_text.setText("${data.getViewNum()}人阅读")
        // Null or empty content becomes an empty string before HtmlUtil formats it for
        // content_text.
        content_text.setText(HtmlUtil.setTextLinkOpenByWebView(getMContext(), (if (data.getContent().isNullOrEmpty()) "" else data.getContent()), content_text))
        liulan_text_bot.setText("${data.getViewNum()}人阅读")
        like_num_text_bot.setText("${data.getPraiseNum()}人喜欢")
        comment_num_text.setText("${data.getCommentNum()}条评论")
        // Any nonzero flag counts as set; the collect state is mirrored onto the header's more
        // image as well.
        dianzan_img.setSelected(data.getIsPraise() != 0)
        dianzan_img.setOnClickListener { if (AppUtil.isFastClick()) return@setOnClickListener }
        collect_img.setSelected(data.getIsCollect() != 0)
        layout_header.getMoreImg().setSelected(data.getIsCollect() != 0)
        collect_img.setOnClickListener { if (AppUtil.isFastClick()) return@setOnClickListener }
        layout_header.getMoreImg().setVisibility(View.VISIBLE)
        layout_header.getMoreImg().setImageResource(R.drawable.pyq_zf)
        // The header's more image becomes a share button. It opens the same share dialog as
        // fenxiang_img with the loaded data, and each reload reattaches both listeners with the
        // newest data.
        layout_header.getMoreImg().setOnClickListener { if (AppUtil.isFastClick()) return@setOnClickListener;AppShareDialogFragment.newInstance(3, 0, 0, 0, 0, false, 4, true, data).show(supportFragmentManager, AppShareDialogFragment::class.java.name) }
        fenxiang_img.setOnClickListener { if (AppUtil.isFastClick()) return@setOnClickListener;AppShareDialogFragment.newInstance(3, 0, 0, 0, 0, false, 4, true, data).show(supportFragmentManager, AppShareDialogFragment::class.java.name) }
    }

    /**
     * Starts as true to match an app bar that begins expanded.
     */
    private var isExpand = true

    /**
     * The list is cleared first so repeated calls do not add duplicate pages. It holds one
     * fragment, so the offscreen limit is 1 and the comment page stays attached.
     */
    private fun initViewpager() {
        mList.clear()
        fragmentCommentList=
                CommentListFragment.newInstance(getMContext().hashCode().toString(), objectId, false, true, true)
        mList.add(fragmentCommentList!!)
        viewpager.setOffscreenPageLimit(mList.size)

        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.setAdapter(mAdapter)
    }

    private val mList = ArrayList<CommentListFragment>()

    /**
     * Holds the unsent comment draft, which is passed as the initial text each time the dialog
     * opens. It is set by setCommentContent or by the dialog's single-argument confirm callback.
     */
    private var content: String = ""
    fun setCommentContent(content: String) {
        this.content = content
    }

    /**
     * The checks run in order: login, then VIP status (0 opens the VIP screen and stops), then the
     * fast-click debounce. Only after all three pass is the dialog shown.
     */
    private fun initPinglunDialog(replyId: Int = 0, contentHint: String = "留下你的精彩评论...") {
        if (!isNoLoginToLogin(getMContext())) return
        //VIP拦截
        if (getVipStatusTequan(getMContext()) == 0) {
            VipInfoActivity.newInstance(getMContext())
            return
        }
        if (AppUtil.isFastClick()) return
        val pinglunDialogFragment = PinglunDialogFragment.newInstance(3, objectId, replyId, content, contentHint, true)
        pinglunDialogFragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                this@ZixunDetailActivity.content = content
            }

            // A submitted comment is handed to the comment-list fragment; if initViewpager has not
            // created it yet, the safe call drops the comment.
            override fun onConfirmClick(objectId: Int, replyId: Int, content: String, ateId: String, objectType: Int) {
                fragmentCommentList?.requestAddComment(objectId, replyId, content, ateId, objectType)
            }
        })
        pinglunDialogFragment.show(supportFragmentManager, PinglunDialogFragment::class.java.name)
    }
}
