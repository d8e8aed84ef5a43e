/*
 * Shows the detail screen for one post, picked by the "objectId" extra, along with its comment
 * list. requestData asks VodListPresenter for the post under requestTypeInfo. showSuccessEntity
 * hands the result to initViewData, which puts it in a one-item list drawn by
 * MainPyqListRecyclerData and binds the header and footer views. Each presenter call carries a
 * request type, and the show/hide callbacks branch on it. Like, care and comment-count updates
 * arrive as EventBus AdapterRefreshEvents and are accepted only when their eventType matches this
 * screen's eventType or this context's hashCode string.
 */
package cyvevel.hzy.app.main

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.view.View
import android.widget.ImageView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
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
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getOssVodThumb
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getVipStatusTequan
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.toSumTime

import java.lang.ref.WeakReference

import kotlinx.android.synthetic.main.main_activity_pyq_info.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.common.AppShareDialogFragment
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.custom.ChatActivityCustom
import cyvevel.hzy.app.main.view.MainPyqListRecyclerData
import cyvevel.hzy.app.mine.UserInfoActivity
import cyvevel.hzy.app.mine.VipInfoActivity
import cyvevel.hzy.app.presenter.VodListPresenter
import cyvevel.hzy.app.setting.YijianfankuiActivity
import cyvevel.hzy.app.util.isNoLoginToLogin
import cyvevel.hzy.app.util.requestLike
import cyvevel.hzy.app.video.comment.CommentListFragment
import cyvevel.hzy.app.video.comment.PinglunDialogFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PyqInfoActivity : AppBaseActivity() {
    /**
     * Always passes isShow = true; only requestTypeInfo has a visible loading state, so other
     * request types show nothing here.
     */
    override fun showLoading(requestType: Int) {
        showLoading(requestType, true)
    }

    /**
     * For info requests, showing puts up the empty-layout loader and hiding after success switches
     * to the content view. Hiding after a failure changes nothing here, so hideLoading can show
     * the fail view over it.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        when (requestType) {
            requestTypeInfo -> {
                if (isShow) {
                    showEmptyLoading()
                }

                if (!isShow && isSuccess) {
                    showEmptyContentView()
                }
            }
        }
    }

    override fun hideLoading(
        isSuccess: Boolean,
        params: BaseParams?,
        srl: SmartRefreshLayout?,
        error: String?
    ) {
        // Both calls are made, so the layout stops whichever gesture started the request; a null
        // srl skips them.
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)

        showLoading(params?.requestType, false, isSuccess)
        if (!isSuccess) {
            // For a failed info request the loader is still visible, because showLoading(false,
            // false) left it up, so no toast appears and the fail view replaces the loader. Other
            // failed requests get a toast when error is non-empty.
            if (!emptyLoadingIsVisible()) {
                if (!error.isNullOrEmpty())
                    showToast(mContext, error)
            }

            when (params?.requestType) {
                requestTypeInfo ->
                    showEmptyFailView(error)
            }
        }
    }

    /**
     * Undoes optimistic local changes. For care it toggles isCare back, and for collect it toggles
     * isCollect back, because requestCollect flipped it before sending. The original object must
     * be the first entry of params.valueDataList.
     */
    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, srl, error)

        when (params?.requestType) {

            requestTypeCare -> {
                // The !! holds because reaching this branch means params?.requestType matched, so
                // params is non-null.
                val valueDataList = params!!.valueDataList
                if (valueDataList.isNotEmpty()) {
                    val adapterRefreshEvent = valueDataList[0]
                    if (adapterRefreshEvent is AdapterRefreshEvent)
                        resetCareImg(
                            adapterRefreshEvent.dataInfoBean,
                            adapterRefreshEvent.imageView
                        )
                }
            }
            requestTypeCollect -> {
                val valueDataList = params!!.valueDataList
                if (valueDataList.isNotEmpty()) {
                    val bean = valueDataList[0]
                    if (bean is DataInfoBean)
                        resetCollect(bean)
                }
            }
        }
    }

    override fun showSuccessEntity(params: BaseParams?, t: BaseResponse<BaseDataBean>) {
        hideLoading(true, params, srl, null)
        when (params?.requestType) {
            requestTypeInfo -> {
                // A null payload leaves the screen as it was.
                val data = t.data as DataInfoBean?
                data?.let {
                    initViewData(it)
                }
            }

            // Posts RefreshPyqListEvent so any list screen subscribed to it can reload.
            requestTypeCare -> {
                val result = t.data as ResultBean?
                EventBusUtil.post(RefreshPyqListEvent())
            }
            // The local isCollect was already flipped in requestCollect, so success only shows the
            // server message and posts the refresh event.
            requestTypeCollect ->{
                showToast(mContext, t.msg)
                EventBusUtil.post(RefreshPyqListEvent())
            }
        }
    }


    override fun showSuccessString(params: BaseParams?, t: BaseResponse<String>) {
        hideLoading(true, params, srl, null)
        when (params?.requestType) {
            // A successful delete closes the screen after the centered toast.
            requestTypeDelete -> {
                showToastCenterText(mContext, t.msg)
                finish()
            }
        }
    }


    override fun initPresenter() {
        basePresenter = VodListPresenter(mContext, this)
    }

    /**
     * Safe cast: if basePresenter is not a VodListPresenter, this is null and every presenter?.
     * call does nothing.
     */
    private val presenter: VodListPresenter?
        get() {
            return basePresenter as? VodListPresenter
        }

    /**
     * root_layout hosts the loading, empty and fail views; the !! throws if the layout lacks it.
     */
    override fun getEmptyLayout(): View {
        return root_layout!!
    }


    /**
     * Request type codes tag each presenter call so the callbacks above can route results; they
     * must stay distinct.
     */
    private val requestTypeInfo: Int = 1

    private val requestTypeCare: Int = 3
    private val requestTypeDelete: Int = 4
    private val requestTypeCollect: Int = 5

    /**
     * recyclerData draws mListData, which initViewData keeps at no more than one item.
     */
    private var recyclerData: MainPyqListRecyclerData? = null
    private var mListData = arrayListOf<DataInfoBean>()
    /**
     * Holds the comment list fragment at index 0, which initPinglunDialog relies on when
     * forwarding a new comment.
     */
    private val mList: ArrayList<BaseFragment> = arrayListOf()
    private lateinit var mAdapter: FragmentAdapter


    /**
     * Stays 0 when the intent has no "objectId" extra.
     */
    var objectId = 0
    /**
     * Tag used to filter AdapterRefreshEvents and passed on to child screens; initViewpager swaps
     * an empty value for the context hashCode string.
     */
    private var eventType: String = ""
    /**
     * Comment draft kept between dialog openings: it is passed into each new PinglunDialogFragment
     * and updated by its onConfirmClick(content).
     */
    private var content: String = ""

    /**
     * The extras are read before super.onCreate, so the fields are already set for anything the
     * base class starts from there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        objectId = intent.getIntExtra("objectId", objectId)
        eventType = intent.getStringExtra("eventType")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Order matters: the recycler and the view pager are built before initData issues the first
     * request, so a response always finds views to fill.
     */
    override fun initView() {
        ViewUtil.initCoordinatorRecycler(srl, appBarLayout, false, false)
        toolbar.setTouchEnable(false)
        //监听二级AppBarLayout
        appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                LogUtil.show(
                    "=======verticalOffset=====" + verticalOffset +
                            "=======appBarLayout.totalScrollRange:" + appBarLayout.totalScrollRange, "offset"
                )
                // Fully collapsed once |offset| reaches totalScrollRange. With a range of 300,
                // offset -300 gives 0 and counts as collapsed; offset -120 gives 180 and counts as
                // expanded. isExpand flips only on a change, so each transition logs once.
                if (appBarLayout.totalScrollRange - Math.abs(verticalOffset) <= 0) {
                    //完全折叠
                    if (isExpand) {
                        isExpand = false
                        LogUtil.show("完全折叠", "expand")
                    }
                } else {
                    if (isExpand == false) {
                        isExpand = true
                        LogUtil.show("展开", "expand")
                    }
                }
            }

        })
        recyclerData = MainPyqListRecyclerData()
        recyclerData?.initData(
            mContext,
            recycler_view,
            mListData,
            0,
            null,
            true
        )


        // Pull-to-refresh reloads the post; hideLoading later ends the refresh animation.
        srl.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                requestData()
            }
        })

        initViewpager()
        initData()
    }

    private fun initData() {
        requestData()
    }

    override fun retry() {
        requestData()
    }

    /**
     * Deletion only happens once the user confirms the tip dialog.
     */
    fun deleteTip(info: DataInfoBean) {
        val fragment = AppTipDialogFragment.newInstance("确定删除该数据吗？")
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info)
            }
        })
        fragment.show(supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

    /**
     * The AdapterRefreshEvent goes out right after the delete request is sent, before the server
     * answers. It carries this screen's eventType and operateType 4; this activity's own handler
     * has no branch for 4, so only other subscribers with a matching tag can act on it.
     */
    private fun requestDeleteData(info: DataInfoBean) {

        presenter?.deleteContent(requestTypeDelete, info.id)

        val adapterRefreshEvent = AdapterRefreshEvent()
        adapterRefreshEvent.eventType = eventType
        adapterRefreshEvent.dataInfoBean = info
        adapterRefreshEvent.operateType = 4
        EventBus.getDefault().post(adapterRefreshEvent)
    }

    /** 详情里动态的更多菜单：删除 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MainPyqListRecyclerData.PyqListEvent) {
        // Reacts only to delete events tagged with this context's hashCode string; a null info
        // ends the handler.
        if (event.eventType == mContext.hashCode().toString() && event.operateType == MainPyqListRecyclerData.OPERATE_TYPE_DELETE) {
            requestDeleteData(event.info ?: return)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(adapterRefreshEvent: AdapterRefreshEvent) {
        // An event is accepted when its tag equals eventType or the context hashCode string, so an
        // empty eventType also matches any event posted with an empty tag.
        if (adapterRefreshEvent.eventType == eventType ||
            adapterRefreshEvent.eventType == mContext!!.hashCode().toString()
        ) {
            when (adapterRefreshEvent.operateType) {
                // Likes posted by dianzan_text come back here. requestLike updates the given text
                // view and is tagged with this activity's hashCode.
                1 -> {
                    val dataInfoBean = adapterRefreshEvent.dataInfoBean
                    val textView = adapterRefreshEvent.textView
                    if (dataInfoBean != null && textView != null) {
                        requestLike(
                            mContext, this@PyqInfoActivity,
                            dataInfoBean, dataInfoBean.type, dataInfoBean.id, textView,
                            this@PyqInfoActivity.hashCode().toString(), null, null, true
                        )
                    }
                }
                // Nothing is sent unless the event carries both a bean and an image view.
                2 -> {
                    requestCareUser(
                        adapterRefreshEvent,
                        adapterRefreshEvent.dataInfoBean,
                        adapterRefreshEvent.imageView
                    )
                }

                // operateType 3 carries the new comment total in resultBean.no.
                3 -> {
                    setCommentTotalNum(adapterRefreshEvent.resultBean.no)
                }
            }
        }

    }

    private fun requestCareUser(
        adapterRefreshEvent: AdapterRefreshEvent,
        dataInfoBean: DataInfoBean?,
        imageView: ImageView?
    ) {
        if (dataInfoBean != null && imageView != null) {
            requestCareUser(dataInfoBean)
        }
    }

    /**
     * Sends likeUser(userId, 0) through BaseRequestUtil rather than the presenter, so neither
     * showSuccessEntity nor showFail runs for it and isCare is left unchanged.
     */
    fun requestCareUser(info: DataInfoBean) {
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().likeUser(info.userInfo.userId, 0), mContext!!, this,
            object : HttpObserver<String>(mContext) {
                override fun error(errorInfo: String?) {
                }

                override fun next(t: BaseResponse<String>) {
                }
            })
    }

    /**
     * Toggles isCare between 0 and 1; any nonzero value becomes 0, so 2 becomes 0 and 0 becomes 1.
     */
    private fun dealCare(
        dataInfoBean: DataInfoBean,
        imageView: ImageView
    ) {
        if (dataInfoBean!!.userInfo.isCare != 0) {
            dataInfoBean!!.userInfo.isCare = 0
        } else {
            dataInfoBean!!.userInfo.isCare = 1
        }
    }

    /**
     * Null guard in front of dealCare for the failure path.
     */
    private fun resetCareImg(dataInfoBean: DataInfoBean?, imageView: ImageView?) {
        if (dataInfoBean != null && imageView != null) {
            dealCare(dataInfoBean, imageView)
        }
    }

    /**
     * Optimistic: isCollect is flipped first, then info is passed to the presenter. showFail flips
     * it back when it finds a DataInfoBean first in params.valueDataList.
     */
    private fun requestCollect(info: DataInfoBean, objectType: Int = 0) {
        dealCollect(info)
        presenter?.collectContent(requestTypeCollect, info.id, objectType, info)
    }

    private fun dealCollect(
        dataInfoBean: DataInfoBean
    ) {
        // Same toggle as dealCare, so applying it twice restores the original value.
        if (dataInfoBean!!.isCollect != 0) {
            dataInfoBean!!.isCollect = 0
        } else {
            dataInfoBean!!.isCollect = 1
        }
    }

    private fun resetCollect(info: DataInfoBean?) {
        if (info == null) {
            return
        }
        dealCollect(info)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AppBaseActivity.FenxiangDongtaiEvent) {

        // forwardNum is stored as text and must hold a decimal integer: "7" becomes "8" for every
        // item whose id equals event.objectId.
        for (info in mListData!!) {
            if (info.id == event.objectId) {
                var fenxiangNum = info.forwardNum.toInt()
                fenxiangNum++
                info.forwardNum = fenxiangNum.toString()
            }
        }

        recyclerData?.notifyDataSetChanged()
    }


    /**
     * Replaces the list contents with this single post and re-binds all header and footer views.
     * Click listeners are set again on each load, replacing the earlier ones, so they always
     * capture the latest info.
     */
    private fun initViewData(info: DataInfoBean) {
        mListData.clear()
        mListData.add(info)
        recyclerData?.notifyDataSetChanged()


        // Selected state mirrors a nonzero isPraise.
        dianzan_text.isSelected = info.isPraise != 0
        // A count of "0" shows the text label instead of a number.
        dianzan_text.text = if (info.praiseNum.toString() == "0") "点赞" else info.praiseNum

        // The click is sent through EventBus rather than calling requestLike directly. Its tag
        // equals eventType, so eventInfo(AdapterRefreshEvent) picks it up as operateType 1.
        dianzan_text.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            val adapterRefreshEvent = AdapterRefreshEvent()
            adapterRefreshEvent.eventType = eventType
            adapterRefreshEvent.operateType = 1
            adapterRefreshEvent.dataInfoBean = info
            adapterRefreshEvent.textView = dianzan_text
            EventBusUtil.post(adapterRefreshEvent)
        }


        pinglun_text.text = if (info.commentNum.toString() == "0") "评论" else info.commentNum
        pinglun_text.setOnClickListener {
            openCommentDialog(info)
        }


        comment_text.setOnClickListener {
            openCommentDialog(info)
        }
        // setCommentTotalNum also rewrites pinglun_text with the same rule as the line above.
        setCommentTotalNum(info.commentNum)

        header_icon_layout.setHeadIcon(info.userInfo.headIcon)
        header_icon_layout.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            UserInfoActivity.newInstance(mContext, info.userInfo.userId, eventType)
        }
        // An empty or null nickname falls back to the app name resource.
        name_text.text = if (info.userInfo.nickname.isNullOrEmpty()) mContext!!.resources.getString(
            R.string.app_name
        ) else info.userInfo.nickname

        // The VIP badge shows for any nonzero searchVipStatus; the real-name badge needs a nonzero
        // authentication id and status 1.
        vip_tip_img_pyq.visibility = if (info.userInfo.searchVipStatus != 0) View.VISIBLE else View.GONE
        shiming_tip_img_pyq.visibility =
            if (info.userInfo.authenticationIdentityInfo.id != 0 && info.userInfo.authenticationIdentityInfo.status == 1) View.VISIBLE else View.GONE


        time_text.text = toSumTime(info.createTime)

        // The button stays hidden, but its click handler is still set and would open a chat with
        // the poster.
        this.care_img.visibility = View.GONE
        this.care_img.setImageResource(R.drawable.faxiaoxi)
        this.care_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            ChatActivityCustom.newInstance(
                mContext,
                info.userInfo.nickname ?: "",
                info.userInfo.userId.toString()
            )
        }


        this.share_img.visibility = View.VISIBLE
        this.share_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            var fragment = AppShareDialogFragment.newInstance(
                2,
                objectId, info.userInfo.userId, info.isCollect,
                info.userInfo.isCare, true,
                4, true,
                info
            )

            // The title falls back from title to content to a fixed app name.
            var title: String =
                if (info.title.isNullOrEmpty()) {
                    if (info.content.isNullOrEmpty()) "可婚APP" else info.content
                } else info.title


            // Uses the photo field when present, otherwise the video url plus the thumbnail
            // suffix; the share uses the first image, or an empty string when there is none.
            var image =
                AppUtil.getPhotoRealList(
                    if (info.photo.isNullOrEmpty())
                        (info.url + getOssVodThumb())
                    else info.photo
                )

            // The share page text is built from the current user id and this post's objectId; the
            // !! requires getUserId to return non-null.
            fragment.setShareHtml(
                this.getString(
                    R.string.html_dongtai, getUserId(mContext)!!.toString(),
                    this.objectId.toString()
                ),
                "可婚APP", title, if (image.isNotEmpty()) image.get(0) else ""
            )

            // Actions chosen in the share dialog: 6 collect, 12 feedback, 14 delete, 60 care
            fragment!!.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick(type: Int, objectId: Int, userId: Int) {
                    when (type) {
                        6 -> {
                            requestCollect(info)
                        }
                        12 -> {
                            YijianfankuiActivity.newInstance(
                                mContext!!, true,
                                info.id, 1
                            )
                        }
                        14 -> {
                            deleteTip(info)
                        }
                        // Care from the share menu goes straight to the request without toggling
                        // the local isCare.
                        60 -> {
                            requestCareUser(info)
                        }
                    }
                }
            })

            fragment!!.show(
                this.supportFragmentManager,
                AppShareDialogFragment::class.java.name
            )
        }
    }

    /**
     * Always opens a top-level comment dialog (replyId 0) with the default hint.
     */
    private fun openCommentDialog(info: DataInfoBean) {
        initPinglunDialog()
    }


    /**
     * Marker event with no fields; posting it is the whole message.
     */
    class RefreshPyqListEvent {
    }

    fun setCommentContent(content: String) {
        this.content = content
    }

    /**
     * Checks run in order: login, then VIP status (a zero status opens VipInfoActivity instead),
     * then the fast-click guard. Only then does the dialog open with the saved draft.
     */
    private fun initPinglunDialog(
        replyId: Int = 0,
        contentHint: String = "请输入评论"
    ) {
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
        var fragment = PinglunDialogFragment.newInstance(
            0, objectId, replyId, content, contentHint, true
        )
        fragment!!.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(
                objectId: Int,
                replyId: Int,
                content: String,
                ateId: String,
                objectType: Int
            ) {
                // A submitted comment is forwarded to the CommentListFragment at mList[0]; nothing
                // happens if the list is empty or holds another type.
                if (mList.isNotEmpty()) {
                    val fragment = mList[0]
                    if (fragment is CommentListFragment) {
                        fragment.requestAddComment(
                            objectId,
                            replyId,
                            content,
                            ateId,
                            objectType
                        )
                    }
                }
            }

            // Stores the draft so the next dialog can show it again.
            override fun onConfirmClick(content: String) {
                setCommentContent(content)
            }
        })
        fragment!!.show(this.supportFragmentManager, PinglunDialogFragment::class.java.name)
    }

    @SuppressLint("SetTextI18n")
    fun setCommentTotalNum(total: String) {
        // The total is inserted as text, so "12" reads 共12条评论.
        comment_total_text.text = "共" + total + "条评论"
        pinglun_text.text = if (total == "0") "评论" else total
    }


    private fun requestData() {
        presenter?.dataInfo(requestTypeInfo, objectId)
    }

    /**
     * Builds one comment page tagged with eventType, or with the context hashCode when eventType
     * is empty. offscreenPageLimit equals the page count, so every page stays alive.
     */
    private fun initViewpager() {
        mList.clear()
        var fragment: CommentListFragment = CommentListFragment.newInstance(
            if (eventType.isEmpty()) mContext.hashCode().toString() else eventType,
            objectId
        )
        mList.add(fragment)
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.main_activity_pyq_info
    }

    /**
     * Starts true and is updated only by the AppBarLayout offset listener.
     */
    private var isExpand: Boolean = true

    companion object {
        /**
         * Starts this screen with the two extras that onCreate reads.
         */
        fun newInstance(
            mContext: BaseActivity, objectId: Int,
            eventType: String,
        ) {
            mContext.startActivity(
                Intent(mContext, PyqInfoActivity::class.java)
                    .putExtra("objectId", objectId)
                    .putExtra("eventType", eventType)
            )
        }

    }

    /**
     * Holds the activity through a WeakReference, so a pending response does not keep the activity
     * reachable.
     */
    private class MyHttpObserverAdd(
        private val replyId: Int,
        mContext: PyqInfoActivity,
    ) : HttpObserver<DataInfoBean>(mContext) {
        private val weakReferenceActivity = WeakReference(
            mContext
        )

        override fun error(errorInfo: String?) {

        }

        /**
         * If the activity is gone, get() returns null and the response is ignored. Otherwise it
         * hides the dialog loader, clears the draft and shows a reply or comment success message
         * depending on replyId.
         */
        override fun next(t: BaseResponse<DataInfoBean>) {
            val activity = weakReferenceActivity.get()
            if (activity != null) {
                activity.showDialogLoading(false)
                activity!!.setCommentContent("")
                showToastCenterText(
                    activity,
                    if (replyId != 0) "回复成功" else "评论成功"
                )
            }
        }

    }
}
