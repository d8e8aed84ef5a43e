/*
 * Shows another user's profile page: a collapsing header with a photo banner, avatar, follower
 * counts, verification badges and intro tags, above a four-tab pager whose child fragments all
 * receive objectId. The arguments written by newInstance are read in onCreate. The root layout is
 * built from whichever of onCreateView, setUserVisibleHint or onHiddenChanged first finds the
 * fragment visible. initData builds the pager and asks UserInfoPresenter for the profile. Results
 * come back through showSuccessEntity, showFail and hideLoading, which branch on requestType to
 * switch the page's loading, content and fail views or to roll back the follow icon. initViewData
 * then fills every header widget from the PersonInfoBean and attaches the click handlers.
 */
package cyvevel.hzy.app.mine

import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil
import hzy.app.networklibrary.util.ViewUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.util.viewSetLayoutParamsWh
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginFrame
import hzy.app.networklibrary.util.getImageInfo
import hzy.app.networklibrary.util.clickSinglePhoto
import hzy.app.networklibrary.util.startPreviewImageActivity
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.AutoLineLayout
import hzy.app.networklibrary.view.HeaderWithViewLayout
import hzy.app.networklibrary.view.LayoutBanner
import hzy.app.networklibrary.view.MyToolbar
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.behavior.TestBehavior
import hzy.app.networklibrary.view.imagepick.ImageInfo
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import kotlin.math.absoluteValue

import cyvevel.hzy.app.R
import cyvevel.hzy.app.custom.ChatActivityCustom
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.main.PyqFragment
import cyvevel.hzy.app.mine.view.MineJieshaoData
import cyvevel.hzy.app.mine.view.MineRenzhengRecyclerData
import cyvevel.hzy.app.presenter.UserInfoPresenter
import cyvevel.hzy.app.util.isNoLoginToLogin

class UserInfoFragment:BaseFragment() {

    private var entryType: Int = 0
    /**
     * Id of the profile's owner: passed to the presenter, every child tab, the fans and follows
     * lists and the chat screen, and compared with the logged-in user's id to hide the follow
     * button.
     */
    private var objectId: Int = 0
    private var isSearch: Boolean = false
    /**
     * Assigned in initViewData, so it stays null until a profile arrives; until then
     * requestCareUser and resetCareImg do nothing.
     */
    private var info: PersonInfoBean?=null
    /**
     * Set in initView to the screen width and 280dp; initViewData reuses both when laying out the
     * banner.
     */
    private var widthBanner:Int = 0
    private var heightBanner:Int = 0

    /**
     * Acts only on profile requests, so follow requests never touch the page-level views. isShow
     * puts up the loading state; a successful hide shows the content view; a failed hide is left
     * to hideLoading, which shows the fail view.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        if(requestType!=null&&requestType==requestTypeUserInfo){// 初始化详情
            if(isShow)
                showEmptyLoading()
            if(!isShow&&isSuccess)
                showEmptyContentView()
        }
    }

    override fun showLoading(requestType: Int) {
        showLoading(requestType,true)
    }

    /**
     * Finishes both refresh and load-more on srl with the same flag, then updates the page state.
     * On failure the error is toasted only while the empty/loading overlay is hidden, so the
     * message is not shown twice.
     */
    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
        if(srl!=null)
            srl.finishRefresh(isSuccess)
        if(srl!=null)
            srl.finishLoadmore(isSuccess)

        showLoading(params?.requestType,false,isSuccess)
        if(!isSuccess){
            if(!emptyLoadingIsVisible()){// 无数据提示框没有显示，就打印详细错误提示
                if(!error.isNullOrEmpty())
                    showToast(mContext,error)
            }
            // A failed profile load replaces the page with the fail view, from which retry
            // re-requests the profile.
            if(params?.requestType!=null&&params?.requestType==requestTypeUserInfo){// 初始化详情
                showEmptyFailView(error)
            }
        }
    }

    override fun showFail(params: BaseParams?, error: String?) {
        // srl may be absent, since hideLoading only finishes it when it is non-null.
        hideLoading(false,params,mView?.findViewById(R.id.srl),error)
        //如果是关注，重置关注按钮图标
        if(params?.requestType!=null&&params?.requestType==requestTypeCare){
            // Undoes the icon switch that requestCareUser made before sending the request; the !!
            // requires care_img to exist in the layout.
            val careImg = mView?.findViewById<ImageView>(R.id.care_img)!!
            resetCareImg(careImg)
        }
    }

    /**
     * For a follow reply the icon was already switched before the request, so no view is updated
     * here.
     */
    override fun showSuccessEntity(params: BaseParams?,  t: BaseResponse<BaseDataBean>) {
        if(params?.requestType!=null&&params?.requestType==requestTypeCare){// 关注返回
            val result = t.data as ResultBean?
            if(result!=null&&result.result!=0){

            }

        }else if(params?.requestType!=null&&params?.requestType==requestTypeUserInfo){// 初始化详情
            // A profile reply first clears the loading state, then fills the header; if data is
            // null, the content view is shown with nothing filled in.
            hideLoading(true,params,mView?.findViewById(R.id.srl),null)
            val info = t.data as PersonInfoBean?
            if(info!=null){
                initViewData(info)
            }
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.mine_fragment_userinfo
    }

    override fun getEmptyLayout(): View {
        return mView?.findViewById<LinearLayout>(R.id.root_layout)!!
    }

    /**
     * Reads the four keys written by newInstance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            entryType = it.getInt("entryType")
            objectId = it.getInt("objectId")
            isSearch = it.getBoolean("isSearch")
            eventType = it.getString("eventType")
        }
    }

    /**
     * Builds the root only if the fragment is visible now. Otherwise the two callbacks below do it
     * later, guarded by isInitView and !isInitRoot, so it happens once and only after the view
     * exists.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        if(isUserVisible())
            initRootLayout()

        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isInitView()&&isUserVisible()&&!isInitRoot()){
            initRootLayout()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(isInitView()&&isUserVisible()&&!isInitRoot()){
            initRootLayout()
        }
    }

    override fun initPresenter() {
        basePresenter = UserInfoPresenter(mContext,this)
    }

    /**
     * Null when basePresenter is not a UserInfoPresenter, in which case every presenter?. request
     * below is silently skipped.
     */
    private val presenter:UserInfoPresenter?
        get(){
            if(basePresenter is UserInfoPresenter){
                return basePresenter as UserInfoPresenter
            }
            return null
        }

    /**
     * Only logs the current offset of a TestBehavior. The cast assumes the app bar's parent is a
     * CoordinatorLayout.
     */
    fun calculateAppbarMaxScrollH(){
        val layoutParams = mView?.findViewById<AppBarLayout>(R.id.appBarLayout)?.layoutParams
        val behavior = (layoutParams as CoordinatorLayout.LayoutParams).behavior
        if(behavior is TestBehavior){
            LogUtil.show("TestBehavior.behavior.topAndBottomOffset:"+behavior.topAndBottomOffset,"behavior")
        }
    }


    //是否展开高度
    var isExpand = true

    /**
     * Handed to MineRenzhengRecyclerData in initView; initViewData clears and refills this same
     * list, then calls notifyDataSetChanged.
     */
    private var mListRenzheng = ArrayList<KindInfoBean>() // 用户认证列表
    private var recyclerDataRenzheng: MineRenzhengRecyclerData?=null

    /**
     * Rebuilt on every profile load and passed to jieshaoData.initData.
     */
    private var mListJieshao = ArrayList<KindInfoBean>() // 标签
    private var jieshaoData: MineJieshaoData?=null

    //先后顺序：详细资料  视频 动态 赞过
    private val mList = ArrayList<BaseFragment>()
    /**
     * Assigned only in initViewpager, so it must run before mAdapter is read.
     */
    private lateinit var mAdapter: FragmentAdapter


    override fun initView(mView: View) {

        // Pushes view_temp down by the status-bar height so the header content starts below the
        // status bar.
        mView.findViewById<View>(R.id.view_temp).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)

        ViewUtil.initCoordinatorRecycler(mView.findViewById<SmartRefreshLayout>(R.id.srl),mView.findViewById<AppBarLayout>(R.id.appBarLayout),false,false)
        // The toolbar ignores touches, which leaves gestures to the views beneath it.
        mView.findViewById<MyToolbar>(R.id.toolbar).setTouchEnable(false)

        //监听滑动高度，处理相关
        mView.findViewById<AppBarLayout>(R.id.appBarLayout).addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            LogUtil.show("=======verticalOffset====="+verticalOffset+"=======appBarLayout.totalScrollRange:"+appBarLayout.totalScrollRange,"offset")
            // The top bar's alpha is |offset| / totalScrollRange. For example, with a range of
            // 600, an offset of -150 gives 0.25, and -600 gives a fully opaque bar.
            mView.findViewById<LinearLayout>(R.id.top_layout).setBackgroundColor(StringUtil.changeColorAlpha(mView.resources.getColor(R.color.main_color),(verticalOffset*1f).absoluteValue/appBarLayout.totalScrollRange))
            // Fully collapsed once |offset| reaches the range: 600 - 600 = 0.
            if(appBarLayout.totalScrollRange-verticalOffset.absoluteValue<=0){
                //已完全折叠
                if(isExpand){
                    isExpand = false
                    LogUtil.show("完全折叠","expand")
                }
            }else{
                if(!isExpand){
                    isExpand = true
                    LogUtil.show("展开","expand")
                }
            }
        })

        //banner相关widthPixel
        mView.findViewById<LayoutBanner>(R.id.layout_banner).setPointGravity(19)
        mView.findViewById<LayoutBanner>(R.id.layout_banner).setShowBjqTip("他的背景墙")
        // The banner is as wide as the screen and 280dp tall.
        widthBanner = AppUtil.getDisplayW()
        heightBanner = StringUtil.dp2px(280f)
        mView.findViewById<LayoutBanner>(R.id.layout_banner).viewSetLayoutParamsWh(widthBanner,heightBanner)

        val margin12 = AppUtil.dp2px(12f)
        // The avatar's top margin is the banner height minus 40dp (280 - 40 = 240dp), so the
        // avatar overlaps the banner's bottom 40dp.
        mView.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout).viewSetLayoutParamsMarginFrame(margin12,(heightBanner-StringUtil.dp2px(40f)),margin12,margin12)

        recyclerDataRenzheng = MineRenzhengRecyclerData()
        recyclerDataRenzheng?.initData(mContext,mView.findViewById<RecyclerView>(R.id.recycler_view_renzheng),mListRenzheng,this)

        // Only constructed here; it is bound to auto_layout in initViewData.
        jieshaoData = MineJieshaoData()
    }

    override fun initData() {
        // The pager is built before the request, so the tabs exist even if the profile load fails.
        initViewpager()//相关页面
        requestData()//请求详情
    }

    override fun retry() {
        // Re-requests only the profile; the tabs built in initData stay as they are.
        requestData()//请求详情
    }

    private fun initViewpager() {
        // Clearing first keeps a repeated call from stacking duplicate tabs.
        mList.clear()
        val titles = ArrayList<String>()
        titles.add("详细资料")
        titles.add("视频")
        titles.add("动态")
        titles.add("赞过")

        // The adapter pairs titles and fragments by index, so both lists must stay in the same
        // order. PyqFragment backs two tabs and differs only in its first argument.
        val fragmentInfo = MineInfoFragment.newInstance(2,objectId)
        mList.add(fragmentInfo)
        val fragmentVod = MineVodFragment.newInstance(4,objectId)
        mList.add(fragmentVod)
        val fragmentDongtai = PyqFragment.newInstance(3,objectId)
        mList.add(fragmentDongtai)
        val fragmentZanguo = PyqFragment.newInstance(4,objectId)
        mList.add(fragmentZanguo)

        (mView?.findViewById<ViewPager>(R.id.viewpager))?.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, titles)
        mView?.findViewById<ViewPager>(R.id.viewpager)!!.adapter = mAdapter

        mView?.findViewById<XTabLayout>(R.id.tab_layout)?.setupWithViewPager(mView?.findViewById<ViewPager>(R.id.viewpager))
    }

    //请求详情数据
    private fun requestData() {
        presenter?.userInfo(requestTypeUserInfo, objectId)
    }

    //请求关注用户
    private fun requestCareUser(careImg: ImageView) {
        if(info!=null){// 先切换图标
            info!!.isCare = 1
            careImg.setImageResource(R.drawable.faxiaoxi)
            presenter?.careUser(requestTypeCare, objectId)
        }
    }

    private fun resetCareImg(careImg: ImageView) {
        if(info!=null){// 重置图标
            info!!.isCare = 0
            careImg.setImageResource(R.drawable.guanzhu)
        }
    }

    /**
     * Matched against params.requestType in the callbacks above to tell a profile load from a
     * follow.
     */
    private val requestTypeUserInfo = 1
    private val requestTypeCare = 2
    private var eventType = ""
    //初始化详情数据
    private fun initViewData(info:PersonInfoBean) {
        // Kept so that requestCareUser and resetCareImg can change isCare later.
        this.info = info

        mView?.findViewById<TextViewApp>(R.id.name_text)?.setText(info.nickname)
        mView?.findViewById<TextViewApp>(R.id.sign_text)?.setText(if(info.sign.isNullOrEmpty()) "他没有留下交友心声" else info.sign)
        //头像
        mView?.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout)?.setHeadIcon(info.headIcon)
        //粉丝、关注、获赞数
        mView?.findViewById<TextViewApp>(R.id.fensi_text)?.setText(info.fansNum)
        mView?.findViewById<TextViewApp>(R.id.guanzhu_text)?.setText(info.caresNum)
        mView?.findViewById<TextViewApp>(R.id.huozan_text)?.setText(info.bePraiseNum)
        //用户认证列表
        mListRenzheng.clear()
        // A badge needs both a non-zero id and status 1. They are added in a fixed order: phone,
        // identity, real person, education.
        if(info.authenticationPhoneInfo.id!=0&&info.authenticationPhoneInfo.status==1)//手机认证
            mListRenzheng.add(KindInfoBean("手机认证",R.drawable.rz_sjrz))
        if(info.authenticationIdentityInfo.id!=0&&info.authenticationIdentityInfo.status==1)//身份认证
            mListRenzheng.add(KindInfoBean("身份认证",R.drawable.rz_sfrz))
        if(info.authenticationRealPeopleInfo.id!=0&&info.authenticationRealPeopleInfo.status==1)//真人认证
            mListRenzheng.add(KindInfoBean("真人认证",R.drawable.rz_zrrz))
        if(info.authenticationEducationInfo.id!=0&&info.authenticationEducationInfo.status==1)//学历认证
            mListRenzheng.add(KindInfoBean("学历认证",R.drawable.rz_xlrz))
        recyclerDataRenzheng?.notifyDataSetChanged()
        // 关注按钮
        mView?.findViewById<ImageView>(R.id.care_img)?.visibility = if(getUserId(mContext)==objectId) View.GONE else View.VISIBLE
        if(info.isCare!=0)
            mView?.findViewById<ImageView>(R.id.care_img)?.setImageResource(R.drawable.faxiaoxi)
        else
            mView?.findViewById<ImageView>(R.id.care_img)?.setImageResource(R.drawable.guanzhu)
        // info.isCare is read at click time. After requestCareUser sets it to 1, the next tap
        // opens the chat instead of sending another follow. isFastClick drops rapid repeat taps.
        mView?.findViewById<ImageView>(R.id.care_img)?.setOnClickListener {
            if(!AppUtil.isFastClick()){
                if(info.isCare!=0)//已关注，进入私聊
                    ChatActivityCustom.newInstance(mContext,info.nickname,objectId.toString())
                else//未关注
                    requestCareUser(mView?.findViewById<ImageView>(R.id.care_img)!!)
            }
        }
        //个人介绍标签
        mListJieshao.clear()
        //需要认证后显示 年龄 + 星座
        if(info.authenticationIdentityInfo.id!=0&&info.authenticationIdentityInfo.status==1){
            mListJieshao.add(KindInfoBean("${info.age}岁",if(info.sex!=0) R.drawable.xb_v else R.drawable.xb_n))
            mListJieshao.add(KindInfoBean(info.constellation))
        }
        if(!info.height.isNullOrEmpty())
            mListJieshao.add(KindInfoBean(info.height))
        if(!info.address.isNullOrEmpty())
            mListJieshao.add(KindInfoBean(info.address))
        if(!info.education.isNullOrEmpty()){
            // The education tag gets the zl_xl_yrz icon only when education is verified.
            mListJieshao.add(KindInfoBean(info.education,if(info.authenticationEducationInfo.id!=0&&info.authenticationEducationInfo.status==1) R.drawable.zl_xl_yrz else 0))//学历已认证显示icon
        }
        if(!info.school.isNullOrEmpty())
            mListJieshao.add(KindInfoBean(info.school))
        if(!info.trade.isNullOrEmpty())
            mListJieshao.add(KindInfoBean(info.trade))
        if(!info.annualIncome.isNullOrEmpty())
            mListJieshao.add(KindInfoBean(info.annualIncome))
        if(!info.friendship.isNullOrEmpty())
            mListJieshao.add(KindInfoBean(info.friendship))
        jieshaoData?.initData(mContext,mView?.findViewById<AutoLineLayout>(R.id.auto_layout)!!,mListJieshao)
        // An empty tag list shows the jieshao_no_tip text in place of the tag area.
        if(mListJieshao.isEmpty()){
            mView?.findViewById<TextViewApp>(R.id.jieshao_no_tip)?.visibility = View.VISIBLE
            mView?.findViewById<AutoLineLayout>(R.id.auto_layout)?.visibility = View.GONE
        }else{
            mView?.findViewById<TextViewApp>(R.id.jieshao_no_tip)?.visibility = View.GONE
            mView?.findViewById<AutoLineLayout>(R.id.auto_layout)?.visibility = View.VISIBLE
        }
        //用户相册 list(@backPhoto)                                                                  (@headIcon)
        mListBanner.clear()
        // Banner photos come from backPhoto, falling back to the headIcon list when backPhoto is
        // empty.
        if(info.backPhoto.isNullOrEmpty()){
            AppUtil.getPhotoRealList(info.headIcon).forEach{
                val kindInfoBean = KindInfoBean()
                kindInfoBean.url = it
                mListBanner.add(kindInfoBean)
            }
        }else{
            AppUtil.getPhotoRealList(info.backPhoto).forEach{
                val kindInfoBean = KindInfoBean()
                kindInfoBean.url = it
                mListBanner.add(kindInfoBean)
            }
        }
        mView?.findViewById<LayoutBanner>(R.id.layout_banner)!!.initViewTop(mContext,mListBanner,widthBanner,heightBanner,object :LayoutBanner.BannerClickListener{
            override fun bannerClick(info: KindInfoBean, position: Int, view: View) {
                // The preview opens only when isNoLoginToLogin returns true.
                if(isNoLoginToLogin(mContext)){
                    //预览图片处理
                    var listImgInfo = ArrayList<ImageInfo>()
                    //先判断在循环
                    mListBanner.forEachIndexed{ index, bean ->
                        if(mListBanner.size>1&&(index==0||index==mListBanner.size-1)){
                            //不用处理
                        }else{
                            // When there is more than one entry, the first and last entries are
                            // skipped. With 5 entries, entries 1 to 3 form a preview list of size
                            // 3.
                            listImgInfo.add(getImageInfo(mContext,bean.url,view))
                        }
                    }
                    LogUtil.show("=====点击position:"+position+"=====实际position:"+if(position==0){listImgInfo.size-1}else if(position==mListBanner.size-1)0 else position-1,"position")
                    // Maps the banner position to a preview index. With 5 entries, position 0 maps
                    // to 2, position 4 to 0, and position 2 to 1.
                    startPreviewImageActivity(mContext,listImgInfo,if(position==0){listImgInfo.size-1}else if(position==mListBanner.size-1)0 else position-1,false)
                }
            }
        }, true,0,true,true,false,AppUtil.dp2px(4f),AppUtil.dp2px(4f))

        // Opens the head icon full-size from the avatar's circleImage.
        mView?.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout)?.setOnClickListener {
            if(!AppUtil.isFastClick()){
                //查看大图
                clickSinglePhoto(mContext,mView?.findViewById<HeaderWithViewLayout>(R.id.header_icon_layout)?.circleImage!!,info.headIcon,false)
            }
        }

        //粉丝、关注
        mView?.findViewById<LinearLayout>(R.id.fensi_layout)?.setOnClickListener {
            // Both list screens are opened for objectId, not for the viewer.
            if(!AppUtil.isFastClick()){
                //1 粉丝  0 关注
                FansCareListActivity.newInstance(mContext,objectId,1,"粉丝")
            }
        }
        mView?.findViewById<LinearLayout>(R.id.guanzhu_layout)?.setOnClickListener {
            if(!AppUtil.isFastClick()){
                //1 粉丝  0 关注
                FansCareListActivity.newInstance(mContext,objectId,0,"关注")
            }
        }
        mView?.findViewById<LinearLayout>(R.id.huozan_layout)?.setOnClickListener {
            if(!AppUtil.isFastClick()){
                // Shows the like total in a tip dialog hosted by the child fragment manager.
                val fragment = AppTipDialogFragment.newInstance("动态/视频总计获赞${info.bePraiseNum}次",true, true, "确定", "取消",R.color.black,R.color.black,true)
                fragment.show(childFragmentManager, AppTipDialogFragment::class.java.name)
            }
        }

    }

    /**
     * Filled in initViewData and read again by the banner click listener when building the preview
     * list.
     */
    private val mListBanner = ArrayList<KindInfoBean>()

    companion object {
        // The arguments written here are read back in onCreate under the same keys.
        fun newInstance(objectId: Int,eventType:String,entryType: Int = 0, isSearch: Boolean = false): UserInfoFragment {
            val fragment = UserInfoFragment()
            val bundle = Bundle()
            bundle.putInt("entryType", entryType)
            bundle.putString("eventType", eventType)
            bundle.putInt("objectId", objectId)
            bundle.putBoolean("isSearch", isSearch)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Makes onResume skip postRunnable on the first resume after the root is built; later resumes
     * restart what onPause cancelled.
     */
    private var isFirstResume = true
    override fun onResume() {
        super.onResume()
        // Nothing happens before the root exists, since the banner is only set up after that.
        if(isInitRoot()){
            //恢复banner轮播
            if (!isFirstResume)
                mView?.findViewById<LayoutBanner>(R.id.layout_banner)?.postRunnable()
            isFirstResume = false
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the banner's runnable while paused; onResume posts it again.
        if(isInitRoot()){
            //暂停banner轮播
            mView?.findViewById<LayoutBanner>(R.id.layout_banner)?.cancelRunnable()
        }
    }

}
