/*
 * Hosts the home tab's three pages in a ViewPager tied to an XTabLayout. Building is lazy:
 * onCreateView, setUserVisibleHint and onHiddenChanged each call initRootLayout only when the
 * fragment is visible and not yet built, and initData then creates the pages. currentPaixu is only
 * returned here and never changed, so it stays 0.
 */
package cyvevel.hzy.app.main

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.viewSetLayoutParamsMarginLinear
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import cyvevel.hzy.app.R
import cyvevel.hzy.app.chatroom.ChatRoomTabFragment

/**
 * 首页：推荐的人(PersonListFragment)、观点圈(GuandianquanFragment)、聊天室(ChatRoomTabFragment，含滑一滑)
 */
class MainTabFragment : BaseFragment() {

    private val mList = ArrayList<Fragment>()
    private lateinit var mAdapter: FragmentAdapter

    /**当前排序规则，0:默认排序(服务器推荐的顺序)*/
    private var currentPaixu = 0

    override fun getEmptyLayout(): View {
        return mView.findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The pages are built only once the tab is visible; the two visibility callbacks below
        // build them when it becomes visible later.
        if (isUserVisible()) {
            initRootLayout()
        }
        return mView
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility can change before onCreateView has made the view; this check keeps
        // initRootLayout from running without a view.
        if (!isInitView()) {
            return
        }
        // The !isInitRoot check builds the layout once, however often visibility changes
        // afterwards.
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    /**
     * setUserVisibleHint covers paging in a ViewPager, while onHiddenChanged covers show and hide
     * through fragment transactions; both lead to the same one-time build.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInitView()) {
            return
        }
        if (isUserVisible() && !isInitRoot()) {
            initRootLayout()
        }
    }

    override fun initView(mView: View) {
        // The status bar height is the spacer's top margin, so the tabs start below the status bar.
        mView.findViewById<View>(R.id.view_temp).viewSetLayoutParamsMarginLinear(0, AppUtil.getStatusHeight(mContext), 0, 0)
    }

    override fun initData() {
        initViewpager()
    }

    private fun initViewpager() {
        // Clearing first keeps a repeated initData from adding duplicate pages.
        mList.clear()
        val listTitle = ArrayList<String>()
        listTitle.add("推荐")
        listTitle.add("观点圈")
        listTitle.add("聊天室")
        // The three pages must stay in the same order as listTitle, because the adapter pairs each
        // title with the page at the same index.
        mList.add(PersonListFragment.newInstance(PersonListFragment.ENTRY_TYPE_FROM_MAIN))
        mList.add(GuandianquanFragment.newInstance())
        mList.add(ChatRoomTabFragment.newInstance())

        val viewpager = mView.findViewById<ViewPager>(R.id.viewpager)
        // Every page stays alive when switching instead of being rebuilt.
        viewpager.offscreenPageLimit = mList.size
        // The child fragment manager makes the pages belong to this fragment, so they are restored
        // and destroyed together with it.
        mAdapter = FragmentAdapter(childFragmentManager, mList, listTitle)
        viewpager.adapter = mAdapter
        // The tab labels come from the adapter's titles, so changing listTitle changes the tabs.
        mView.findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(viewpager)
    }

    /**获取当前排序规则，PersonListFragment按它请求列表*/
    fun requestGetCurrentPaixu(): Int {
        return currentPaixu
    }

    override fun getLayoutId(): Int {
        return R.layout.main_fragment_main_tab
    }

    override fun initPresenter() {
    }

    companion object {
        fun newInstance(): MainTabFragment {
            val fragment = MainTabFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
