/*
 * Shows the user's saved items in two tabs. newInstance starts the screen only when
 * isNoLoginToLogin returns true, passing the header title as an extra. onCreate reads that title,
 * and initView sets the header and builds a ViewPager with a video list and a post list for the
 * current user, linked to an XTabLayout.
 */
package cyvevel.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.xtablayout.XTabLayout

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.main.PyqFragment
import cyvevel.hzy.app.util.isNoLoginToLogin

class CollectListActivity : AppBaseActivity() {

    private var title: String = ""
    /**
     * Pages in tab order; they must line up with the titles built in initViewpager.
     */
    private val mList = arrayListOf<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    companion object {
        fun newInstance(mContext: BaseActivity, title: String = "收藏") {
            if (!mContext.isNoLoginToLogin()) return
            val intent = Intent(mContext, CollectListActivity::class.java)
            intent.putExtra("title", title)
            mContext.startActivity(intent)
        }
    }
    override fun getEmptyLayout(): View? {
        return findViewById(R.id.root_layout)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so the title is already set before any view setup the base
        // class runs; a missing extra would fail Kotlin's non-null check here, but newInstance
        // always adds it.
        title = intent.getStringExtra("title")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_tab_viewpager
    }

    override fun initPresenter() {

    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        initData()
        initViewpager()

    }

    private fun initViewpager() {
        // Cleared first so that a second call does not append duplicate pages.
        this.mList.clear()
        val listTitle= arrayListOf<String>();
        listTitle.add("视频")
        listTitle.add("动态")
        val fragment1 = MineVodFragment.newInstance(2,getUserId(mContext));
        this.mList.add(fragment1)
        val fragment3 = PyqFragment.newInstance(7,getUserId(mContext));
        this.mList.add(fragment3)
        // With the limit equal to the page count (2), both pages stay alive when switching tabs
        // instead of being rebuilt.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit=mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList,listTitle)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
        // Linked only after the adapter is set, so the tabs can take the two titles that were
        // passed to it.
        findViewById<XTabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))

    }

    override fun showLoading(requestType: Int) {

    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {

    }

    override fun showFail(params: BaseParams?, error: String?) {

    }

    private fun initData() {

    }
}
