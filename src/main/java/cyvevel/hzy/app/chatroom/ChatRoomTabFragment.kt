/*
 * Hosts two swipeable child pages, a chat room list and a YuanfeiFragment, under a tab strip, and
 * asks the server whether the logged-in user is still tied to a voice room. The root layout is
 * built only once the fragment is visible to the user, whether that happens at view creation, on a
 * visibility-hint change or on un-hiding. After that, every visible hint triggers a room-info
 * query. The room list can also call the query directly with a target room, in which case the
 * reply decides whether that room opens or a rejoin prompt appears instead.
 */
package cyvevel.hzy.app.chatroom

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.xtablayout.XTabLayout
import cyvevel.hzy.app.R
import cyvevel.hzy.app.chatroom.trtcvoiceroom.model.TRTCVoiceRoom
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.main.YuanfeiFragment
import cyvevel.hzy.app.publish.FabuPhotoVodActivity
import cyvevel.hzy.app.service.FloatUtil
import cyvevel.hzy.app.util.isNoLoginToLogin

class ChatRoomTabFragment:BaseFragment() {
    /**
     * Filled from the arguments bundle in onCreate; stays 0 when no arguments were set.
     */
    private var entryType = 0
    private var categoryId = 0
    private var objectId = 0

    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private var isSearch: Boolean = false

    private var mVoiceRoom: TRTCVoiceRoom? = null

    /**
     * Assigned in initViewpager, so reading it before that call throws.
     */
    private lateinit var mFragmentYuanfei:YuanfeiFragment


    companion object {

        /**
         * Packs every parameter under the same keys that onCreate reads back, so a call with no
         * arguments yields zeros and false.
         */
        fun newInstance(entryType: Int=0, categoryId: Int=0, objectId: Int=0,isSearch:Boolean=false):ChatRoomTabFragment{
            val args = Bundle()
            args.putInt("entryType", entryType)
            args.putInt("categoryId", categoryId)
            args.putInt("objectId", objectId)
            args.putBoolean("isSearch",isSearch)
            val fragment = ChatRoomTabFragment()
            fragment.arguments = args
            return fragment;
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_chat_room_tab
    }
    override fun getEmptyLayout(): View? {
        return mView?.findViewById<LinearLayout>(R.id.root_layout)
    }

    /**
     * When arguments is null the run block is skipped and all four fields keep their defaults.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            entryType = getInt("entryType")
            categoryId = getInt("categoryId")
            objectId = getInt("objectId")
            isSearch = getBoolean("isSearch")
        }
    }

    /**
     * If the fragment is not yet visible, root setup waits for setUserVisibleHint or
     * onHiddenChanged, which both check isInitRoot to avoid building twice.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if(isUserVisible()){
            initRootLayout()
        }
        return mView
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists, so nothing runs until isInitView is true.
        if(!isInitView())return
        if(isUserVisible()){
            //第一次初始化
            if(!isInitRoot()){
                initRootLayout()
            }

            // Called without arguments, so no loading dialog is shown and no room opens unless the
            // rejoin prompt fires.
            requestRoomInfoByUserId()
        }
    }

    /**
     * The server is always queried with the logged-in user's id, not the userId parameter. That
     * parameter only picks the role passed to ChatRoomActivity: 2 when it equals the current user,
     * else 0. For example, with userId 15 and current user 15, the role is 2.
     */
    fun requestRoomInfoByUserId(objectId:Int?=null,userId:Int?=null) {
        if(!isInitRoot())return
        if(!mContext.isLoginOnly())return
        // Both values must be non-null to count as a room-list request; passing only one behaves
        // like the no-argument call.
        val isFromRoomList = objectId!=null&&userId!=null
        if(isFromRoomList){
            // The dialog is closed again in both next and error, so it never outlives the request.
            mContext.showDialogLoading(true)
        }
        BaseRequestUtil.requestApiEntity(BaseRequestUtil.httpApi.chatRoomInfoByUserId(getUserId(mContext)), mContext, this, object: HttpObserver<DataInfoBean>(mContext){
            override fun next(t: BaseResponse<DataInfoBean>) {
                if(isFromRoomList){
                    mContext.showDialogLoading(false)
                }
                if(t.data!=null){
                    // The rejoin prompt wins over the requested room. It appears only when
                    // FloatUtil.getRoomId() is 0 and the server reports a non-zero txRoomId, and then
                    // objectId is not opened.
                    if(FloatUtil.getRoomId()==0&&t.data!!.voiceRoom.txRoomId!=0){
                        AppTipDialogFragment.newInstance("上次语音房意外中断，是否回到房间？",
                            true,false,"回到房间","退出房间").apply {
                            setMOnDismissListener(object: BaseDialogFragment.OnDismissListener{
                                override fun onConfirmClick() {
                                    // The user counts as the room owner when the voice room's
                                    // userId matches theirs, which opens it with role 2 instead of
                                    // 0.
                                    val isCreated = t.data!!.voiceRoom.userId == getUserId(mContext)
                                    ChatRoomActivity.newInstance(mContext,t.data!!.voiceRoom.txRoomId,if(isCreated)2 else 0)
                                }

                                // Declining the rejoin prompt routes by ownership: the owner goes
                                // to requestDeleteRoom, anyone else to requestDeleteUser with
                                // their own id.
                                override fun onDismissClick() {
                                    if(t.data!!.voiceRoom.userId == getUserId(mContext)){
                                        requestDeleteRoom(t.data!!.voiceRoom.txRoomId)
                                    }else{
                                        requestDeleteUser(getUserId(mContext),t.data!!.voiceRoom.txRoomId)
                                    }
                                }

                            })
                        }.show(mContext.supportFragmentManager,AppTipDialogFragment::class.java.name)
                    }else if(isFromRoomList) {
                        ChatRoomActivity.newInstance(
                            mContext, objectId!!, if(userId == getUserId(mContext))2 else 0)
                    }
                }else if(isFromRoomList) {
                    ChatRoomActivity.newInstance(mContext,
                        objectId!!,if(userId == getUserId(mContext))2 else 0)
                }
            }

            // On failure a room-list request still opens the target room; a no-argument query
            // fails silently.
            override fun error(errorInfo: String?) {
                if(isFromRoomList) {
                    mContext.showDialogLoading(false)
                    ChatRoomActivity.newInstance(mContext,
                        objectId!!,if(userId == getUserId(mContext))2 else 0)
                }
            }
        })
    }

    /**
     * Repeats the lazy root setup from setUserVisibleHint but does not query room info.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(!isInitView())return
        if(isUserVisible()){
            //第一次初始化
            if(!isInitRoot()) {
                initRootLayout()
            }
        }
    }

    private fun fabuAction() {
        if(mContext.isNoLoginToLogin()){
            FabuPhotoVodActivity.newInstance(mContext)
        }
    }


    override fun initView(mView: View) {
    }

    override fun initPresenter() {
    }

    override fun initData() {
        initViewpager()
    }

    /**
     * mList is cleared first, so a repeated call rebuilds the two pages instead of appending
     * duplicates; titles are added in the same order as fragments.
     */
    private fun initViewpager() {
        val mHuigun_img = mView?.findViewById<ImageView>(R.id.huigun_img)
        // Hidden at start because page 0 is selected first; onPageSelected shows it only for page
        // 1.
        mHuigun_img?.visibility = View.INVISIBLE

        mList.clear()

        val mTitles = ArrayList<String>()

        mTitles.add("聊天室")
        mTitles.add("滑一滑")

        val mFragmentChatRoom = ChatRoomListTabFragment.newInstance()
        mList.add(mFragmentChatRoom as BaseFragment)

        mFragmentYuanfei= YuanfeiFragment.newInstance()
        mList.add(mFragmentYuanfei as BaseFragment)


        // The limit equals the page count (2), so neither child fragment is destroyed when swiped
        // away.
        mView!!.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, mTitles)
        mView!!.findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter

        // Linked after the adapter is set, so the tabs take their labels from mTitles through the
        // adapter.
        mView!!.findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(mView!!.findViewById(R.id.viewpager))

        mView!!.findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Position 1 is the YuanfeiFragment page; any other position hides the image again.
            override fun onPageSelected(position: Int) {
                val mHuigun_img = mView!!.findViewById<ImageView>(R.id.huigun_img)
                mHuigun_img?.visibility = if (position == 1) View.VISIBLE else View.INVISIBLE
            }
        })
    }

    fun requestDeleteRoom(objectId:Int){

    }

    fun requestDeleteUser(userId:Int,objectId:Int){

    }

}
