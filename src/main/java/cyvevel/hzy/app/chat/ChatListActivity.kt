/*
 * Shows the chat list screen as a one-page ViewPager that holds a single ChatFragment, and is
 * opened only through newInstance once the login check passes. initView runs the empty initData
 * step and then builds the pager; the loading, failure and presenter hooks are empty, so this
 * screen shows no loading or error state of its own.
 */
package cyvevel.hzy.app.chat

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity

import kotlinx.android.synthetic.main.common_activity_viewpager.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.util.isNoLoginToLogin

class ChatListActivity : AppBaseActivity() {
    private lateinit var mAdapter: FragmentAdapter
    private val mList = ArrayList<ChatFragment>()
    private lateinit var mFragment: ChatFragment
    companion object {
        fun newInstance(mContext: BaseActivity) {
            // The activity is started only when isNoLoginToLogin returns true; otherwise nothing
            // is launched from here.
            if (mContext.isNoLoginToLogin()){
                mContext.startActivity(Intent(mContext, ChatListActivity::class.java))
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    /**
     * The whole screen root from the synthetic layout import serves as the empty-state container.
     */
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun showLoading(requestType: Int) {

    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {

    }

    override fun showFail(params: BaseParams?, error: String?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        initData()
        initViewpager()
    }

    private fun initData() {

    }

    private fun initViewpager() {
        // Clearing first keeps exactly one fragment in the list if initViewpager runs again, so
        // the adapter never receives duplicates.
        mList.clear()
        layout_header.setTitle(getString(R.string.chat_list_title_text))
        mFragment = ChatFragment.newInstance()
        mList.add(mFragment)
        // The limit equals the page count (1 here), so every page stays alive; adding fragments to
        // mList raises it along with them.
        viewpager.offscreenPageLimit = mList.size
        // supportFragmentManager is used because these pages belong to the activity, whereas
        // ChatTabFragment nests its pager under childFragmentManager.
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    override fun initPresenter() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
