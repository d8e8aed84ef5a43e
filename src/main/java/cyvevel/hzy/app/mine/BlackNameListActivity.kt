/*
 * Shows the black name list: a header with the passed title above a ViewPager holding one
 * MineBlackNameFragment. newInstance opens it only after the isNoLoginToLogin check passes.
 * initView sets the header before it builds the pager. The loading and failure callbacks are
 * empty, so the activity shows no state of its own.
 */
package cyvevel.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.view.LayoutHeader

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.util.isNoLoginToLogin

class BlackNameListActivity : AppBaseActivity() {
    companion object {

        fun newInstance(mContext: BaseActivity, title: String = "黑名单") {
            // Returns without starting the activity when isNoLoginToLogin is false.
            if (!isNoLoginToLogin(mContext)) {
                return
            }

            val intent = Intent(mContext, BlackNameListActivity::class.java).putExtra("title", title)
            mContext.startActivity(intent)
        }
    }

    private var title = ""

    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment: MineBlackNameFragment

    private val mList = arrayListOf<MineBlackNameFragment>()

    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Stored before super.onCreate so the title is ready for setup; when no title is passed,
        // newInstance supplies 黑名单.
        title = intent.getStringExtra("title")


        super.onCreate(savedInstanceState)

    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {

        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        initData()
        initViewpager()
    }

    /**
     *  初始化ViewPager
     */
    private fun initViewpager() {

        // Cleared first so that a second call to initViewpager does not add a duplicate fragment.
        mList.clear()
        mFragment = (MineBlackNameFragment.newInstance())
        mList.add(mFragment)


        // Set to the page count, here 1, so the single page is never dropped when off screen.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter


    }


    private fun initData() {


    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun initPresenter() {

    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
    }

    override fun showLoading(requestType: Int) {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }

}
