/*
 * Opens the system notification screen: a single-page ViewPager holding one NotifySysFragment
 * under a header with the given title, which has a default value. The activity makes no requests
 * of its own, so its loading and failure callbacks are empty. All data work happens inside the
 * fragment.
 */
package cyvevel.hzy.app.notify

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.view.LayoutHeader

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

class NotifySysActivity : AppBaseActivity() {

    companion object {
        /**
         * Only the title is passed, as an intent extra, and no login or VIP check runs before
         * starting.
         */
        fun newInstance(mContext: Context, title: String = "系统通知") {
            val context = mContext
            context.startActivity(Intent(context, NotifySysActivity::class.java).putExtra("title", title))
        }
    }



    private var title: String = ""
    private var mAdapter: FragmentAdapter? = null
    private var mList: ArrayList<NotifySysFragment> = arrayListOf()
    private var mFragment: NotifySysFragment? = null

    /**
     * Empty because no presenter is set up here and this activity issues no requests that could
     * report back.
     */
    override fun showLoading(requestType: Int) {

    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {

    }

    override fun getEmptyLayout(): View {
        return findViewById(R.id.root_layout)
    }

    override fun showFail(params: BaseParams?, error: String?) {

    }


    override fun initPresenter() {
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        // The title is read before super.onCreate, so it is set before any setup that
        // super.onCreate reaches.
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

    private fun initViewpager() {
        mList.clear()
        // The fragment takes no arguments, so every instance of it is set up the same way.
        mFragment = NotifySysFragment.newInstance() //初始化fragment
        mFragment?.run { mList.add(this) }

        // One page gives a limit of 1, which keeps the single fragment attached instead of letting
        // the pager recycle it.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

}
