package cyvevel.hzy.app.video

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.github.florent37.viewanimator.AnimationListener
import com.github.florent37.viewanimator.ViewAnimator
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.AdapterRefreshEvent
import hzy.app.networklibrary.basbean.BaseDataBean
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
import hzy.app.networklibrary.util.ExecutorObj
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.headerrecycler.HeaderRecyclerView
import hzy.app.networklibrary.view.layoutmanage.OnViewPagerListener
import hzy.app.networklibrary.view.layoutmanage.ViewPagerLayoutManager
import hzy.app.vodlibrary.CustomMedia.JZMediaManager
import hzy.app.vodlibrary.CustomMedia.Jzvd
import hzy.app.vodlibrary.CustomMedia.MyVodPlayer
import hzy.app.vodlibrary.musicanim.MusicalNoteLayout

import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Random
import java.util.Timer
import java.util.TimerTask

import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.mine.UserInfoActivity
import cyvevel.hzy.app.presenter.VodListPresenter
import cyvevel.hzy.app.util.isNoLoginToLogin
import cyvevel.hzy.app.util.requestLike

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.android.schedulers.AndroidSchedulers

//视频播放Fragment
class VideoPlayFragment : BaseFragment() {
    /**
     * Base-class entry point for starting a request; it forwards to the private overload with
     * isShow set to true.
     */
    override fun showLoading(requestType: Int) {
        showLoading(requestType, true)
    }

    /**
     * Finishes both refresh and load-more on the SmartRefreshLayout whichever one was running,
     * then hides the per-type loading indicator.
     */
    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType, false, isSuccess)
        if (!isSuccess) {
            // A failure toast is shown only when the empty-loading view is not covering the
            // screen. A failed main-list request with no videos yet switches to the failure view.
            if (!emptyLoadingIsVisible()) {
                if (!error.isNullOrEmpty()) {
                    mContext.showToast(error)
                }
            }
            if (params?.requestType == requestTypeMainList && mList.isEmpty()) {
                showEmptyFailView(error)
            }
        }
    }

    /**
     * Only the main-list and delete request types react here; every other type is ignored. For the
     * main list, the full-screen loading view appears only while mList is empty, so a
     * pull-to-refresh over existing videos keeps them visible. The content view is restored only
     * when hiding after success. isSuccess defaults to false, so hiding through a caller that
     * omits it never switches to the content view.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        when (requestType) {
            requestTypeMainList -> {
                if (isShow && mList.isEmpty()) {
                    showEmptyLoading()
                }
                if (!isShow && isSuccess) {
                    showEmptyContentView()
                }
            }
            requestTypeDelete -> {
                mContext.showDialogLoading(isShow)
            }
        }
    }

    /**
     * Hides loading as a failure, then undoes the optimistic UI change made before a follow or
     * collect request. The object to roll back is read from the first entry of
     * params.valueDataList only.
     */
    override fun showFail(params: BaseParams?, error: String?) {
        val srl = mView.findViewById<SmartRefreshLayout>(R.id.srl)
        hideLoading(false, params, srl, error)
        val requestType: Int? = params?.requestType
        when (requestType) {
            requestTypeCare -> {
                // params cannot be null here: a null params yields a null requestType, which
                // matches no branch.
                val list = params!!.valueDataList
                if (list.isNotEmpty()) {
                    // dealCare is a toggle, so applying it a second time restores the follow state
                    // and the selected image it changed before the request.
                    val value = list[0]
                    if (value is AdapterRefreshEvent) {
                        //关注用户-失败
                        resetCareImg(value.dataInfoBean, value.imageView)
                    }
                }
            }
            requestTypeCollect -> {
                val list = params!!.valueDataList
                if (list.isNotEmpty()) {
                    val value = list[0]
                    if (value is DataInfoBean) {
                        //收藏视频-失败-恢复状态
                        resetCollect(value)
                    }
                }
            }
        }
    }

    /**
     * On collect success only the server message is shown; isCollect was already flipped locally
     * in requestCollect, so no state changes here.
     */
    override fun showSuccessEntity(params: BaseParams?, t: BaseResponse<BaseDataBean>) {
        when (params?.requestType) {
            requestTypeCare -> {
                val data = t.data as ResultBean?
            }
            requestTypeCollect -> {
                mContext.showToast(t.msg)
            }
        }
    }

    /**
     * Hides loading with isSuccess false and a null error, so no toast is shown. For the delete
     * type this only closes the dialog loading; the item itself is removed through the
     * AdapterRefreshEvent posted in requestDeleteData.
     */
    override fun showSuccessString(params: BaseParams?, t: BaseResponse<String>) {
        hideLoading(false, params, mView.findViewById<SmartRefreshLayout>(R.id.srl), null)
        when (params?.requestType) {
            requestTypeDelete -> {
            }
        }
    }

    /**
     * Generic types are erased at runtime, so the cast to a DataInfoBean page is unchecked; its
     * elements are used as DataInfoBean in initViewData and the adapter.
     */
    @Suppress("UNCHECKED_CAST")
    override fun showSuccessPageList(params: BaseParams?, t: BaseResponse<BasePageInfoBean<BaseDataBean>>) {
        hideLoading(true, params, mView.findViewById<SmartRefreshLayout>(R.id.srl), null)
        val data = t.data
        if (data != null) {
            initViewData(data as BasePageInfoBean<DataInfoBean>)
        }
    }

    override fun initPresenter() {
        basePresenter = VodListPresenter(mContext, this)
    }

    /**
     * Returns null when basePresenter holds another type, so callers use ?. and the request is
     * then silently skipped.
     */
    private fun getPresenter(): VodListPresenter? {
        if (basePresenter is VodListPresenter) {
            return basePresenter as VodListPresenter
        }
        return null
    }

    /**
     * Reads the keys written by newInstance; the two must use the same names. Missing keys fall
     * back to Bundle defaults (0, false, null), and a null eventType becomes an empty string.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arg = arguments
        if (arg != null) {
            entryType = arg.getInt("entryType")
            isFromActivity = arg.getBoolean("isFromActivity")
            positionInfo = arg.getInt("positionInfo")
            pageNum = arg.getInt("pageNum")
            isLastPage = arg.getBoolean("isLastPage")
            isLocalVod = arg.getBoolean("isLocalVod")
            isSelectVod = arg.getBoolean("isSelectVod")
            eventType = arg.getString("eventType") ?: ""
            categoryId = arg.getInt("categoryId")
            userId = arg.getInt("userId")
            vodId = arg.getInt("vodId")
        }
    }

    /**
     * Sticky subscriber: a VodEvent posted before this subscriber registered is still delivered on
     * registration. It replaces mListInfo entirely and stores the single info, both of which
     * requestDetailData reads later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun eventInfo(event: VideoPlayFragmentActivity.VodEvent) {
        infoBean = event.info
        mListInfo.clear()
        mListInfo.addAll(event.listInfo)
    }

    /**
     * Removes every sticky event on the default bus, not only VodEvent, so a later registration
     * does not receive the same list again.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().removeAllStickyEvents()
    }

    /**
     * Scrolls back to the first video and starts a refresh, but only once the root is built and
     * refresh is enabled on the layout. The header drag rate is set to 1.0 around autoRefresh(0)
     * and then put back to 2.5.
     */
    override fun clickBottomRefresh() {
        super.clickBottomRefresh()
        if (!isInitRoot()) {
            return
        }
        if (!mView.findViewById<SmartRefreshLayout>(R.id.srl).isEnableRefresh) {
            return
        }
        mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(1.0f)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).autoRefresh(0)
        mView.findViewById<SmartRefreshLayout>(R.id.srl).setHeaderMaxDragRate(2.5f)
    }

    /**
     * Visibility hint from a pager host. Before the view exists nothing happens. Becoming visible
     * builds the root on first use and resumes playback; becoming hidden pauses it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isVisibleToUser) {
            if (!isInitRoot()) {
                initRootLayout()
            }
            resumeVideo()
        } else {
            pauseVideo()
        }
    }

    /**
     * The root is built right away only if the fragment is already visible; otherwise
     * setUserVisibleHint(true) builds it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible) {
            initRootLayout()
        }
        return mView
    }

    /**
     * Adapter index of the video to start from when the list is supplied by the caller; it is
     * copied into mCurrentPostion in requestDetailData.
     */
    private var positionInfo: Int = 0
    /**
     * Only the value 0 makes requestVodList call the presenter.
     */
    private var entryType: Int = 0
    /**
     * true when the caller supplies the videos; this selects requestDetailData over requestData
     * for the first load, retry and refresh.
     */
    private var isFromActivity = false
    private var infoBean: DataInfoBean? = null
    /**
     * Request type tags compared in hideLoading, showLoading, showFail and the showSuccess*
     * callbacks to decide how each result is handled.
     */
    private val requestTypeMainList = 1
    private val requestTypeLikeDouble = 3
    private val requestTypeCare = 4
    private val requestTypeDelete = 5
    private val requestTypeCollect = 6
    /**
     * Videos handed over by the sticky VodEvent; requestDetailData copies them into mList.
     */
    private val mListInfo = ArrayList<DataInfoBean>()
    private lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>
    /**
     * When true, GestureListener.onDown skips continuousClick, so double-tap liking is off.
     */
    internal var isLocalVod = false//是否是本地视频
    private var isSelectVod = false
    /**
     * Values of 0 or less are passed to the presenter as null in requestVodList; userId follows
     * the same rule.
     */
    private var categoryId = 0//通过分类查询视频  categoryId:分类id
    private var userId = 0//查询指定用户视频---his_id
    /**
     * 0 means requestDetailData has no detail request to make.
     */
    private var vodId = 0//通过视频id查询 vodId
    /**
     * Shared tag that lets AdapterRefreshEvents from other screens reach this fragment; it is also
     * put on AddVodEvent.
     */
    private var eventType = ""

    /**
     * Picks the first available source in this order: the handed-over list, the single infoBean,
     * then a server request by vodId. For example, with 12 handed-over videos and positionInfo 4,
     * mList gets all 12, the list scrolls to index 4 and mCurrentPostion becomes 4. If none of the
     * three sources is present, nothing is requested and the loading view stays up.
     */
    private fun requestDetailData() {
        if (mListInfo.isNotEmpty()) {
            showEmptyContentView()
            mList.clear()
            mList.addAll(mListInfo)
            mAdapter.notifyDataSetChanged()
            mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).scrollToPosition(positionInfo)
            mCurrentPostion = positionInfo
            // Posted so that it runs after the scroll has been laid out; otherwise getChildAt in
            // playVideo could not yet find the child at positionInfo.
            mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).post({
                playVideo(mView.findViewById<HeaderRecyclerView>(R.id.recycler_view))
            })
        } else if (infoBean != null) {
            showEmptyContentView()
            mList.clear()
            mList.add(infoBean!!)
            mAdapter.notifyDataSetChanged()
        } else {
            if (vodId != 0) {
                requestVodDetail(vodId)
            }
        }
    }

    /**
     * Supplies root_layout as the view that the empty, loading and fail state methods operate on.
     */
    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * Sets a black, non-white empty-state style, builds the adapter together with
     * viewPagerLayoutManager, and wires pull-to-refresh to the same source choice used by
     * initData.
     */
    override fun initView(mView: View) {
        var layout = emptyLayout()
        layout?.setWhiteBg(false)
        layout = emptyLayout()
        layout?.setDefaultColor(R.color.black)
        mAdapter = initMainRecyclerAdapter(mContext, mView.findViewById<HeaderRecyclerView>(R.id.recycler_view),
                mList)
        ViewUtil.initSrlRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl)!!, mView.findViewById<HeaderRecyclerView>(R.id.recycler_view)!!, !isFromActivity,
                false)
        mView.findViewById<SmartRefreshLayout>(R.id.srl)!!.setOnRefreshListener {
            if (isFromActivity) {
                requestDetailData()
            } else {
                requestData(true)
            }
        }
    }

    /**
     * First load: shows the full-screen loading view, then reloads from the caller's data or from
     * the first page.
     */
    override fun initData() {
        showEmptyLoading()
        if (isFromActivity) {
            requestDetailData()
        } else {
            requestData(true)
        }
    }

    /**
     * Called from the failure view; it takes the same path as initData.
     */
    override fun retry() {
        showEmptyLoading()
        if (isFromActivity) {
            requestDetailData()
        } else {
            requestData(true)
        }
    }

    /**
     * Resets pageNum to 1 for a first-page request; with isFirst false, pageNum is left unchanged.
     */
    private fun requestData(isFirst: Boolean) {
        if (isFirst) {
            pageNum = 1
        }
    }

    /**
     * Acts only when the root is built and this fragment is visible, and only for link clicks
     * tagged with this adapter's hashCode string, so several instances on the bus each open only
     * their own links.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: ClickLinkTextViewEvent) {
        if (!isInitRoot()) {
            return
        }
        if (!isUserVisible) {
            return
        }
        if (event.eventType == mAdapter.hashCode().toString()) {
            //查看指定用户详情
            UserInfoActivity.newInstance(mContext, event.objectId)
        }
    }

    /**
     * Accepts events tagged either with this adapter's hashCode string or with the shared
     * eventType, so screens that share an eventType apply the same like, follow, comment-count and
     * delete changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AdapterRefreshEvent) {
        if (event.eventType == mAdapter.hashCode().toString() ||
                event.eventType == eventType) {
            when (event.operateType) {
                1 -> {//喜欢-取消喜欢
                    val info: DataInfoBean? = event.dataInfoBean
                    val img: TextView? = event.textView
                    if (info != null && img != null) {
                        //请求服务器喜欢-取消喜欢
                        requestLike(mContext, this,
                                info, info.type, info.id, img, hashCode().toString(), null, null, true)
                    }
                }
                2 -> {//关注-取消关注
                    requestCareUser(event, event.dataInfoBean, event.imageView)
                }
                3 -> {//更新评论数量
                    // Finds the first item whose id matches, stores the new count and stops. If
                    // the activity is not in the foreground, the adapter is notified and the whole
                    // handler returns. Otherwise the visible item's text is patched in place,
                    // without rebinding it. The child index is the list index minus the first
                    // visible position: item 7 with first visible 6 is child 1. If that child is
                    // off screen, getChildAt returns null and only the data changes.
                    for (i in 0 until mList.size) {
                        val bean = mList[i]
                        if (bean.id == event.operateId) {
                            val resultBean = event.resultBean
                            bean.commentNum = resultBean.no
                            if (!AppManager.isForeground(mContext,
                                            mContext.javaClass.name)) {
                                mAdapter.notifyItemChanged(i)
                                return
                            }
                            val layoutManager: LinearLayoutManager =
                                    mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).layoutManager as LinearLayoutManager
                            val firstVisibleItem: Int =
                                    layoutManager.findFirstVisibleItemPosition()
                            val childAt: View? =
                                    mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).getChildAt(i - firstVisibleItem)
                            if (childAt != null) {
                                val pinglunText =
                                        childAt.findViewById<TextViewApp>(R.id.pinglun_text_part)
                                pinglunText.setText(bean.commentNum)
                            }
                            break
                        }
                    }
                }
                4 -> {//删除
                    // The index is taken before removal so that notifyItemRemoved gets the old
                    // position. A full refresh 500 ms later rebinds the positions that shifted. An
                    // empty list shows the no-data view, and when the list was supplied by an
                    // activity, that activity finishes.
                    val position = mList.indexOf(event.dataInfoBean)
                    mList.remove(event.dataInfoBean)
                    mAdapter.notifyItemRemoved(position)
                    LogUtil.show("===notifyItemRemoved===thread:" + Thread.currentThread().name, "delete")
                    ExecutorObj.delayInvoke((mContext as Activity), 500L, object : ExecutorObj.DelayCallBack {
                        override fun callBack() {
                            mAdapter.notifyDataSetChanged()
                        }
                    })
                    mContext.showToastCenterText("删除成功")
                    if (mList.isEmpty()) {
                        showEmptyNoDataView()
                    }
                    if (isFromActivity && mList.isEmpty()) {
                        mContext.finish()
                    }
                }
            }
        }
    }

    /**
     * Sliding window of the last COUNTS touch-down times used by continuousClick; DURATION is also
     * the delay in multiClickTimer.
     */
    val COUNTS = 2//点击次数
    val DURATION = 500L//规定有效时间
    var mHits = LongArray(COUNTS)
    /**
     * Runs on every touch-down through GestureListener.onDown. It shifts the window left, stores
     * the current time last, and treats the touches as a multi-tap when the oldest stored time is
     * within DURATION of now. With COUNTS 2 and DURATION 500: downs at 1000 and 1300 ms give 1000
     * >= 800, so it fires; downs at 1000 and 1700 give 1000 >= 1200 false, so it does not.
     */
    private fun continuousClick(event: MotionEvent?, rootView: RelativeLayout, info: DataInfoBean, dianzan_text_part: TextView) {
        System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
        mHits[mHits.size - 1] = SystemClock.uptimeMillis()
        if (mHits[0] >= SystemClock.uptimeMillis() - DURATION) {
            LogUtil.show("=======连续点击屏幕" + COUNTS + "次===", "multiClick")
            //=========双击处理、
            LogUtil.show("=======连续点击屏幕" + COUNTS + "次===", "multiClick")
            // The heart and the like happen only when isNoLoginToLogin returns true.
            if (mContext.isNoLoginToLogin()) {
                //=====判断是否登录=====

                //放大----旋转----缩小---飘散
                val iv = ImageView(mContext)
                // A 300x300 heart whose horizontal centre sits on the touch x and whose bottom
                // edge sits on the touch y; a touch at (500, 900) gives leftMargin 350 and
                // topMargin 600.
                val params = RelativeLayout.LayoutParams(300, 300)
                params.leftMargin = (event!!.x - 150f).toInt()
                params.topMargin = (event.y - 300f).toInt()
                iv.setImageDrawable(resources.getDrawable(R.drawable.xihuan_2))
                iv.layoutParams = params
                iv.alpha = 0.5f
                rootView.addView(iv)
                // Timeline: from 0 to 100 ms the heart shrinks from 2.0 to 0.9 and fades in to
                // 0.5, with a random tilt from num applied at once. From 150 to 200 ms it settles
                // to 1.0. From 400 ms it rises 600 px over 800 ms, grows to 3x over 700 ms and
                // fades out over 300 ms. Vertical paging is blocked while the animation runs, and
                // the heart view is removed when it stops.
                ViewAnimator.animate(iv)
                        .scaleX(2.0f, 0.9f)
                        .duration(100)
                        .startDelay(0)
                        .interpolator(LinearInterpolator())
                        .andAnimate(iv)
                        .scaleY(2.0f, 0.9f)
                        .duration(100)
                        .startDelay(0)
                        .interpolator(LinearInterpolator())
                        .andAnimate(iv)
                        .rotation(num[Random().nextInt(num.size)])
                        .duration(0)
                        .startDelay(0)
                        .interpolator(LinearInterpolator())
                        .andAnimate(iv)
                        .alpha(0.0f, 0.5f)
                        .duration(100)
                        .startDelay(0)
                        .interpolator(LinearInterpolator())
                        .andAnimate(iv)
                        .scaleX(0.9f, 1.0f)
                        .duration(50)
                        .startDelay(150)
                        .interpolator(LinearInterpolator())
                        .andAnimate(iv)
                        .scaleY(0.9f, 1.0f)
                        .duration(50)
                        .startDelay(150)
                        .interpolator(LinearInterpolator())
                        .andAnimate(iv)
                        .translationY(0f, -600f)
                        .duration(800)
                        .startDelay(400)
                        .interpolator(LinearInterpolator())
                        .andAnimate(iv)
                        .alpha(.5f, 0f)
                        .duration(300)
                        .startDelay(400)
                        .interpolator(LinearInterpolator())
                        .andAnimate(iv)
                        .scaleX(1f, 3f)
                        .duration(700)
                        .startDelay(400)
                        .interpolator(LinearInterpolator())
                        .andAnimate(iv)
                        .scaleY(1f, 3f)
                        .duration(700)
                        .startDelay(400)
                        .interpolator(LinearInterpolator())
                        .onStart(object : AnimationListener.Start {
                            override fun onStart() {
                                viewPagerLayoutManager.setIsCanScrollVertical(false)
                            }

                        })
                        .onStop(object : AnimationListener.Stop {
                            override fun onStop() {
                                viewPagerLayoutManager.setIsCanScrollVertical(true)
                                rootView.removeViewInLayout(iv)

                            }
                        })
                        .start()
                //喜欢视频
                if (info.isPraise == 0) {
                    requestLike(mContext, this, info, info.type, info.id, dianzan_text_part, hashCode().toString())
                }
            }
        }
    }

    /**
     * Tilt angles in degrees; one is picked at random for each heart.
     */
    val num = floatArrayOf(-35f, -25f, 0f, 25f, 35f)
    //声明一个定时器
    private var timer = Timer()
    /**
     * Called on each double tap. It cancels any pending restore and schedules a new one DURATION
     * later, so a series of double taps keeps scrolling and single taps off until 500 ms after the
     * last one. The TimerTask runs on the timer's own thread, so the restore is posted to the main
     * thread through TimerHandler.
     */
    private fun multiClickTimer() {
        timer.cancel()
        //building object:创建定时器
        timer = Timer()
        //building task:创建任务，到时后恢复滑动和单击
        val timerTask = object : TimerTask() {
            override fun run() {
                TimerHandler.post {
                    viewPagerLayoutManager.setIsCanScrollVertical(true)
                    isInvokeSingleClick = true
                }
            }
        }
        //building property
        //para1:定时器中的某项任务
        //para2:延迟执行的时间
        timer.schedule(timerTask, DURATION)

    }


    /**
     * false from a double tap until the timer restores it; while false, onSingleTapConfirmed does
     * not toggle playback.
     */
    internal var isInvokeSingleClick = true

    //视频
    private val mList = ArrayList<DataInfoBean>()
    /**
     * A response with pageNum 1 or less replaces mList; any later page is appended with a range
     * insert at the old size. pageNum is incremented on every response, so it always names the
     * next page to ask for. For example, with 10 items and page 2 returning 10 more, it calls
     * notifyItemRangeInserted(10, 10) and pageNum goes from 2 to 3. The AddVodEvent is posted
     * before mList grows and carries only this page's items.
     */
    private fun initViewData(data: BasePageInfoBean<DataInfoBean>) {
        val isFirst = data.pageNum <= 1
        pageNum++
        isLastPage = data.isIsLastPage
        mView.findViewById<SmartRefreshLayout>(R.id.srl)
                .setEnableLoadmore(!isLastPage)
        if (isFirst) {
            mList.clear()
        }
        val index: Int = mList.size
        val event = AddVodEvent()
        event.pageNum = pageNum
        event.eventType = eventType
        event.isLastPage = isLastPage
        event.addVodList.addAll(data.list)
        EventBus.getDefault().post(event)
        mList.addAll(data.list)

        if (isFirst) {
            mAdapter.notifyDataSetChanged()
        } else {
            mAdapter.notifyItemRangeInserted(index, data.list.size)
        }
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }

    //请求视频列表
    private fun requestVodList() {
        // Uses the current pageNum; a userId or categoryId of 0 or less is passed as null.
        if (entryType == 0) {
            //常规获取视频
            getPresenter()?.vodList(requestTypeMainList, 0, pageNum,
                    if (userId <= 0) null else userId,
                    if (categoryId <= 0) null else categoryId)
        }
    }

    //请求视频详情
    private fun requestVodDetail(id: Int) {
        // Result handling is switched to the main thread because the callbacks touch views. On
        // success the list becomes that single video; if data is null, the content view is still
        // shown and mList is left unchanged. An error shows the failure view.
        mContext.subscription.add(BaseRequestUtil.httpApi.dataInfo(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : HttpObserver<DataInfoBean>(mContext) {
                    override fun next(t: BaseResponse<DataInfoBean>) {
                        showEmptyContentView()
                        val data = t.data
                        if (data != null) {
                            mList.clear()
                            mList.add(data)
                            mAdapter.notifyDataSetChanged()
                        }
                    }

                    override fun error(errorInfo: String?) {
                        showEmptyFailView(errorInfo)
                    }
                }))
    }


    //关注用户
    private fun requestCareUser(event: AdapterRefreshEvent, info: DataInfoBean?, view: ImageView?) {
        // The request is sent only when both the data and its image view are present.
        if (info != null && view != null) {
            requestCareUser(info)
        }
    }

    fun requestCareUser(info: DataInfoBean) {
        BaseRequestUtil.requestApiString(BaseRequestUtil.httpApi.likeUser(
                info.userInfo.userId, 0)
                , mContext, this, object : HttpObserver<String>(mContext) {
            override fun error(errorInfo: String?) {}
            override fun next(t: BaseResponse<String>) {}
        })
    }

    //区分处理 关注-取消关注
    private fun dealCare(info: DataInfoBean, view: ImageView) {
        // Toggles the follow state: any nonzero isCare counts as followed and becomes 0. The
        // image's selected state is kept in step so the icon matches the data.
        if (info.userInfo.isCare != 0) {
            info.userInfo.isCare = 0//取消关注
            view.isSelected = false
        } else {
            info.userInfo.isCare = 1//关注
            view.isSelected = true
        }
    }

    //重置数据-关注用户-失败
    private fun resetCareImg(info: DataInfoBean?, view: ImageView?) {
        if (info != null && view != null) {
            dealCare(info, view)
        }
    }

    /**
     * Flips isCollect before sending the request (optimistic update); if the request fails,
     * showFail undoes it, expecting this DataInfoBean as the first entry of valueDataList.
     */
    internal fun requestCollect(info: DataInfoBean, objectType: Int = 1) {
        dealCollect(info)
        getPresenter()?.collectContent(requestTypeCollect, info.id, objectType, info)
    }

    //区分处理 收藏-取消收藏
    private fun dealCollect(info: DataInfoBean) {
        // Any nonzero isCollect counts as collected and becomes 0; 0 becomes 1.
        if (info.isCollect != 0) {
            info.isCollect = 0//取消收藏
        } else {
            info.isCollect = 1//收藏
        }
    }

    //重置数据-收藏视频-失败
    private fun resetCollect(info: DataInfoBean?) {
        // Null means there is nothing to roll back.
        if (info == null) {
            return
        }
        dealCollect(info)
    }

    //=============动画======================================================================================================================
    //动画
    private var viewAnimatorRotation: ViewAnimator? = null
    /**
     * These animator references exist so that releaseAnim can cancel them before the next video
     * starts.
     */
    private var viewAnimMusic1: ValueAnimator? = null
    private var viewAnimMusic2: ValueAnimator? = null
    private var viewAnimMusic3: ValueAnimator? = null
    private var musicNoteLayout: MusicalNoteLayout? = null
    /**
     * Cancels the note animation and the last player's loading animation, then clears every
     * reference, including myVodPlayer. It runs through releaseVideo before each playVideo and on
     * destroy.
     */
    private fun releaseAnim() {
        if (viewAnimatorRotation != null) {
            viewAnimatorRotation!!.cancel()
        }
        if (viewAnimMusic1 != null) {
            viewAnimMusic1!!.cancel()
        }
        if (viewAnimMusic2 != null) {
            viewAnimMusic2!!.cancel()
        }
        if (viewAnimMusic3 != null) {
            viewAnimMusic3!!.cancel()
        }
        if (musicNoteLayout != null) {
            musicNoteLayout!!.cancel()
        }
        if (myVodPlayer != null) {
            myVodPlayer!!.stopLoadingAnim()
        }
        viewAnimatorRotation = null
        viewAnimMusic1 = null
        viewAnimMusic2 = null
        viewAnimMusic3 = null
        musicNoteLayout = null
        myVodPlayer = null
    }

    /**
     * Keeps the screen on while the list is attached. It builds an adapter subclass that puts a
     * gesture detector on every bound item and sets up viewPagerLayoutManager, whose callbacks
     * start playback and trigger paging. The local mAdapter shadows the field and is returned for
     * initView to store.
     */
    private fun initMainRecyclerAdapter(baseActivity: BaseActivity, recyclerView: HeaderRecyclerView, list: ArrayList<DataInfoBean>): BaseRecyclerAdapter<DataInfoBean> {
        recyclerView.setKeepScreenOn(true)
        lateinit var mAdapter: BaseRecyclerAdapter<DataInfoBean>
        mAdapter = object : VideoPlayMainAdapter(this@VideoPlayFragment, baseActivity, list) {
            override fun initView(holder: BaseRecyclerAdapter.BaseViewHolder, position: Int) {
                super.initView(holder, position)
                val info = list[position]
                val itemView = holder.itemView
                val rootView = itemView.findViewById<RelativeLayout>(R.id.root_view)
                val dianzanText = itemView.findViewById<TextView>(R.id.dianzan_text_part)
                //单击暂停/播放，连续点击喜欢
                val gestureDetector = GestureDetector(baseActivity,
                        GestureListener(rootView, this@VideoPlayFragment, info, dianzanText))
                rootView.setOnTouchListener { _, motionEvent -> gestureDetector.onTouchEvent(motionEvent) }
            }
        }
        viewPagerLayoutManager = ViewPagerLayoutManager(baseActivity, OrientationHelper.VERTICAL)
        viewPagerLayoutManager.setAllowScrollSelect(false)
        viewPagerLayoutManager.setOnViewPagerListener(object : OnViewPagerListener {
            // First playback once the layout manager reports it is ready; it plays whatever child
            // matches mCurrentPostion.
            override fun onInitComplete() {
                Log.e("video", "onInitComplete")
                playVideo(recyclerView)
            }

            override fun onPageRelease(isNext: Boolean, position: Int) {
                Log.e("video", "释放位置:" + position + " 下一页:" + isNext)
            }

            // Playback restarts only when the selected index really changes. The next page is
            // requested when the selection is within the last three items, or at the bottom, while
            // more pages remain: with 10 items, selecting index 7 triggers it. isLastPage is set
            // to true first so that further selections do not send duplicate requests;
            // initViewData sets it again from the response.
            override fun onPageSelected(position: Int, isBottom: Boolean) {
                Log.e("video", "选中位置:" + position + "  是否是滑动到底部:" + isBottom)
                if (position != mCurrentPostion) {
                    LogUtil.show("选中位置:" + position + "  是否是滑动到底部:" + isBottom + "=======position发生了变化", "video")
                    mCurrentPostion = position
                    playVideo(recyclerView)
                }
                if (mList.isNotEmpty()) {
                    if ((position >= mList.size - 3 || isBottom) && !isLastPage) {
                        isLastPage = true
                        if (isFromActivity) {
                            requestVodList()
                        } else {
                            requestData(false)
                        }
                    }
                }
            }

        })
        //取消局部刷新的闪动
        var itemAnimator: RecyclerView.ItemAnimator? = recyclerView.itemAnimator
        itemAnimator?.run { changeDuration = 0 }
        recyclerView.layoutManager = viewPagerLayoutManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    /**
     * true after the user paused by tapping; resumeVideo then leaves the video paused when the
     * fragment comes back or becomes visible.
     */
    private var isClicked = false//是否点击了暂停
    //播放视频
    private fun playVideo(recyclerView: HeaderRecyclerView) {
        // Releases all players and animations first so that at most one video plays, and stops
        // there if the fragment is not visible. The child index is mCurrentPostion minus the first
        // visible position, and -1 (nothing laid out) is treated as 0; current 5 with first
        // visible 5 gives child 0. A video is started only when that player's currentState is 0.
        releaseVideo()
        if (!isUserVisible) {
            return
        }
        isClicked = false
        var firstVisiblePos = viewPagerLayoutManager.findFirstVisibleItemPosition()
        LogUtil.show("==firstVisiblePos:" + firstVisiblePos +
                "=====mCurrentPostion:" + mCurrentPostion +
                "===", "visiblePos")
        if (firstVisiblePos == -1) {
            firstVisiblePos = 0
        }
        val position = mCurrentPostion - firstVisiblePos
        LogUtil.show("==firstVisiblePos:" + firstVisiblePos +
                "=====mCurrentPostion:" + mCurrentPostion +
                "=position:" + position +
                "====", "visiblePos")
        val childAt = recyclerView.getChildAt(position)
        if (childAt != null
                && childAt.findViewById<MyVodPlayer>(R.id.vod_player).currentState == 0) {

            //开始播放
            myVodPlayer = childAt.findViewById<MyVodPlayer>(R.id.vod_player)
            myVodPlayer?.startVideo()
            myVodPlayer?.setLoadingGravity()
            //开始动画
            startAnim(childAt)
            return
        }
    }

    /**
     * The player most recently started by playVideo; releaseAnim stops its loading animation and
     * clears this reference.
     */
    private var myVodPlayer: MyVodPlayer? = null
    //开始动画
    private fun startAnim(itemView: View) {
        // Only the musical-note layout is started here; the other animator fields are just logged.
        musicNoteLayout = itemView.findViewById<MusicalNoteLayout>(R.id.music_note_layout)
        musicNoteLayout?.start()
        LogUtil.show("viewAnimatorRotation:" + viewAnimatorRotation +
                "\nviewAnimMusic1:" + viewAnimMusic1 +
                "\nviewAnimMusic2:" + viewAnimMusic2 +
                "\nviewAnimMusic3:" + viewAnimMusic3,
                "viewAnim")
    }

    /**
     * The first resume after the root is built is skipped because the initial load starts playback
     * itself; later resumes continue the video.
     */
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {
            return
        }
        if (!isFirstResume) {
            resumeVideo()
        }
        isFirstResume = false
    }

    override fun onPause() {
        super.onPause()
        pauseVideo()
    }

    /**
     * Returns null before the root is built or when mCurrentPostion is outside mList; with an
     * empty list, size-1 is -1, so any index fails the check.
     */
    fun getCurrentVod(): DataInfoBean? {
        if (!isInitRoot()) {
            return null
        }
        return if (mCurrentPostion < 0 || mCurrentPostion > (mList.size - 1)) {
            null
        } else {
            mList[mCurrentPostion]
        }
    }

    /**
     * Assigned in initMainRecyclerAdapter; reading it before then throws
     * UninitializedPropertyAccessException, which the isInitRoot checks in its callers guard
     * against.
     */
    internal lateinit var viewPagerLayoutManager: ViewPagerLayoutManager
    /**
     * Pauses the current child only if it is playing. The player is told first, then the shared
     * JZMediaManager pauses and the player shows the paused state. isClicked is left false, so a
     * later resumeVideo restarts it, unlike a pause made by tapping.
     */
    fun pauseVideo() {
        if (!isInitRoot()) {
            return
        }
        var firstVisiblePos = viewPagerLayoutManager.findFirstVisibleItemPosition()
        LogUtil.show("==firstVisiblePos:" + firstVisiblePos +
                "=====mCurrentPostion:" + mCurrentPostion +
                "===", "visiblePos")
        if (firstVisiblePos == -1) {
            firstVisiblePos = 0
        }
        val position = mCurrentPostion - firstVisiblePos
        LogUtil.show("==firstVisiblePos:" + firstVisiblePos +
                "=====mCurrentPostion:" + mCurrentPostion +
                "=position:" + position +
                "====", "visiblePos")
        val childAt = mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).getChildAt(position)
        if (childAt != null) {
            LogUtil.show("===pauseVideo---start======" + childAt.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState + "===", "vod_player")
            if (childAt.findViewById<MyVodPlayer>(R.id.vod_player).currentState == 3) {
                //在播放
                childAt.findViewById<MyVodPlayer>(R.id.vod_player).onEvent(3)
                JZMediaManager.pause()//暂停
                childAt.findViewById<MyVodPlayer>(R.id.vod_player).onStatePause()
            }
            LogUtil.show("====pauseVideo----end=====" + childAt.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState + "===", "vod_player")
        }
    }

    /**
     * Single-tap toggle on the current child. Playing becomes paused and sets isClicked; paused
     * becomes playing and clears it. Any other state starts playback from the beginning through
     * playVideo. A missing child does nothing.
     */
    private fun pauseOrResumeVideo() {
        if (!isInitRoot()) {
            return
        }
        var firstVisiblePos = viewPagerLayoutManager.findFirstVisibleItemPosition()
        LogUtil.show("==firstVisiblePos:" + firstVisiblePos +
                "=====mCurrentPostion:" + mCurrentPostion +
                "===", "visiblePos")
        if (firstVisiblePos == -1) {
            firstVisiblePos = 0
        }
        val position = mCurrentPostion - firstVisiblePos
        LogUtil.show("==firstVisiblePos:" + firstVisiblePos +
                "=====mCurrentPostion:" + mCurrentPostion +
                "=position:" + position +
                "====", "visiblePos")
        val childAt = mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).getChildAt(position)
        if (childAt != null) {
            LogUtil.show("====pauseOrResumeVideo---start=====" + childAt.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState + "===", "vod_player")
            if (childAt.findViewById<MyVodPlayer>(R.id.vod_player).currentState == 3) {
                //在播放
                childAt.findViewById<MyVodPlayer>(R.id.vod_player).onEvent(3)
                JZMediaManager.pause()//暂停
                childAt.findViewById<MyVodPlayer>(R.id.vod_player).onStatePause()
                isClicked = true
            } else if (childAt.findViewById<MyVodPlayer>(R.id.vod_player).currentState == 5) {
                //暂停了
                childAt.findViewById<MyVodPlayer>(R.id.vod_player).onEvent(4)
                JZMediaManager.start()//开始
                childAt.findViewById<MyVodPlayer>(R.id.vod_player).onStatePlaying()
                isClicked = false
            } else {
                playVideo(mView.findViewById<HeaderRecyclerView>(R.id.recycler_view))
            }
            LogUtil.show("===pauseOrResumeVideo--end======" + childAt.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState + "===", "vod_player")
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.video_fragment_video_play
    }

    //点击类
    private class GestureListener(root_view: RelativeLayout,
                                  fragment: VideoPlayFragment,
                                  val info: DataInfoBean,
                                  val dianzan_text_part: TextView) : GestureDetector.SimpleOnGestureListener() {
        val weakReference = WeakReference<VideoPlayFragment>(fragment)
        val weakReferenceLayout = WeakReference<RelativeLayout>(root_view)
        /**
         * Every touch-down goes to continuousClick, which does its own double-tap timing for the
         * heart and like, unless the video is local.
         */
        override fun onDown(e: MotionEvent?): Boolean {
            val view = weakReferenceLayout.get()
            val fragment = weakReference.get()
            if (fragment != null && view != null) {
                if (!fragment.isLocalVod) {
                    fragment.continuousClick(e, view, info, dianzan_text_part)
                }
            }
            LogUtil.show("===onDown=====", "GestureListener")
            return super.onDown(e)
        }

        override fun onShowPress(e: MotionEvent?) {
            LogUtil.show("===onShowPress=====", "GestureListener")
            super.onShowPress(e)
        }

        override fun onSingleTapUp(e: MotionEvent?): Boolean {
            val fragment = weakReference.get()
            LogUtil.show("===onSingleTapUp=====", "GestureListener")
            return super.onSingleTapUp(e)
        }

        override fun onDoubleTapEvent(e: MotionEvent?): Boolean {
            LogUtil.show("===onDoubleTapEvent=====", "GestureListener")
            return super.onDoubleTapEvent(e)
        }

        /**
         * GestureDetector calls this only after the double-tap timeout passes with no second tap,
         * so a double tap never also pauses; the isInvokeSingleClick flag blocks taps during the
         * double-tap cooldown too.
         */
        override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
            LogUtil.show("===onSingleTapConfirmed=====", "GestureListener")
            val fragment = weakReference.get()
            if (fragment != null && fragment.isInvokeSingleClick) {
                fragment.pauseOrResumeVideo()
            }
            return super.onSingleTapConfirmed(e)
        }

        /**
         * Blocks paging and single taps right away and starts the timer that restores both
         * DURATION later.
         */
        override fun onDoubleTap(e: MotionEvent?): Boolean {
            LogUtil.show("===onDoubleTap=====", "GestureListener")
            val fragment = weakReference.get()
            if (fragment != null) {
                fragment.viewPagerLayoutManager.setIsCanScrollVertical(false)
                fragment.isInvokeSingleClick = false
                fragment.multiClickTimer()
            }
            return super.onDoubleTap(e)
        }
    }

    //主线程Handler，定时任务结束后切回主线程
    object TimerHandler : Handler(Looper.getMainLooper())

    /**
     * Adapter index of the video treated as current; onPageSelected and requestDetailData set it,
     * and the play, pause and resume methods turn it into a child index.
     */
    private var mCurrentPostion = 0
    //恢复播放
    private var isFirstResume = true
    /**
     * Does nothing before the root is built, after a tap-pause, or while hidden. A paused current
     * player is resumed in place; any other state, including no child found, goes through
     * playVideo.
     */
    fun resumeVideo() {
        if (!isInitRoot()) {
            return
        }
        if (isClicked) {
            return
        }
        if (!isUserVisible) {
            return
        }
        var firstVisiblePos = viewPagerLayoutManager.findFirstVisibleItemPosition()
        LogUtil.show("==firstVisiblePos:" + firstVisiblePos +
                "=====mCurrentPostion:" + mCurrentPostion +
                "===", "visiblePos")
        if (firstVisiblePos == -1) {
            firstVisiblePos = 0
        }
        val position = mCurrentPostion - firstVisiblePos
        LogUtil.show("==firstVisiblePos:" + firstVisiblePos +
                "=====mCurrentPostion:" + mCurrentPostion +
                "=position:" + position +
                "====", "visiblePos")
        val childAt = mView.findViewById<HeaderRecyclerView>(R.id.recycler_view).getChildAt(position)
        LogUtil.show("==resumeVideo--start=======" + childAt?.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState + "===", "vod_player")
        if (childAt != null
                && childAt.findViewById<MyVodPlayer>(R.id.vod_player).currentState == 5) {
            //暂停了
            //开始播放
            childAt.findViewById<MyVodPlayer>(R.id.vod_player).onEvent(4)
            JZMediaManager.start()//开始
            childAt.findViewById<MyVodPlayer>(R.id.vod_player).onStatePlaying()
        } else {
            playVideo(mView.findViewById<HeaderRecyclerView>(R.id.recycler_view))
        }
        LogUtil.show("====resumeVideo---end=====" + childAt?.findViewById<MyVodPlayer>(R.id.vod_player)?.currentState + "===", "vod_player")
    }

    private fun releaseVideo() {
        // Animations are stopped first; then every Jzvd player is released, not only the current
        // one.
        releaseAnim()
        Jzvd.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer stops a pending restore from posting to TimerHandler after destroy.
        timer.cancel()
        ExecutorObj.destroy()
        releaseVideo()
    }

    fun deleteTip(info: DataInfoBean) {
        // Asks for confirmation in a child-fragment dialog; the delete request is sent only on
        // confirm.
        val fragment = AppTipDialogFragment.newInstance("确定删除该数据吗？")
        fragment.setMOnDismissListener(object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                requestDeleteData(info)
            }

        })
        fragment.show(childFragmentManager, AppTipDialogFragment::class.java.name)
    }

    //请求删除数据
    private fun requestDeleteData(info: DataInfoBean) {
        // The removal event is posted right after the request is sent, without waiting for the
        // response. It is tagged with the shared eventType when a non-empty one was passed in and
        // the list came from an activity, so matching screens drop the item too. In all other
        // cases it carries this adapter's hashCode string, so only this fragment's subscriber
        // (operateType 4) removes it.
        getPresenter()?.deleteContent(requestTypeDelete, info.id)
        val event = AdapterRefreshEvent()
        if (isFromActivity) {
            if (eventType.isEmpty()) {
                event.eventType = mAdapter.hashCode().toString()
            } else {
                event.eventType = eventType
            }
        } else {
            event.eventType = mAdapter.hashCode().toString()
        }
        event.dataInfoBean = info
        event.operateType = 4
        EventBus.getDefault().post(event)
    }

    //视频下载
    fun downloadVod(context: Context, url: String?) {
        LogUtil.show("==url==视频======" + url, "视频下载")
        if (url != null && url.isNotEmpty()) {
            // A null or empty URL does nothing.
            val packageName = context.packageName
            //判断SD卡是否挂载
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                val storageDir = Environment.getExternalStorageDirectory()
                // Saved in the external storage root as the package name, an underscore, the
                // current milliseconds and .mp4, so each download gets a new name.
                val fileName = storageDir.absolutePath + File.separator + packageName + "_" + System.currentTimeMillis() + ".mp4"
                // runOnUiThread lets this be called from a non-main thread while the toast is
                // still shown on the main thread.
                mContext.runOnUiThread {
                    mContext.showToast("等待下载中...")
                }
                FileDownloader.getImpl()
                        .create(url)
                        .setPath(fileName)
                        .setListener(object : FileDownloadListener() {
                            override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                            override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                            // The media-scanner broadcast makes the new file appear in media apps.
                            override fun completed(task: BaseDownloadTask?) {
                                //通知系统扫描新文件
                                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(File(fileName))))
                                mContext.showToast("下载完成")
                            }

                            override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                            override fun error(task: BaseDownloadTask?, e: Throwable?) {
                                mContext.showToastCenterText("下载出错")
                            }

                            override fun warn(task: BaseDownloadTask?) {}
                        })
                        .start()
            } else {
                LogUtil.show("没有SD卡")
                mContext.showToastCenterText("下载出错\n没有存储位置")
            }
        }
    }

    //添加视频 事件类
    class AddVodEvent {
        /**
         * Items of a single page only, posted by initViewData together with the next pageNum and
         * isLastPage so that listeners sharing eventType can keep their copy of the list in step.
         */
        val addVodList = ArrayList<DataInfoBean>()
        var pageNum = 1
        var eventType: String = ""
        var isLastPage = true
    }


    /**
     * The keys written here must match those read in onCreate. isFromActivity together with
     * positionInfo, pageNum and isLastPage lets this screen continue from a list the caller
     * already holds. vodId is used only when no list or single item is handed over.
     */
    companion object {
        /**
         * entryType =0: 视频-常规获取视频
         */
        //获取实例
        fun newInstance(entryType: Int,
                        isFromActivity: Boolean = false,
                        positionInfo: Int = 0,
                        pageNum: Int = 1,
                        isLastPage: Boolean = true,
                        eventType: String = "",
                        categoryId: Int = 0,
                        userId: Int = 0,
                        vodId: Int = 0,
                        isLocalVod: Boolean = false,
                        isSelectVod: Boolean = false): VideoPlayFragment {
            val view = VideoPlayFragment()
            val bundle = Bundle()
            bundle.putBoolean("isFromActivity", isFromActivity)
            bundle.putInt("entryType", entryType)
            bundle.putInt("positionInfo", positionInfo)
            bundle.putInt("pageNum", pageNum)
            bundle.putBoolean("isLastPage", isLastPage)
            bundle.putBoolean("isLocalVod", isLocalVod)
            bundle.putBoolean("isSelectVod", isSelectVod)
            bundle.putString("eventType", eventType)
            bundle.putInt("categoryId", categoryId)
            bundle.putInt("userId", userId)
            bundle.putInt("vodId", vodId)
            view.arguments = bundle
            return view
        }
    }
}
