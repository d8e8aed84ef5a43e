/*
 * Shows chat room categories as tabs, with one room list page per category, plus buttons to create
 * a room or join a random one. initData and retry fetch the category list. A successful reply
 * replaces mListKind with a leading entry named 热门房间 followed by the server's categories, and
 * initViewpager then rebuilds titles, categoryIds and mList from it and wires them into the
 * ViewPager and XTabLayout. As in the chat room fragment, the root layout is built lazily from
 * onCreateView or from the first visible hint. Indexes in mList line up with pager positions, and
 * the random-join button and requestSearchData rely on that.
 */
package cyvevel.hzy.app.chatroom

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.base.BaseRequestUtil
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.base.HttpObserver
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getFirstChatRoomApp
import hzy.app.networklibrary.util.setFirstChatRoomApp
import hzy.app.networklibrary.util.showToast
import hzy.app.networklibrary.view.TextViewApp
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import cyvevel.hzy.app.R
import cyvevel.hzy.app.service.FloatUtil

/**
 * 聊天室列表tab
 */
class ChatRoomListTabFragment : BaseFragment() {
    override fun getEmptyLayout(): View = mView.findViewById<LinearLayout>(R.id.root_layout)
    override fun getLayoutId(): Int = R.layout.chat_room_fragment_chat_room_list_tab
    var objectId = 0
    private var entryType: Int = 0
    private var mAdapter: FragmentAdapter? = null
    /**
     * Pages in pager order. Index i shows titles[i], and initViewpager creates that page for
     * categoryIds[i].
     */
    val mList: ArrayList<BaseFragment> = ArrayList()
    private val titles: ArrayList<String> = ArrayList()
    private val categoryIds: ArrayList<Int> = ArrayList()
    /**
     * The last category list from the server with the leading entry prepended. It is the only
     * source initViewpager builds from.
     */
    private val mListKind: ArrayList<KindInfoBean> = ArrayList()

    companion object {
        // Both parameters default to 0. The keys must match the ones read back in onCreate.
        fun newInstance(entryType: Int = 0, objectId: Int = 0): ChatRoomListTabFragment {
            val fragment = ChatRoomListTabFragment()
            val bundle = Bundle()
            bundle.putInt("objectId", objectId)
            bundle.putInt("entryType", entryType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            objectId = getInt("objectId")
            entryType = getInt("entryType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        if (isUserVisible) initRootLayout()
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (!isInitView) return
        if (isUserVisible && !isInitRoot) initRootLayout()

    }

    override fun initView(mView: View) {
        mView.findViewById<TextViewApp>(R.id.chuangjian_room_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Creating is allowed only when FloatUtil reports room id 0 or a room id equal to
            // objectId. Any other room id shows the already-in-a-room toast instead.
            if (FloatUtil.getRoomId() == 0 || FloatUtil.getRoomId() == objectId) {
                // While the first-time flag is set, a tip dialog is shown first. Only its confirm
                // clears the flag and opens FabuChatRoomActivity, so dismissing the dialog leaves
                // the flag set and the tip appears again on the next click.
                if (getFirstChatRoomApp(mContext)) {
                    ChatroomCreateTipDialogFragment.newInstance().apply {
                        mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                            override fun onDismissClick() {
                            }

                            override fun onConfirmClick() {
                                setFirstChatRoomApp(mContext, false)
                                FabuChatRoomActivity.newInstance(mContext)
                            }
                        }
                        show(this@ChatRoomListTabFragment.childFragmentManager, ChatroomCreateTipDialogFragment::class.java.name)
                    }
                } else FabuChatRoomActivity.newInstance(mContext)
            } else {
                showToast(mContext, "你已经在聊天室了")
            }
        }
        mView.findViewById<TextViewApp>(R.id.suijijiaru_text).setOnClickListener {
            if (AppUtil.isFastClick()) return@setOnClickListener
            // The current pager position indexes mList directly, because the adapter was built
            // from mList in the same order.
            val currentFragment = mList[mView.findViewById<ViewPager>(R.id.viewpager).currentItem]
            if(currentFragment is ChatRoomListFragment){
                // A null result shows the 暂无房间 toast. Otherwise, the chosen room's txRoomId and
                // userId are passed to requestRoomExist on the same page.
                val result = currentFragment.suijiJiaruRoom()
                if(result == null){
                    showToast(mContext,"暂无房间")
                    return@setOnClickListener
                }else{
                    currentFragment.requestRoomExist(result.txRoomId,result.userId)
                }
            }
        }

    }

    override fun initData() {
        // initData and retry share one path: show the loading state, then request the categories.
        showEmptyLoading()
        requestData()
    }

    override fun retry() {
        showEmptyLoading()
        requestData()
    }


    override fun onResume() {
        super.onResume()
        if (!isInitRoot) return

    }

    private fun initViewpager() {
        // All three lists are cleared and refilled, so a later successful request replaces the
        // pages instead of appending to them. Each page is created with entry type 0 and its
        // category id. For example, three server categories give four tabs, the first being 热门房间.
        mList.clear()
        titles.clear()
        categoryIds.clear()
        for (item in mListKind) {
            titles.add(item.name)
            categoryIds.add(item.id)
        }
        for (item in categoryIds) {
            mList.add(ChatRoomListFragment.newInstance(0, item))
        }
        // The offscreen limit equals the page count, so the pager keeps every page's fragment
        // instead of recreating pages while swiping.
        mView.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(childFragmentManager, mList, titles)
        mView.findViewById<ViewPager>(R.id.viewpager).apply {
            adapter = mAdapter
        }
        mView.findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(mView.findViewById<ViewPager>(R.id.viewpager))
        for (i in 0 until mList.size) {
            (mView.findViewById<XTabLayout>(R.id.tab_layout).getTabAt(i) ?: break).apply {
                val customView = LayoutInflater.from(mContext).inflate(R.layout.main_item_chat_root_tab_text, null)
                setCustomView(customView)
                customView.findViewById<TextViewApp>(R.id.tab_text).apply {
                    text = titles[i]
                    setBoldBySelected(true)
                }
                customView.findViewById<TextViewApp>(R.id.tab_text).setSetBgBySelected(true);
                customView.findViewById<TextViewApp>(R.id.tab_text).setImgResource(R.drawable.corner_big_bg_maincolor);
                // Only the first tab starts selected, matching the pager's initial position 0.
                customView.isSelected = i == 0

            }
        }

    }

    override fun initPresenter() {

    }

    override fun requestSearchData(isFirst: Boolean) {
        // Does nothing until the root layout is built. After that, the keyword is copied to every
        // page, and each page runs a fresh search with isFirst true.
        if (!isInitRoot) return
        for (item in mList) {
            item?.apply {
                setKeyWord(this@ChatRoomListTabFragment.getKeyWord())
                requestSearchData(true)
            }
        }
    }

    /**
     * 获取分类列表
     */
    private fun requestData() {
        // The reply goes through nextInfoCommon or errorInfoCommon first. A null data list leaves
        // the current tabs and pages unchanged.
        BaseRequestUtil.requestApiList(
                BaseRequestUtil.getHttpApi().kindList(10),
                mContext,
                this,
                object : HttpObserver<List<KindInfoBean>>(mContext) {
                    override fun next(t: BaseResponse<List<KindInfoBean>>) {
                        BaseRequestUtil.nextInfoCommon(mContext, this@ChatRoomListTabFragment, null)
                        t.data?.apply {
                            mListKind.clear()
                            mListKind.add(KindInfoBean().apply {
                                name = "热门房间"
                            })
                            mListKind.addAll(this)
                            initViewpager()
                        }

                    }

                    override fun error(errorInfo: String) {
                        BaseRequestUtil.errorInfoCommon(mContext, this@ChatRoomListTabFragment, errorInfo, null)

                    }
                }
        )
    }
}
