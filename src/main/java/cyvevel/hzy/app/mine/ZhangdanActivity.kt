/*
 * Shows one MineZhangdanFragment inside the shared view-pager layout, under a header title passed
 * in by intent. newInstance starts the activity with a "title" extra. onCreate reads that extra
 * before calling super.onCreate. initView sets the header text and builds a one-page pager. The
 * loading and failure callbacks are no-ops, and nothing here issues requests, since initPresenter
 * and initData are empty.
 */
package cyvevel.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.view.LayoutHeader

import kotlinx.android.synthetic.main.common_activity_viewpager.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

class ZhangdanActivity :  AppBaseActivity() {
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: MineZhangdanFragment
    private val mList: MutableList<MineZhangdanFragment> = ArrayList()

    private var title: String = ""

    companion object {
        /**
         * When callers omit title, the default string is sent as the "title" extra instead.
         */
        fun newInstance(mContext: Context, title: String = "明细") {
            mContext.startActivity(
                    Intent(
                            mContext,
                            ZhangdanActivity::class.java
                    ).putExtra("title", title)
            )
        }
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        // getStringExtra gives null when the extra is absent, and assigning that to the non-null
        // title throws. A "title" extra is therefore required, which newInstance always supplies.
        title = intent.getStringExtra("title");
        super.onCreate(savedInstanceState)
    }
    override fun onResume() {
        super.onResume()
    }
    override fun initPresenter() {
    }

    override fun initView() {
        (layout_header as LayoutHeader).setTitle(title)
        initData()
        initViewpager()
    }
    private fun initViewpager() {
        // Clearing first keeps the list at exactly one fragment if this runs again.
        mList.clear()
        mFragment = MineZhangdanFragment.newInstance()
        mList.add(mFragment)
        // Setting the limit to the page count (here 1) keeps every page alive instead of letting
        // the pager destroy it.
        viewpager.offscreenPageLimit = mList.size

        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.setAdapter(mAdapter)
    }

    private fun initData() {

    }

    /**
     * The base contract requires these callbacks, but with no requests there is no loading state
     * to show.
     */
    override fun showLoading(requestType: Int) {

    }

    override fun hideLoading(
            isSuccess: Boolean,
            params: BaseParams?,
            srl: SmartRefreshLayout?,
            error: String?
    ) {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }

}
