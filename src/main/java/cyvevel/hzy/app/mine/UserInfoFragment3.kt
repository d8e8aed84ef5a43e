/*
 * Shows another user's profile page for the user id passed in the arguments. onCreate reads the
 * arguments, the root layout is built only once the fragment is visible, and initView sizes the
 * photo banner and binds the helper objects for the post list, certification list and tag layouts
 * to lists this fragment owns. initData and retry call requestData, which loads the latest posts
 * and the profile in parallel; the profile either blocks the page when either side has blocked the
 * other or fills every section through initViewData. The helpers keep references to the lists, so
 * each response clears and refills them in place and then notifies. Later resumes refresh the
 * posts and the like state, pauses stop the banner, and two EventBus handlers react to post
 * deletion and share events.
 */
package cyvevel.hzy.app.mine

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BasePageInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.getUserSex
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.imagepick.ImageInfo

import java.util.ArrayList

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.common.AppShareDialogFragment
import cyvevel.hzy.app.custom.ChatActivityCustom
import cyvevel.hzy.app.main.view.MainPyqListRecyclerData
import cyvevel.hzy.app.mine.view.MineJieshaoData
import cyvevel.hzy.app.mine.view.MineRenzhengRecyclerData
import cyvevel.hzy.app.util.requestLikeUserNew
import cyvevel.hzy.app.util.requestCareUser
import cyvevel.hzy.app.util.isNoLoginToLogin

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserInfoFragment3 : BaseFragment() {
    /**
     * Profile owner's id, read from the "objectId" argument; it is sent with every request here
     * and compared with getUserId to detect the viewer's own profile.
     */
    internal var objectId: Int = 0//用户id

    /**
     * Set only by initViewData, so it stays null until a profile arrives that neither side has
     * blocked.
     */
    private var info: PersonInfoBean? = null//用户信息
    /**
     * Bound to recyclerDataRenzheng in initView; it must be cleared and refilled rather than
     * replaced, or the helper keeps showing the old list.
     */
    private var mListRenzheng: ArrayList<KindInfoBean> = ArrayList()
    private var mListJieshao: ArrayList<KindInfoBean> = ArrayList()
    /**
     * Holds one tag per entry of info.hobbies; it is bound to xqahData's layout each time the
     * profile is filled.
     */
    private var mListXqah: ArrayList<KindInfoBean> = ArrayList()
    private var mAdapter: FragmentAdapter? = null
    private val mList: ArrayList<BaseFragment> = ArrayList()

    private var eventType: String = ""
    private var entryType: Int = 0
    private var isSearch: Boolean = false
    private var jieshaoData: MineJieshaoData? = null//介绍标签配置类
    private var xqahData: MineJieshaoData? = null//兴趣爱好配置类

    /**
     * Shared with recyclerData. requestDongtaiList replaces its contents, and the share event
     * edits entries in place.
     */
    private var mListData: ArrayList<DataInfoBean> = ArrayList()
    private var recyclerData: MainPyqListRecyclerData? = null//动态配置类
    private var recyclerDataRenzheng: MineRenzhengRecyclerData? = null//认证配置类
    private val mListBanner: ArrayList<KindInfoBean> = ArrayList()
    /**
     * Banner size in pixels, computed once in initView and passed again to initViewTop whenever
     * the profile is filled.
     */
    private var widthBanner: Int = 0
    private var heightBanner: Int = 0

    /**
     * The loading and error overlays go into root_layout; the !! means this must only be called
     * after the view is created.
     */
    override fun getEmptyLayout(): View? {
        return mView!!.findViewById(R.id.root_layout)
    }

    companion object {
        /**
         * Stores the values in the arguments Bundle so they are restored when Android recreates
         * the fragment; entryType defaults to 0 and isSearch to false.
         */
        fun newInstance(objectId: Int, eventType: String, entryType: Int = 0, isSearch: Boolean = false): UserInfoFragment3 {
            val fragment = UserInfoFragment3()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putString("eventType", eventType)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments
        // With no arguments every field keeps its default, so objectId stays 0 and the requests
        // ask for user 0.
        if (arguments != null) {
            entryType = arguments.getInt("entryType")
            objectId = arguments.getInt("objectId")
            isSearch = arguments.getBoolean("isSearch")
            // getString can return null, so eventType falls back to an empty string.
            eventType = arguments.getString("eventType") ?: ""
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_userinfo3
    }

    override fun initPresenter() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // If the fragment is not visible yet, building the root is deferred to setUserVisibleHint
        // or onHiddenChanged.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView!!
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes that arrive before the view exists are ignored; the isInitRoot check
        // stops the root from being built twice.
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

    //控制是否展开
    private var isExpand: Boolean = true
    /**
     * Makes the first onResume skip its refresh, because initData already loads everything at that
     * point.
     */
    private var isFirstResume = true

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: MainPyqListRecyclerData.PyqListEvent) {
        // Only events whose eventType equals this instance's hashCode string are handled, so list
        // events from other screens do not delete anything here.
        if (event.eventType == hashCode().toString()) {
            if (event.operateType == 0) {
                //删除
                val info = event.info
                if (info != null) {
                    //调用删除接口
                    requestDeleteContent(info.id)
                }
            }
        }
    }

    /**
     * Shows a blocking loading dialog. On success it runs the shared success handling with no
     * refresh view, then reloads the latest posts so both the list and the count drop the deleted
     * item.
     */
    private fun requestDeleteContent(id: Int) {
        mContext!!.showDialogLoading(true)
        BaseRequestUtil.requestApiString(BaseRequestUtil.getHttpApi().deleteContent(id), mContext!!, this, object : HttpObserver<String>(mContext!!) {
            override fun next(t: BaseResponse<String>) {
                BaseRequestUtil.nextInfoCommon(mContext!!, this@UserInfoFragment3, null, 1)
                requestDongtaiList()
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext!!, this@UserInfoFragment3, errorInfo, null, 1)
            }
        })
    }

    override fun initView(mView: View) {
        // Both spacer views get a top margin equal to the status bar height, so the content starts
        // below the system bar.
        mView.findViewById<View>(R.id.view_temp_user_top).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext!!), 0, 0)
        mView.findViewById<View>(R.id.view_temp_user_bot).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext!!), 0, 0)
        ViewUtil.initSrlNestScroll(mView.findViewById(R.id.srl), mView.findViewById(R.id.nest_scroll_view), false, false)

        // Opens a chat with this user under an empty name; isFastClick drops repeated taps.
        mView.findViewById<FrameLayout>(R.id.chaojixihuan_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ChatActivityCustom.newInstance(mContext!!, "", objectId.toString(), false, true)
        }
        //适配顶部图广域
        widthBanner = AppUtil.getDisplayW() - AppUtil.dp2px(12F) * 2
        // The height is the larger of 340dp and the width. In the same example dp2px(340F) is
        // 1020, so the height is max(1020, 1008) = 1020 and the banner is taller than it is wide.
        heightBanner = Math.max(AppUtil.dp2px(340F), (widthBanner / 1F).toInt())
        mView.findViewById<LayoutBanner>(R.id.layout_banner).viewSetLayoutParamsWh(widthBanner, heightBanner)
        // A top margin equal to the banner height makes the profile content begin directly below
        // the banner.
        mView.findViewById<LinearLayout>(R.id.layout_top_content).viewSetLayoutParamsMarginFrame(0, heightBanner, 0, 0)
        mView.findViewById<LayoutBanner>(R.id.layout_banner).pointParentLayout.visibility = View.VISIBLE

        recyclerData = MainPyqListRecyclerData()
        // Nested scrolling is turned off so the outer nest_scroll_view takes the scroll gestures
        // and the post list scrolls with the page.
        mView.findViewById<RecyclerView>(R.id.recycler_view_dongtai).isNestedScrollingEnabled = false
        recyclerData?.initData(mContext!!, mView.findViewById(R.id.recycler_view_dongtai), mListData, 0, this, false, true)
        mView.findViewById<ImageView>(R.id.zxdt_more_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            UserDongtaiListActivity.newInstance(mContext!!, objectId)
        }
        recyclerDataRenzheng = MineRenzhengRecyclerData()
        mView.findViewById<RecyclerView>(R.id.recycler_view_renzheng).isNestedScrollingEnabled = false
        recyclerDataRenzheng?.initData(mContext!!, mView.findViewById(R.id.recycler_view_renzheng), mListRenzheng, this)
        // Two separate instances are needed because each one is bound to its own AutoLineLayout,
        // one for the intro tags and one for the personal tags.
        jieshaoData = MineJieshaoData()
        xqahData = MineJieshaoData()

        initViewpager()
    }

    /**
     * The first load and the retry after an error take the same path: show the loading overlay,
     * then request everything again.
     */
    override fun initData() {
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }

    /**
     * The post list and profile requests run independently. A failed post list is ignored, while a
     * failed profile shows the error state on srl.
     */
    private fun requestData() {
        //请求动态列表
        requestDongtaiList()
        //请求用户信息
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(objectId), mContext!!, this, object : HttpObserver<PersonInfoBean>(mContext!!) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                val itemData = t.data

                itemData?.let {
                    // If either side has blocked the other, the name is cleared, the follow
                    // buttons are hidden and a matching message is shown; the early return skips
                    // initViewData and the normal success handling.
                    if (it.isShield != 0 || it.heShieldMe != 0) {
                        mView!!.findViewById<TextViewApp>(R.id.name_text_top).text = ""
                        mView!!.findViewById<TextViewApp>(R.id.guanzhu_text).visibility = View.GONE
                        mView!!.findViewById<TextViewApp>(R.id.yiguanzhu_text).visibility = View.GONE
                        showEmptyLoading()
                        if (it.isShield != 0) {
                            BaseRequestUtil.errorInfoCommon(mContext!!, this@UserInfoFragment3, "你已拉黑对方", mView!!.findViewById(R.id.srl))
                        } else {
                            BaseRequestUtil.errorInfoCommon(mContext!!, this@UserInfoFragment3, "你已被对方拉黑", mView!!.findViewById(R.id.srl))
                        }
                        return
                    }

                    initViewData(it)
                }

                // This also runs when data is null, ending the refresh with no profile fields
                // filled.
                BaseRequestUtil.nextInfoCommon(mContext!!, this@UserInfoFragment3, mView!!.findViewById(R.id.srl))
            }

            override fun error(errorInfo: String) {
                BaseRequestUtil.errorInfoCommon(mContext!!, this@UserInfoFragment3, errorInfo, mView!!.findViewById(R.id.srl))
            }
        })
    }

    //请求用户信息喜欢关注
    private fun requestUserInfoCare() {
        // Clears the earlier like listener so taps do nothing until the response rebinds it in
        // initViewDataCare.
        mView!!.findViewById<ImageView>(R.id.like_tip_img_top).setOnClickListener { }
        // Fetches the same profile again but updates only the like and contact area; errors are
        // ignored so a background refresh shows nothing.
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.getHttpApi().userInfo(objectId), mContext!!, this, object : HttpObserver<PersonInfoBean>(mContext!!) {
            override fun next(t: BaseResponse<PersonInfoBean>) {
                val itemData = t.data
                itemData?.let {
                    initViewDataCare(it)
                }
            }

            override fun error(errorInfo: String) {
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun eventInfo(event: AppBaseActivity.FenxiangDongtaiEvent) {
        // Events that arrive before the root is built are ignored.
        if (!isInitRoot()) return
        var info: DataInfoBean
        // Each post whose id matches gets its share count raised by one; the count is stored as a
        // string, so "7" becomes "8", and toInt throws NumberFormatException if the string is not
        // a number.
        for (i in 0 until mListData.size) {
            info = mListData[i]
            if (info.id == event.objectId) {
                info.forwardNum = (info.forwardNum.toInt() + 1).toString()
            }
        }
        recyclerData?.notifyDataSetChanged()
    }

    /**
     * 获取最新动态列表
     */
    private fun requestDongtaiList() {
        BaseRequestUtil.requestApiPageList(BaseRequestUtil.getHttpApi().photoList(0, 1, objectId, null, null, 1), mContext!!, this, object : HttpObserver<BasePageInfoBean<DataInfoBean>>(mContext!!) {
            override fun next(t: BaseResponse<BasePageInfoBean<DataInfoBean>>) {
                val dataList = t.data
                dataList?.let {
                    // The title shows the server's total, for example "(12)", even though
                    // mListData holds only the returned page.
                    mView!!.findViewById<TextViewApp>(R.id.title_text_zxdt_num).text = "(${it.total})"
                    mListData.clear()
                    // The !! throws if the page has data but a null list.
                    mListData.addAll(it.list!!)
                    recyclerData?.notifyDataSetChanged()
                    // The whole latest-posts block is hidden when the user has no posts.
                    mView!!.findViewById<LinearLayout>(R.id.zuixindongtai_layout).visibility = if (mListData.isEmpty()) View.GONE else View.VISIBLE
                }
            }

            override fun error(errorInfo: String) {
            }
        })
    }

    private fun initViewDataCare(info: PersonInfoBean) {
        // The like button is shown only when the viewer is not this user, the two sex values
        // differ and the profile does not use the default avatar; otherwise the like area and the
        // contact block are hidden.
        if (getUserId(mContext!!) != objectId&&getUserSex(mContext!!)!= info.sex&&info.isDefaultHeadIcon==0) {
            mView!!.findViewById<FrameLayout>(R.id.xihuan_tip_layout_top).visibility = View.VISIBLE
            mView!!.findViewById<ImageView>(R.id.like_tip_img_top).setImageResource(R.drawable.xihuan_selector)
            // Selected state reflects info.relation, where any nonzero value shows as liked.
            mView!!.findViewById<ImageView>(R.id.like_tip_img_top).isSelected = info.relation != 0
            mView!!.findViewById<ImageView>(R.id.like_tip_img_top).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // The request receives the image view itself; the next line then re-reads
                // info.relation to set the selected state.
                requestLikeUserNew(mContext!!, mContext!!, info, objectId, mView!!.findViewById<ImageView>(R.id.like_tip_img_top))
                mView!!.findViewById<ImageView>(R.id.like_tip_img_top).isSelected = info.relation != 0
            }

            mView!!.findViewById<LinearLayout>(R.id.weixin_yueta_info_layout).visibility = View.GONE

            mView!!.findViewById<LinearLayout>(R.id.chakanweixin_layout).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // Both entry points open the same BangwoyueInfoActivity for this user.
                BangwoyueInfoActivity.newInstance(mContext!!, objectId)
            }
            mView!!.findViewById<LinearLayout>(R.id.bangwo_yueta_layout).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                BangwoyueInfoActivity.newInstance(mContext!!, objectId)
            }
        } else {
            mView!!.findViewById<FrameLayout>(R.id.xihuan_tip_layout_top).visibility = View.GONE
            mView!!.findViewById<LinearLayout>(R.id.weixin_yueta_info_layout).visibility = View.GONE
        }
    }

    private fun initViewData(info: PersonInfoBean) {
        // The bottom action bar is shown only when the viewer is not this profile's userId and the
        // two sex values differ.
        mView!!.findViewById<LinearLayout>(R.id.action_bot_layout).visibility = if (getUserId(mContext!!)!= info.userId&&getUserSex(mContext!!)!= info.sex) View.VISIBLE else View.GONE

        // Stored so the rest of the fragment can reach the last profile that was shown.
        this.info = info

        mView!!.findViewById<FrameLayout>(R.id.fenxiang_layout).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            AppShareDialogFragment.newInstance(4, 0, objectId, 0, 0, true, 4, true,
                    null, false, info)
                    .show(mContext!!.supportFragmentManager, AppShareDialogFragment::class.java.name)
        }

        // An empty or null nickname falls back to the app name, both here and in the top title.
        mView!!.findViewById<TextViewApp>(R.id.name_text).text = if (info.nickname.isNullOrEmpty()) mContext!!.resources.getString(R.string.app_name) else info.nickname
        mView!!.findViewById<TextViewApp>(R.id.name_text_top).text = if (info.nickname.isNullOrEmpty()) mContext!!.resources.getString(R.string.app_name) else info.nickname
        mView!!.findViewById<ImageView>(R.id.vip_tip_img).visibility = if (info.searchVipStatus != 0) View.VISIBLE else View.GONE
        // A certification counts as passed only when its record id is nonzero and its status is 1;
        // the same rule is used for the badges and the certification list below.
        mView!!.findViewById<ImageView>(R.id.shiming_tip_img).visibility = if (info.authenticationIdentityInfo.id != 0 && info.authenticationIdentityInfo.status == 1) View.VISIBLE else View.GONE
        // A nonzero sex value selects the female styling, matching the 她 wording and xb_v icon
        // used further down.
        mView!!.findViewById<TextViewApp>(R.id.sex_text).isSelected = info.sex != 0
        mView!!.findViewById<TextViewApp>(R.id.sex_text).text = info.age.toString() + "岁"
        mView!!.findViewById<TextViewApp>(R.id.qingganzhuangtai).text = info.friendship
        mView!!.findViewById<TextViewApp>(R.id.qingganzhuangtai).visibility = if (info.friendship.isNullOrEmpty()) View.GONE else View.VISIBLE
        mView!!.findViewById<TextViewApp>(R.id.xueli).text = info.education ?: ""
        mView!!.findViewById<TextViewApp>(R.id.xueli).visibility = if (info.education.isNullOrEmpty()) View.GONE else View.VISIBLE
        mView!!.findViewById<TextViewApp>(R.id.zhiye).text = info.trade ?: ""
        mView!!.findViewById<TextViewApp>(R.id.zhiye).visibility = if (info.trade.isNullOrEmpty()) View.GONE else View.VISIBLE

        // Only passed certifications are added, in a fixed order, so an unverified user ends up
        // with an empty list. The single-status entry additionally requires isExpire == 0.
        mListRenzheng.clear()
        KindInfoBean("手机认证", R.drawable.rz_sjrz_1).let {
            it.isSelectBase = info.authenticationPhoneInfo.id != 0 && info.authenticationPhoneInfo.status == 1

            if (it.isSelectBase) mListRenzheng.add(it)
        }
        KindInfoBean("实名认证", R.drawable.rz_zrrz_1).let {
            it.isSelectBase = info.authenticationIdentityInfo.id != 0 && info.authenticationIdentityInfo.status == 1

            if (it.isSelectBase) mListRenzheng.add(it)
        }
        KindInfoBean("人脸认证", R.drawable.rz_sfrz_1).let {
            it.isSelectBase = info.authenticationRealPeopleInfo.id != 0 && info.authenticationRealPeopleInfo.status == 1

            if (it.isSelectBase) mListRenzheng.add(it)
        }
        KindInfoBean("学历认证", R.drawable.rz_xlrz_1).let {
            it.isSelectBase = info.authenticationEducationInfo.id != 0 && info.authenticationEducationInfo.status == 1

            if (it.isSelectBase) mListRenzheng.add(it)
        }
        KindInfoBean("单身认证", R.drawable.rz_dsrz_1).let {
            it.isSelectBase = info.canbemarriedAuth.id != 0 && info.canbemarriedAuth.status == 1 && info.canbemarriedAuth.isExpire == 0

            if (it.isSelectBase) mListRenzheng.add(it)
        }
        KindInfoBean("户籍认证", R.drawable.rz_fcrz_1).let {
            it.isSelectBase = info.canbemarriedAuth.id != 0 && info.canbemarriedAuth.status == 1 && info.canbemarriedAuth.isExpire == 0

            if (it.isSelectBase) mListRenzheng.add(it)
        }
        // Notifying after the refill lets the certification recycler redraw from the updated
        // shared list.
        recyclerDataRenzheng?.notifyDataSetChanged()

        mView!!.findViewById<ImageView>(R.id.jiaohuan_wx_img).visibility = View.GONE
        mView!!.findViewById<ImageView>(R.id.jiaohuan_wx_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
        }
        // On the viewer's own profile both follow buttons are hidden and have no listeners.
        if (getUserId(mContext!!) == objectId) {
            mView!!.findViewById<TextViewApp>(R.id.guanzhu_text).visibility = View.GONE
            mView!!.findViewById<TextViewApp>(R.id.yiguanzhu_text).visibility = View.GONE
        } else {
            // Exactly one of the follow and followed buttons is visible, chosen by info.isCare
            // being nonzero.
            mView!!.findViewById<TextViewApp>(R.id.guanzhu_text).visibility = if (info.isCare != 0) View.GONE else View.VISIBLE
            mView!!.findViewById<TextViewApp>(R.id.yiguanzhu_text).visibility = if (info.isCare != 0) View.VISIBLE else View.GONE
            mView!!.findViewById<TextViewApp>(R.id.guanzhu_text).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // The hashCode string passed here is the same tag the event filter above uses;
                // right after the call the buttons are re-read from info.isCare.
                requestCareUser(mContext!!, this, info, 0, objectId, mView!!.findViewById(R.id.guanzhu_text), hashCode().toString())
                mView!!.findViewById<TextViewApp>(R.id.guanzhu_text).visibility = if (info.isCare != 0) View.GONE else View.VISIBLE
                mView!!.findViewById<TextViewApp>(R.id.yiguanzhu_text).visibility = if (info.isCare != 0) View.VISIBLE else View.GONE
            }
            mView!!.findViewById<TextViewApp>(R.id.yiguanzhu_text).setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                requestCareUser(mContext!!, this, info, 0, objectId, mView!!.findViewById(R.id.yiguanzhu_text), hashCode().toString())
                mView!!.findViewById<TextViewApp>(R.id.guanzhu_text).visibility = if (info.isCare != 0) View.GONE else View.VISIBLE
                mView!!.findViewById<TextViewApp>(R.id.yiguanzhu_text).visibility = if (info.isCare != 0) View.VISIBLE else View.GONE
            }
        }

        // Sets up the like area on the first load; later resumes refresh only this part through
        // requestUserInfoCare.
        initViewDataCare(info)

        mView!!.findViewById<ImageView>(R.id.care_img).visibility = View.GONE
        mView!!.findViewById<ImageView>(R.id.care_img).setImageResource(R.drawable.lb_lt)
        mView!!.findViewById<ImageView>(R.id.care_img).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ChatActivityCustom.newInstance(mContext!!, info.nickname, objectId.toString())
        }
        // The chat prompt is hidden on the viewer's own profile, and its wording follows the
        // profile's sex value.
        mView!!.findViewById<TextViewApp>(R.id.chat_tip_text).visibility = if (getUserId(mContext!!) == objectId) View.GONE else View.VISIBLE
        mView!!.findViewById<TextViewApp>(R.id.chat_tip_text).text = if (info.sex != 0) "找她聊天" else "找他聊天"
        mView!!.findViewById<TextViewApp>(R.id.jiaohuan_wx_tip_text).text = if (info.sex != 0) "和她交换微信" else "和他交换微信"
        mView!!.findViewById<TextViewApp>(R.id.yueta_tip_text).text = if (info.sex != 0) "帮我约她" else "帮我约他"
        mView!!.findViewById<TextViewApp>(R.id.chat_tip_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            ChatActivityCustom.newInstance(mContext!!, info.nickname, objectId.toString())
        }

        mListJieshao.clear()

        // The age tag always comes first, with a sex icon chosen the same way as the text above.
        KindInfoBean(info.age.toString() + "岁", if (info.sex != 0) R.drawable.xb_v else R.drawable.xb_n).let { mListJieshao.add(it) }
        // Every other tag is added only when its field is non-empty and is neither 不选 nor 不限, so
        // placeholder answers never appear as tags.
        if (!info.friendship.isNullOrEmpty()&&info.friendship!="不选"&&info.friendship!="不限"){
            KindInfoBean(info.friendship).let { mListJieshao.add(it) }
        }
        if (!info.constellation.isNullOrEmpty()&&info.constellation!="不选"&&info.constellation!="不限"){
            KindInfoBean(info.constellation).let { mListJieshao.add(it) }
        }
        if (!info.height.isNullOrEmpty()&&info.height!="不选"&&info.height!="不限"){
            KindInfoBean(info.height).let { mListJieshao.add(it) }
        }
        if (!info.address.isNullOrEmpty()&&info.address!="不选"&&info.address!="不限"){
            // Some fields get a prefix or suffix; for example, address "A" becomes "工作地:A" and
            // annualIncome "B" becomes "B/年".
            KindInfoBean("工作地:" + info.address).let { mListJieshao.add(it) }
        }
        if (!info.weight.isNullOrEmpty()&&info.weight!="不选"&&info.weight!="不限"){
            KindInfoBean(info.weight).let { mListJieshao.add(it) }
        }
        if (!info.education.isNullOrEmpty()&&info.education!="不选"&&info.education!="不限"){
            // The education tag gets the verified badge only when education certification passed;
            // otherwise its icon is 0.
            KindInfoBean(info.education,  if (info.authenticationEducationInfo.id != 0 && info.authenticationEducationInfo.status == 1) R.drawable.zl_xl_yrz else 0).let { mListJieshao.add(it) }
        }

        if (!info.school.isNullOrEmpty()&&info.school!="不选"&&info.school!="不限"){
            KindInfoBean(info.school).let { mListJieshao.add(it) }
        }
        if (!info.trade.isNullOrEmpty()&&info.trade!="不选"&&info.trade!="不限"){
            KindInfoBean(info.trade).let { mListJieshao.add(it) }
        }
        if (!info.annualIncome.isNullOrEmpty()&&info.annualIncome!="不选"&&info.annualIncome!="不限"){
            KindInfoBean(info.annualIncome + "/年").let { mListJieshao.add(it) }
        }
        if (!info.isSmoking.isNullOrEmpty()&&info.isSmoking!="不选"&&info.isSmoking!="不限"){
            KindInfoBean(info.isSmoking).let { mListJieshao.add(it) }
        }
        if (!info.isDrink.isNullOrEmpty()&&info.isDrink!="不选"&&info.isDrink!="不限"){
            KindInfoBean(info.isDrink).let { mListJieshao.add(it) }
        }
        if (!info.residenceAddress.isNullOrEmpty()&&info.residenceAddress!="不选"&&info.residenceAddress!="不限"){
            KindInfoBean("户籍:" + info.residenceAddress).let { mListJieshao.add(it) }
        }
        if (!info.whenMarriage.isNullOrEmpty()&&info.whenMarriage!="不选"&&info.whenMarriage!="不限"){
            KindInfoBean(info.whenMarriage).let { mListJieshao.add(it) }
        }

        jieshaoData?.initData(mContext!!, mView!!.findViewById(R.id.auto_layout), mListJieshao)
        // The "none" tip and the tag layout are opposites. Because the age tag is always added,
        // mListJieshao is never empty at this point.
        mView!!.findViewById<TextViewApp>(R.id.jieshao_no_tip).visibility = if (mListJieshao.isEmpty()) View.VISIBLE else View.GONE
        mView!!.findViewById<AutoLineLayout>(R.id.auto_layout).visibility = if (mListJieshao.isEmpty()) View.GONE else View.VISIBLE

        /**个人标签*/
        val hobbiesStr = AppUtil.getSplitStrKindName(info.hobbies)
        mView!!.findViewById<TextViewApp>(R.id.title_text_xqah).text = "个人标签"
        mView!!.findViewById<TextViewApp>(R.id.content_text_xqah).text = if (hobbiesStr.isEmpty()) "未选择" else hobbiesStr
        mView!!.findViewById<TextViewApp>(R.id.content_text_xqah).visibility = View.GONE
        mListXqah.clear()
        info.hobbies.forEach {
            KindInfoBean(it.name).let { mListXqah.add(it) }
        }
        xqahData?.initData(mContext!!, mView!!.findViewById(R.id.auto_layout_xqah), mListXqah)
        // With no hobbies, the tip reads 未选择 and the tag layout is hidden.
        if (mListXqah.isEmpty()) {
            mView!!.findViewById<TextViewApp>(R.id.xingquaihao_no_tip).text = "未选择"
            mView!!.findViewById<TextViewApp>(R.id.xingquaihao_no_tip).visibility = View.VISIBLE
            mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_xqah).visibility = View.GONE
        } else {
            mView!!.findViewById<TextViewApp>(R.id.xingquaihao_no_tip).visibility = View.GONE
            mView!!.findViewById<AutoLineLayout>(R.id.auto_layout_xqah).visibility = View.VISIBLE
        }

        mView!!.findViewById<TextViewApp>(R.id.xiangzhao_text).text = if (info.sign.isNullOrEmpty()) "未填写" else info.sign
        //交友条件
        val desire = if (info.requirementStr.isNullOrEmpty()) "" else "我想找一个" + info.requirementStr
        val think = if (info.wantPerson.isNullOrEmpty()) "" else "我希望你是一个" + info.wantPerson
        // Either part is skipped when its source is empty. Both empty gives "未选择", only wantPerson
        // "X" gives "我希望你是一个X", and both present are joined on two lines.
        mView!!.findViewById<TextViewApp>(R.id.content_text_jytj).text = if (desire.isEmpty() && think.isEmpty()) "未选择" else if (desire.isEmpty()) think else if (think.isEmpty()) desire else "$desire\n$think"

        mView!!.findViewById<TextViewApp>(R.id.content_text_guanyuwo).text = info.sign ?: ""
        // Each free-text section below is hidden when its field is null or empty.
        mView!!.findViewById<LinearLayout>(R.id.guanyuwo_layout).visibility = if (info.sign.isNullOrEmpty()) View.GONE else View.VISIBLE
        mView!!.findViewById<TextViewApp>(R.id.content_text_xingquaihao).text = info.hobbiesText ?: ""
        mView!!.findViewById<LinearLayout>(R.id.xingquaihao_layout).visibility = if (info.hobbiesText.isNullOrEmpty()) View.GONE else View.VISIBLE
        mView!!.findViewById<TextViewApp>(R.id.content_text_ganqingguan).text = info.emotionalView ?: ""
        mView!!.findViewById<LinearLayout>(R.id.ganqingguan_layout).visibility = if (info.emotionalView.isNullOrEmpty()) View.GONE else View.VISIBLE
        mView!!.findViewById<TextViewApp>(R.id.content_text_xinyideta).text = info.heartTa ?: ""
        mView!!.findViewById<LinearLayout>(R.id.xinyideta_layout).visibility = if (info.heartTa.isNullOrEmpty()) View.GONE else View.VISIBLE

        mListBanner.clear()
        // The banner always starts with the head icon, which becomes an empty URL when it is null.
        // Any real back photos follow, so two back photos give three entries and the text "共3张".
        val list = AppUtil.getPhotoRealList(info.backPhoto)
        //默认轮播加头像
        if (list.isNotEmpty()) {
            KindInfoBean().let {
                it.url = info.headIcon ?: ""
                mListBanner.add(it)
            }
            list.forEach { url ->
                KindInfoBean().let {
                    it.url = url
                    mListBanner.add(it)
                }
            }
        } else {
            KindInfoBean().let {
                it.url = info.headIcon ?: ""
                mListBanner.add(it)
            }
        }
        //显示总照片张数
        mView!!.findViewById<LayoutBanner>(R.id.layout_banner).numTipText.text = "共${mListBanner.size}张"
        if (mListBanner.size <= 1) {
            mView!!.findViewById<LayoutBanner>(R.id.layout_banner).numTipText.visibility = View.GONE
        } else {
            mView!!.findViewById<LayoutBanner>(R.id.layout_banner).numTipText.visibility = View.GONE
        }
        mView!!.findViewById<LayoutBanner>(R.id.layout_banner).initViewTop(mContext!!, mListBanner, widthBanner, heightBanner, object : LayoutBanner.BannerClickListener {
            override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                //没登录跳转到登录界面
                if (!mContext!!.isNoLoginToLogin()) return

                //查看大图
                val infoList = ArrayList<ImageInfo>()
                mListBanner.forEachIndexed { index, bean ->
                    //滚动轮播去掉重复的第一和最后图
                    if (mListBanner.size <= 1 || index != 0 && index != mListBanner.size - 1) {
                        infoList.add(getImageInfo(mContext!!, bean.url, view))
                    }
                }
                LogUtil.show("=====点击position:$position=====实际position:${if (position == 0) infoList.size - 1 else if (position == mListBanner.size - 1) 0 else position - 1}", "position")
                // Maps the banner position to the preview index: position 0 goes to the last
                // preview, the last position goes to 0, and any other position shifts down by one.
                // With five entries, position 0 gives 2, position 4 gives 0 and position 2 gives
                // 1.
                startPreviewImageActivity(mContext!!, infoList, if (position == 0) infoList.size - 1 else if (position == mListBanner.size - 1) 0 else position - 1, true)
            }
        }, true, AppUtil.dp2px(10F), false, false, false, AppUtil.dp2px(6F), AppUtil.dp2px(6F))
    }

    override fun onResume() {
        super.onResume()
        // isFirstResume is cleared only after the root exists, so the first resume after the root
        // is built still skips the refresh.
        if (!isInitRoot()) return
        if(!isFirstResume) {
            // Later resumes restart the banner's timed task and reload the latest posts and the
            // like state, picking up changes made on other screens.
            mView!!.findViewById<LayoutBanner>(R.id.layout_banner).postRunnable()
            //刷新下最新动态
            requestDongtaiList()
            requestUserInfoCare()
        }
        isFirstResume=false
    }

    override fun onPause() {
        super.onPause()
        if (!isInitRoot()) return
        // Stops the banner's timed task while paused; onResume starts it again.
        mView!!.findViewById<LayoutBanner>(R.id.layout_banner).cancelRunnable()
    }

    private fun initViewpager() {
    }

    fun calculateAppbarMaxScrollH() {
    }
}
