/*
 * Shows a single post list for the current user inside a ViewPager under a titled header.
 * newInstance starts the screen only when isNoLoginToLogin returns true, and passes the title as
 * an extra. onCreate reads that extra before the base setup runs. initView then sets the header
 * and builds the one-page pager.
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
import hzy.app.networklibrary.util.getUserId
import hzy.app.networklibrary.view.LayoutHeader

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.main.PyqFragment
import cyvevel.hzy.app.util.isNoLoginToLogin

class DongtaiListActivity : AppBaseActivity() {

    private var title: String = ""
    private val mList = arrayListOf<PyqFragment>()
    private lateinit var mAdapter: FragmentAdapter
    /**
     * The only page, also held directly; being lateinit, reading it before initViewpager assigns
     * it throws.
     */
    private lateinit var mFragment: PyqFragment

    companion object {
        fun newInstance(mContext: BaseActivity, title: String = "情感圈") {
            if (!mContext.isNoLoginToLogin()) return
            val intent = Intent(mContext, DongtaiListActivity::class.java)
            intent.putExtra("title", title)
            mContext.startActivity(intent)
        }
    }
    override fun getEmptyLayout(): View? {
        return findViewById(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A null extra would fail the non-null assignment, but newInstance always supplies it.
        title = intent.getStringExtra("title")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun initPresenter() {

    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        initData()
        initViewpager()

    }

    private fun initViewpager() {
        // Clearing keeps the list at exactly one page even if this runs again.
        this.mList.clear()
        val fragment = PyqFragment.newInstance(8,getUserId(mContext));
        mFragment=fragment
        this.mList.add(mFragment)
        // A limit of one keeps the single page alive; the adapter gets no titles, since there is
        // no tab layout here to show them.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit=mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter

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
