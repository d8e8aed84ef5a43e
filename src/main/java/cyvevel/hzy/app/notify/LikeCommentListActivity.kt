/*
 * Hosts one LikeCommentFragment in a single-page ViewPager under a header showing the passed
 * title. newInstance guards the entry first: it returns when isNoLoginToLogin() is false, and
 * users whose getVipStatusTequan() is 0 go to VipInfoActivity instead. Entry type and object id
 * travel as intent extras. onCreate reads them and initViewpager forwards them into the fragment,
 * which does all the loading itself.
 */
package cyvevel.hzy.app.notify

import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.getVipStatusTequan
import hzy.app.networklibrary.view.LayoutHeader

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.mine.VipInfoActivity
import cyvevel.hzy.app.util.isNoLoginToLogin

class LikeCommentListActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity, objectId:Int,entryType: Int, title: String) {
            val context = mContext
            // The login check runs before the VIP check, so a user who fails the login check never
            // reaches VipInfoActivity.
            if (context.isNoLoginToLogin().not()) return
            if (context.getVipStatusTequan() == 0) {
                VipInfoActivity.newInstance(mContext)
                return
            }
            context.startActivity(Intent(context, LikeCommentListActivity::class.java)
                    .putExtra("entryType", entryType)
                    .putExtra("objectId", objectId)
                    .putExtra("title", title))
        }
    }



    private var title: String = ""
    private var entryType: Int = 0
    private var objectId: Int = 0
    private var mAdapter: FragmentAdapter? = null
    private var mList: ArrayList<LikeCommentFragment> = arrayListOf()
    private var mFragment: LikeCommentFragment? = null

    /**
     * This screen makes no requests of its own, so its loading and failure callbacks stay empty,
     * and initPresenter sets no presenter.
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
        // The extras are read before super.onCreate, so title and the ids are already set for any
        // setup reached from it.
        title = intent.getStringExtra("title")
        // The current field values (0) act as defaults when an extra is missing.
        entryType = intent.getIntExtra("entryType", entryType)
        objectId = intent.getIntExtra("objectId", objectId)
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
        // isSearch is left at false, so the fragment requests its first page in its own initData.
        mFragment = LikeCommentFragment.newInstance(entryType,objectId) //初始化fragment
        mFragment?.run { mList.add(this) }

        // With a single page this limit is 1, which keeps that one fragment retained by the pager.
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
