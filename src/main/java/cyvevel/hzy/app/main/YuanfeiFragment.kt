/*
 * Shows a stack of user cards loaded page by page from a search API, which the user clears by
 * swiping or by buttons that animate a card off screen and send a like or care request. mList is
 * the single list behind the adapter, the swipe callback and the button actions. Each dismissed
 * card is pushed onto the callback's listDelete, and fanhuiAction pops from it to bring the last
 * one back. The root layout is built lazily on first visibility; initData and retry then load page
 * one, and initViewData merges each page into mList. isAnimatorRunning keeps card animations from
 * overlapping.
 */
package cyvevel.hzy.app.main

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

import com.github.florent37.viewanimator.ViewAnimator
import com.google.gson.Gson

import hzy.app.chatlibrary.chat.MessageExtBean
import hzy.app.networklibrary.adapter.BaseRecyclerAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.MainViewHolder
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.getCityLocation
import hzy.app.networklibrary.util.getGexinghuaXuanxiang
import hzy.app.networklibrary.util.getLatitude
import hzy.app.networklibrary.util.getLongitude
import hzy.app.networklibrary.util.getSexTemp
import hzy.app.networklibrary.util.getVipStatusSearch
import hzy.app.networklibrary.util.showToastCenterText
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.image.setImageURLRound

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlinx.android.synthetic.main.main_fragment_yuanfei.view.*
import kotlinx.android.synthetic.main.mine_item_pipei.view.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.main.slide.ItemTouchHelperCallbackPager
import cyvevel.hzy.app.main.slide.OnSlideListener
import cyvevel.hzy.app.main.slide.SlidePagerLayoutManager
import cyvevel.hzy.app.mine.SearchVipInfoActivity
import cyvevel.hzy.app.mine.UserInfoActivity

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class YuanfeiFragment:BaseFragment(){
    /**
     * Coordinates saved on every requestData call; the RefreshPersonListEvent handler compares the
     * device's current location against them to decide whether to reload.
     */
    private var currentLat = 0.0
    private var currentLon = 0.0
    companion object {
        /**
         * Values passed to initOperate as its type. The first three are also forwarded unchanged
         * as the likeUser type argument, while TYPE_GUANZHU goes to careUser instead.
         */
        const val TYPE_XIHUAN = 0
        const val TYPE_XIHUAN_NO = 1
        const val TYPE_XIHUAN_SUPER = 2
        const val TYPE_GUANZHU = 3
        /**
         * Milliseconds for the sideways fly-out and the undo fly-in; the upward TYPE_XIHUAN_SUPER
         * animation uses 600 ms instead.
         */
        const val DURATION_ANIMATOR = 400L


        /**
         * Puts entryType into the arguments bundle so it survives re-creation; onCreate reads it
         * back under the same "entryType" key, defaulting to 0.
         */
        fun newInstance(entryType:Int = 0): YuanfeiFragment {
            val mFragment = YuanfeiFragment()
            val mBundle = Bundle()
            mBundle.putInt("entryType",entryType)
            mFragment.arguments = mBundle
            return mFragment
        }


    }

    //进入类型
    private var entryType = 0
    /**
     * Adapter over mList, created in initMainRecyclerAdapter; it stays null until initView runs,
     * which is why every use goes through a safe call.
     */
    var mAdapter: BaseRecyclerAdapter<PersonInfoBean>? = null
    private var mItemTouchHelper: ItemTouchHelper? = null
    /**
     * Its listDelete is the undo stack of dismissed cards: initOperate appends to it, fanhuiAction
     * pops from its end, and initViewData clears it on a first-page load.
     */
    var mItemTouchHelperCallback: ItemTouchHelperCallbackPager<PersonInfoBean>? = null
    /**
     * Shared by the adapter, the swipe callback and this fragment, so each insert or removal here
     * has to be followed by an adapter notify before the views match the data.
     */
    val mList = arrayListOf<PersonInfoBean>()
    private var mSlideManager: SlidePagerLayoutManager<PersonInfoBean>? = null

    override fun getEmptyLayout(): View? {
        return mView.srl

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
        }
    }

    /**
     * Builds the root only once the view exists and the fragment becomes visible; the isInitRoot
     * check stops a second build when onCreateView has already done it.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if(!isInitRoot()){

        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Builds the root now only if the fragment is already visible; otherwise
        // setUserVisibleHint builds it the first time it is shown.
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun onPause() {
        super.onPause()
    }


    /**
     * Set true in onStart and false in onStop of every card animation; initOperate and
     * fanhuiAction return early while it is true, so only one card moves at a time.
     */
    var isAnimatorRunning = false
    /**
     * Button-driven dismissal. Each branch records the decision on mList[0] with the server, then
     * animates the RecyclerView's last child off screen and drops that card from mList. The code
     * treats the last child as the view showing mList[0].
     */
    fun initOperate(type: Int) {
        if (!isInitRoot()) {
            return
        }
        if (activity == null) {
            return
        }
        val rootview = mView

        when (type) {
            TYPE_XIHUAN -> {
                // Ignores the tap during a running animation, a too-fast repeat click, or when
                // sliding is disallowed.
                if (isAnimatorRunning || AppUtil.isFastClick() || !isAllowSlide()) {
                    return
                }
                if (mList.isEmpty()) {
                    return
                }
                // The request goes out before the view lookup, so the server is told even when
                // there is no child view to animate. In that case the card also stays in mList,
                // because the removal happens only in onStart.
                val info = mList[0]
                requestLeftOrRight(info, type)
                if (rootview.recycler_view.childCount > 0) {
                    val childView = rootview.recycler_view.getChildAt(rootview.recycler_view.childCount - 1)
                    if (childView != null) {

                        // Moves from 0 to the full display width while shrinking to 90%, so the
                        // card ends just past the right edge.
                        val w = AppUtil.getDisplayW()
                        ViewAnimator.animate(childView)
                            .translationX(0f, w.toFloat())
                            .scale(1f, 0.9f)
                            .interpolator(LinearInterpolator())
                            .duration(DURATION_ANIMATOR)
                            .onStart {
                                // listDelete gets the card before mList loses it, so undo can find
                                // it. The removal is by object, not by index 0.
                                this.mItemTouchHelperCallback?.listDelete?.add(info)
                                isAnimatorRunning = true
                                mList.remove(info)
                            }
                            .onStop {
                                isAnimatorRunning = false
                                // Transforms are reset because the same child view is rebound by
                                // notifyDataSetChanged; without this the next card would appear
                                // off screen and shrunk.
                                childView.rotation = 0f
                                childView.translationX = 0f
                                childView.scaleY = 1f
                                childView.scaleX = 1f
                                mAdapter?.notifyDataSetChanged()
                                // When the last card is gone, shows loading and fetches again.
                                // isLastPage is passed as isFirst, so after the final page the
                                // list restarts from page 1; otherwise the next page is loaded.
                                if (mList.isEmpty()) {

                                    showEmptyLoading()
                                    requestData(isLastPage)
                                }
                            }.start()

                    }
                }


            }

            // Same flow as TYPE_XIHUAN, but the card leaves to the left, toward negative display
            // width.
            TYPE_XIHUAN_NO -> {


                if (isAnimatorRunning || AppUtil.isFastClick() || !isAllowSlide()) {
                    return
                }
                if (mList.isEmpty()) {
                    return
                }
                val info = mList[0]
                requestLeftOrRight(info, type)

                if (rootview.recycler_view.childCount > 0) {
                    val childView = rootview.recycler_view.getChildAt(rootview.recycler_view.childCount - 1)
                    if (childView != null) {

                        val w = AppUtil.getDisplayW()
                        ViewAnimator.animate(childView)
                            .translationX(0f, -w.toFloat())
                            .scale(1f, 0.9f)
                            .interpolator(LinearInterpolator())
                            .duration(DURATION_ANIMATOR)
                            .onStart {
                                this.mItemTouchHelperCallback?.listDelete?.add(info)
                                isAnimatorRunning = true
                                mList.remove(info)
                            }
                            .onStop {
                                isAnimatorRunning = false
                                childView.rotation = 0f
                                childView.scaleX = 1f
                                childView.scaleY = 1f
                                childView.translationX = 0f
                                mAdapter?.notifyDataSetChanged()
                                if (mList.isEmpty()) {

                                    showEmptyLoading()
                                    requestData(isLastPage)
                                }
                            }.start()

                    }
                }


            }

            // Sends the card upward by the full display height over 600 ms. onStop resets
            // translationY rather than translationX and leaves rotation as it is.
            TYPE_XIHUAN_SUPER -> {
                if (isAnimatorRunning || AppUtil.isFastClick() || !isAllowSlide()) {
                    return
                }
                if (mList.isEmpty()) {
                    return
                }
                val info = mList[0]

                requestLeftOrRight(info, type)
                if (rootview.recycler_view.childCount > 0) {
                    val childView = rootview.recycler_view.getChildAt(rootview.recycler_view.childCount - 1)
                    if (childView != null) {

                        val h = AppUtil.getDisplayH()
                        ViewAnimator.animate(childView)
                            .translationY(0f, -h.toFloat())
                            .scale(1f, 0.9f)
                            .interpolator(LinearInterpolator())
                            .duration(600L)
                            .onStart {
                                this.mItemTouchHelperCallback?.listDelete?.add(info)
                                isAnimatorRunning = true
                                mList.remove(info)
                            }
                            .onStop {
                                isAnimatorRunning = false
                                childView.translationY = 0f
                                childView.scaleY = 1f
                                childView.scaleX = 1f
                                mAdapter?.notifyDataSetChanged()
                                if (mList.isEmpty()) {

                                    showEmptyLoading()
                                    requestData(isLastPage)
                                }
                            }.start()

                    }
                }
            }
            // Same rightward animation as TYPE_XIHUAN, but the decision goes through
            // requestCareUser, whose errors are not shown.
            TYPE_GUANZHU -> {
                if (isAnimatorRunning || AppUtil.isFastClick() || !isAllowSlide()) {
                    return
                }
                if (mList.isEmpty()) {
                    return
                }
                val info = mList[0]
                requestCareUser(info, type)
                if (rootview.recycler_view.childCount > 0) {
                    val childView = rootview.recycler_view.getChildAt(rootview.recycler_view.childCount - 1)
                    if (childView != null) {

                        val w = AppUtil.getDisplayW()
                        ViewAnimator.animate(childView)
                            .translationX(0f, w.toFloat())
                            .scale(1f, 0.9f)
                            .interpolator(LinearInterpolator())
                            .duration(DURATION_ANIMATOR)
                            .onStart {
                                this.mItemTouchHelperCallback?.listDelete?.add(info)
                                isAnimatorRunning = true
                                mList.remove(info)
                            }
                            .onStop {
                                isAnimatorRunning = false
                                childView.rotation = 0f
                                childView.translationX = 0f
                                childView.scaleY = 1f
                                childView.scaleX = 1f
                                mAdapter?.notifyDataSetChanged()
                                if (mList.isEmpty()) {

                                    showEmptyLoading()
                                    requestData(isLastPage)
                                }
                            }.start()

                    }
                }


            }
        }


    }

    /**
     * 将聊天消息扩展类对象转化成 json 字符串
     */
    private fun toJsonMessageExt(info: MessageExtBean): String {
        // Serializes the whole bean with a default Gson instance on each call.
        return Gson().toJson(info)
    }


    override fun initView(mView: View) {
        // Pull-to-refresh restarts at page 1; load-more continues from pageNum as advanced by
        // initViewData.
        mView.srl.setOnRefreshListener {
            requestData(true)
        }
        mView.srl.setOnLoadmoreListener {
            requestData(false)
        }
        ViewUtil.initSrlRecycler(mView.srl, mView.recycler_view, true, false)
        // Adds a top margin equal to the status bar height to view_temp, so the content below
        // starts under the status bar.
        viewSetLayoutParamsMarginLinear(mView.view_temp,0, AppUtil.getStatusHeight(mContext),0,0)
        mAdapter = initMainRecyclerAdapter(mView.recycler_view, mList)
        mView.fanhui_img.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            fanhuiAction()
        }
    }

    /**
     * Undo: takes the most recently dismissed card off listDelete and slides it back in from the
     * left as the front card.
     */
    fun fanhuiAction() {
        if (!isInitRoot()) {
            return
        }
        val rootview = mView
        //先判断Vip等级
        if (mContext.getVipStatusSearch()==0) {
            SearchVipInfoActivity.newInstance(mContext)
            return
        }

        // At least one card must still be showing, because mList[0] is duplicated below; with an
        // empty mList the method returns and listDelete is left untouched.
        if (isAnimatorRunning || !isAllowSlide() || mList.isEmpty()) {
            return
        }
        val listDelete = mItemTouchHelperCallback?.listDelete ?: return
        if (listDelete.isEmpty()) {
            showToastCenterText(mContext, "已经是第一张了")
            return
        }
        //取出最后一个被划走的元素
        val fanhuiInfo = listDelete.removeAt(listDelete.size - 1)
        //添加到第一个位置
        mList.add(0, mList[0])
        // The line above duplicates the current first card to make a slot. Its view is repainted
        // with fanhuiInfo by hand below, and onStop swaps the data to match. Example: [B, C]
        // becomes [B, B, C], then [A, B, C].
        mAdapter?.notifyDataSetChanged()

        // The same 12 dp value the adapter passes to setImageURLRound, so the restored card looks
        // like a normally bound one.
        val mimgSize = StringUtil.dp2px(12f)
        // Posted so the relayout triggered by notifyDataSetChanged finishes before the last child
        // is looked up and repainted.
        rootview.recycler_view.post {
            if (rootview.recycler_view.childCount > 0) {
                val childView =
                    rootview.recycler_view.getChildAt(rootview.recycler_view.childCount - 1)
                if (childView != null) {
                    // This binding repeats the adapter's initView field by field; a display change
                    // made there must be made here as well, or restored cards will differ until
                    // the next rebind.
                    childView.image_pipei.setImageURLRound(fanhuiInfo.getHeadIcon(),mimgSize,true)
                    childView.vip_tip_img.visibility = View.GONE
                    childView.shiming_tip_img.visibility =
                        if (fanhuiInfo.authenticationIdentityInfo.id != 0&&fanhuiInfo.authenticationIdentityInfo.status==1) View.VISIBLE else View.GONE

                    childView.name_text.text =
                        if (fanhuiInfo.getNickname().isNullOrEmpty()) mContext.resources.getString(
                            R.string.app_name
                        ) else fanhuiInfo.getNickname()
                    childView.sex_text.isSelected = fanhuiInfo.getSex() != 0
                    childView.sex_text.text = "${fanhuiInfo.getAge()}岁"
                    childView.qingganzhuangtai.text = fanhuiInfo.getFriendship()
                    childView.qingganzhuangtai.visibility =
                        if (fanhuiInfo.getFriendship().isNullOrEmpty()) View.GONE else View.VISIBLE
                    childView.shengao_text.text = fanhuiInfo.getHeight() ?: ""
                    childView.shengao_text.visibility =
                        if (fanhuiInfo.getHeight().isNullOrEmpty()) View.GONE else View.VISIBLE
                    childView.xueli.text = fanhuiInfo.getEducation() ?: ""
                    childView.xueli.visibility = View.GONE
                    childView.zhiye.text = fanhuiInfo.getTrade() ?: ""
                    childView.zhiye.visibility =
                        if (fanhuiInfo.getTrade().isNullOrEmpty()) View.GONE else View.VISIBLE

                    childView.nianshouru_text.text = fanhuiInfo.getAnnualIncome() ?: ""
                    childView.nianshouru_text.visibility =
                        if (fanhuiInfo.getAnnualIncome().isNullOrEmpty()) View.GONE else View.VISIBLE
                    childView.sign_text.text = fanhuiInfo.getSign()
                    childView.sign_text.visibility =
                        if (fanhuiInfo.getSign().isNullOrEmpty()) View.GONE else View.VISIBLE


                    // The listeners are set again because this view was bound to the duplicated
                    // card; they act on mList[0] in any case.
                    childView.dazhaohu.setOnClickListener {
                        initOperate(TYPE_XIHUAN)
                    }
                    childView.xihuan_yuanfei.setOnClickListener {
                        initOperate(TYPE_XIHUAN)
                    }
                    childView.guanzhu_yuanfei.setOnClickListener {
                        initOperate(TYPE_GUANZHU)
                    }
                    LogUtil.show("info.name==:${fanhuiInfo.getNickname()}===view.name:${childView.name_text.text}======","recyclerview")
                    val w = AppUtil.getDisplayW()
                    // Enters from minus the display width at 90% scale and settles at rest,
                    // mirroring the fly-out.
                    ViewAnimator.animate(childView)
                        .translationX(-w.toFloat(), 0f)
                        .scale(0.9f, 1f)
                        .interpolator(LinearInterpolator())
                        .duration(DURATION_ANIMATOR)
                        .onStart {
                            isAnimatorRunning = true
                        }
                        .onStop {
                            isAnimatorRunning = false
                            childView.rotation = 0f
                            childView.scaleX = 1f
                            childView.scaleY = 1f
                            childView.translationX = 0f
                            // The list entry becomes fanhuiInfo only after the animation ends; the
                            // following full rebind keeps the views and mList in agreement.
                            mList[0] = fanhuiInfo
                            mAdapter?.notifyDataSetChanged()
                        }
                        .start()
                }

            }

        }
    }

    /**
     * Shows the loading state and fetches page 1; retry below does exactly the same.
     */
    override fun initData() {
        showEmptyLoading()
        requestData(true)
    }

    override fun retry() {
        showEmptyLoading()
        requestData(true)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PersonListFragment.RefreshPersonListEvent) {
        if (!isInitRoot()) {
            return
        }
        // Reloads only when both latitude and longitude differ from the values used by the last
        // request; a change in just one of them does not reload.
        if (mContext.getLatitude()!= currentLat&&mContext.getLongitude()!= currentLon) {
            requestData(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: PersonListFragment.RefreshMainListEvent) {
        if (!isInitRoot()) {
            return
        }
        // Reloads from page 1 unconditionally.
        requestData(true)
    }


    /**
     * Builds the search call from the stored location, sex and personalization settings, and sends
     * the page result to initViewData.
     */
    private fun requestData(isFirst: Boolean, pageSize: Int = 10) {
        if (isFirst) {
            // Only a first-page load resets pageNum; otherwise the value already advanced by
            // initViewData is sent.
            pageNum = 1

        }
        // Saved before the call is built so that the location event handler can compare against
        // exactly what was requested.
        currentLat = mContext.getLatitude()
        currentLon = mContext.getLongitude()

        val locationStr = mContext.getCityLocation()
        // Locale.US forces "." as the decimal separator on any device, and the pattern always
        // gives six decimals, e.g. 31.2304 becomes "31.230400".
        val df = DecimalFormat("0.000000", DecimalFormatSymbols(Locale.US))
        // A coordinate of exactly 0.0 is sent as null, as is an empty city string. The sex filter
        // is null when isLoginOnly is true. The personalization flag sends null when
        // getGexinghuaXuanxiang is true and 0 otherwise.
        val call = BaseRequestUtil.getHttpApi().searchUser(
            pageNum,
            null,
            1,
            20,
            if (mContext.isLoginOnly()) null else mContext.getSexTemp().toString(),
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            if (currentLat == 0.0) null else df.format(currentLat),
            if (currentLon == 0.0) null else df.format(currentLon),
            null,
            if (mContext.getGexinghuaXuanxiang()) null else 0,
            if (locationStr.isEmpty()) null else locationStr
        )
        BaseRequestUtil.requestApiPageList(
            call, mContext, this,
            object :
                HttpObserver<BasePageInfoBean<PersonInfoBean>>(mContext) {
                // On success the shared handler gets srl first, and the page is merged only when
                // data is non-null; errors go to errorInfoCommon with the same srl.
                override fun next(t: BaseResponse<BasePageInfoBean<PersonInfoBean>>) {
                    //成功
                    BaseRequestUtil.nextInfoCommon(mContext, this@YuanfeiFragment, mView.srl)
                    t.data?.let {
                        initViewData(it)
                    }
                }

                override fun error(errorInfo: String?) {
                    BaseRequestUtil.errorInfoCommon(mContext, this@YuanfeiFragment,errorInfo, mView.srl)
                }
            })
    }


    private fun initViewData(data: BasePageInfoBean<PersonInfoBean>) {
        // Replace or append is decided by the server's pageNum, not the local one. Page 1 or lower
        // clears mList and listDelete, so undo cannot bring back cards from an earlier result.
        val isRefresh = data.pageNum <= 1
        // The local counter advances on every response. Example: page 1 arrives, pageNum becomes
        // 2, and the next requestData(false) asks for page 2.
        pageNum++
        isLastPage = data.isIsLastPage
        // Load-more is disabled once the server reports the last page.
        mView.srl.setEnableLoadmore(!isLastPage)
        if (isRefresh) {
            mList.clear()
            mItemTouchHelperCallback?.listDelete?.clear()
        }

        val oldSize = mList.size
        mList.addAll(data.list)
        if (isRefresh) {
            mAdapter?.notifyDataSetChanged()
        } else {
            // Appending notifies only the new range. Example: 3 cards left and 10 arrive means
            // items inserted at positions 3 to 12.
            mAdapter?.notifyItemRangeInserted(oldSize, data.list.size)
        }
        // Shows the no-data view only when the merged list is still empty.
        if (mList.isEmpty()) {
            showEmptyNoDataView()
        }
    }
    override fun onResume() {
        super.onResume()
        if (!isInitRoot()) {

        }
    }

    /**
     * Sends the card's userId and type to likeUser. A success is ignored; an error message, when
     * present, is shown as a centered toast.
     */
    private fun requestLeftOrRight(info: PersonInfoBean, type:Int) {
        BaseRequestUtil.requestApiString(
            BaseRequestUtil.getHttpApi().likeUser(info.userId, type), mContext, this,
            object :
                HttpObserver<String>(mContext) {
                override fun next(t: BaseResponse<String>) {
                    //成功
                }

                override fun error(errorInfo: String?) {
                    errorInfo?.let { showToastCenterText(mContext, it) }
                }
            })
    }


    /**
     * Sends the card's userId to careUser; both success and error are handled silently.
     */
    private fun requestCareUser(info: PersonInfoBean, type:Int) {
        BaseRequestUtil.requestApiEntity(
            BaseRequestUtil.getHttpApi().careUser(info.userId), mContext, this,
            object :
                HttpObserver<ResultBean>(mContext) {
                override fun next(t: BaseResponse<ResultBean>) {
                    //成功
                }

                override fun error(errorInfo: String?) {
                }
            })
    }

    /**
     * Builds the card adapter, the swipe callback and its ItemTouchHelper, and the
     * SlidePagerLayoutManager. The helper is attached before the layout manager and adapter are
     * set on the RecyclerView.
     */
    private fun initMainRecyclerAdapter(recyclerView: RecyclerView, list: ArrayList<PersonInfoBean>): BaseRecyclerAdapter<PersonInfoBean> {
        val imgSize = StringUtil.dp2px(12f)
        val mAdapter = object :
            BaseRecyclerAdapter<PersonInfoBean>(R.layout.mine_item_pipei, list) {
            override fun getViewHolder(view: View): RecyclerView.ViewHolder {
                return MainViewHolder(view)
            }

            override fun initView(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is MainViewHolder) {
                    // Reads from the list passed in, which is mList, the same list the adapter was
                    // given.
                    val info = list[position]
                    holder.itemView.image_pipei.setImageURLRound(info.getHeadIcon(),imgSize,true)
                    // The VIP badge is always hidden. The real-name badge shows only when the
                    // authentication info has a non-zero id and status 1.
                    holder.itemView.vip_tip_img.visibility =  View.GONE
                    holder.itemView.shiming_tip_img.visibility =
                        if (info.authenticationIdentityInfo.id != 0&&info.authenticationIdentityInfo.status==1) View.VISIBLE else View.GONE

                    // Falls back to the app name when the nickname is null or empty.
                    holder.itemView.name_text.text =
                        if (info.getNickname().isNullOrEmpty()) mContext.resources.getString(
                            R.string.app_name
                        ) else info.getNickname()
                    // Selected whenever getSex() is anything other than 0; the text is the age
                    // followed by the 岁 suffix.
                    holder.itemView.sex_text.isSelected = info.getSex() != 0
                    holder.itemView.sex_text.text = "${info.getAge()}岁"
                    holder.itemView.qingganzhuangtai.text = info.getFriendship()
                    holder.itemView.qingganzhuangtai.visibility =
                        if (info.getFriendship().isNullOrEmpty()) View.GONE else View.VISIBLE
                    // Each optional field is blanked and hidden when null or empty. xueli gets its
                    // text but stays hidden in every case.
                    holder.itemView.shengao_text.text = info.getHeight() ?: ""
                    holder.itemView.shengao_text.visibility =
                        if (info.getHeight().isNullOrEmpty()) View.GONE else View.VISIBLE
                    holder.itemView.xueli.text = info.getEducation() ?: ""
                    holder.itemView.xueli.visibility = View.GONE
                    holder.itemView.zhiye.text = info.getTrade() ?: ""
                    holder.itemView.zhiye.visibility =
                        if (info.getTrade().isNullOrEmpty()) View.GONE else View.VISIBLE

                    holder.itemView.nianshouru_text.text = info.getAnnualIncome() ?: ""
                    holder.itemView.nianshouru_text.visibility =
                        if (info.getAnnualIncome().isNullOrEmpty()) View.GONE else View.VISIBLE
                    holder.itemView.sign_text.text = info.getSign()
                    holder.itemView.sign_text.visibility =
                        if (info.getSign().isNullOrEmpty()) View.GONE else View.VISIBLE


                    // These buttons act on mList[0] through initOperate, not on this holder's
                    // position. dazhaohu and xihuan_yuanfei both send TYPE_XIHUAN.
                    holder.itemView.dazhaohu.setOnClickListener {
                        initOperate(TYPE_XIHUAN)
                    }
                    holder.itemView.xihuan_yuanfei.setOnClickListener {
                        initOperate(TYPE_XIHUAN)
                    }
                    holder.itemView.guanzhu_yuanfei.setOnClickListener {
                        initOperate(TYPE_GUANZHU)
                    }

                }
            }
        }
        mAdapter.setOnItemClickListener(object : BaseRecyclerAdapter.OnItemClickListener {
            override fun onItemLongClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                super.onItemLongClickListener(position, holder)
            }

            override fun onItemClickListener(position: Int, holder: RecyclerView.ViewHolder) {
                // The bounds check drops clicks on stale positions. A valid click opens
                // UserInfoActivity with that card's userId, unless it is a fast repeat or sliding
                // is disallowed.
                if (position in 0..(list.size - 1)) {
                    if (AppUtil.isFastClick()) {
                        return
                    }
                    if (isAllowSlide()) {
                        val info = list[position]
                        UserInfoActivity.newInstance(mContext, info.userId)
                    }
                }
            }
        })
//        ItemTouchHelper.Callback ：它是一个抽象类。
//        ItemTouchHelperCallbackPager 是一个实现上面那个抽象类，并具体实现了滑动删除行为
//        ItemTouchHelper ：顾名思义一个Helper类，需要一个ItemTouchHelper.Callback实现类构造，所以，最终还是ItemTouchHelper来操作。
        mItemTouchHelperCallback = ItemTouchHelperCallbackPager(mAdapter, list)

        // Swipe callback listener. onSliding only logs, onSlided sends a like for one direction
        // value, and onClear reloads when the callback empties the list.
        mItemTouchHelperCallback?.setOnSlideListener(object :
            OnSlideListener<PersonInfoBean> {

            override fun onSliding(
                viewHolder: RecyclerView.ViewHolder?,
                ratio: Float,
                direction: Int
            ) {
                if (viewHolder != null) {
                    //拿到当前的position
                    val adapterPosition = viewHolder.adapterPosition
                    // adapterPosition can fall outside the list while a swipe is in progress, so
                    // it is range-checked before indexing.
                    if (adapterPosition in 0..(list.size - 1)) {
                        val info = list[adapterPosition]
                        if (direction == 2) {//向左
                            LogUtil.show("===正在向左左左左左滑动=direction==$direction===========ratio===$ratio====","slide")
                        } else if (direction == 3) {//向右
                            LogUtil.show("===正在向右右右右右右滑动=direction==$direction===========ratio===$ratio====","slide")
                        } else if (direction == 4) {//向上
                            LogUtil.show("===正在向上上上上上上滑动=direction==$direction===========ratio===$ratio====","slide")
                        }else {
                            LogUtil.show("===复原复原复原复原复原=direction==$direction===========ratio===$ratio====","slide")
                        }
                    }
                }
            }

            override fun onSlided(
                viewHolder: RecyclerView.ViewHolder?,
                info: PersonInfoBean?,
                direction: Int
            ) {
                if (info != null) {
                    when (direction) {
                        6 -> {//向左
                            LogUtil.show("==向左左左左左左滑动了=direction==$direction=============","slide")

                        }
                        7 -> {//向右
                            LogUtil.show("===向右右右右右滑动了=direction==$direction=========","slide")
                            // Only direction 7 reaches the server, with type 0, the TYPE_XIHUAN
                            // value; directions 6 and 8 only log.
                            requestLeftOrRight(info,0)

                        }
                        8 -> {//向上
                            LogUtil.show("===向上上上上上上滑动了=direction==$direction=========","slide")

                        }
                        else -> {}
                    }
                }
            }


            override fun onClear() {
                LogUtil.show("===数据清空了=====","slide")
                // Same reload as initOperate's empty case: isLastPage decides whether to restart
                // at page 1 or load the next page.
                showEmptyLoading()
                requestData(isLastPage)
            }

            override fun isAllowSlide(): Boolean {
                // The swipe callback's own check always allows sliding.
                return true
            }

        })
        // The helper is built from the swipe callback, and the layout manager is given that
        // helper.
        mItemTouchHelper = ItemTouchHelper(mItemTouchHelperCallback!!)
        mSlideManager =
            SlidePagerLayoutManager(recyclerView, mItemTouchHelper!!)
        // This listener's only working hook is isAllowSlide, which is forwarded to the fragment;
        // the other callbacks do nothing.
        mSlideManager?.setOnSlideListener(object :
            OnSlideListener<PersonInfoBean> {
            override fun onSliding(
                viewHolder: RecyclerView.ViewHolder?,
                ratio: Float,
                direction: Int
            ) {
            }

            override fun onSlided(
                viewHolder: RecyclerView.ViewHolder?,
                t: PersonInfoBean?,
                direction: Int
            ) {
            }

            override fun onClear() {
            }

            override fun isAllowSlide(): Boolean {
                return this@YuanfeiFragment.isAllowSlide()
            }
        })
        mItemTouchHelper?.attachToRecyclerView(recyclerView)
        // Disables change animations so the full rebinds after each dismissal or undo appear at
        // once instead of animating.
        recyclerView.itemAnimator?.changeDuration = 0

        recyclerView.layoutManager = mSlideManager
        recyclerView.adapter = mAdapter
        return mAdapter
    }

    private fun isAllowSlide(): Boolean {
        // Always true here, so every isAllowSlide guard in this fragment passes.
        return true
    }

    private fun requestSendText(data: PersonInfoBean) {
    }

    /**
     * Layout inflated for this fragment; srl, recycler_view, view_temp and fanhui_img come from
     * it.
     */
    override fun getLayoutId() = R.layout.main_fragment_yuanfei
    override fun initPresenter() {
    }


}
