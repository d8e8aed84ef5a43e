package cyvevel.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.AppUtil
import kotlinx.android.synthetic.main.common_activity_tab_viewpager_withback_hor.*
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.util.isNoLoginToLogin

/**
 * 关注、粉丝
 */
class FansCareListActivity2 : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: BaseActivity, objectId: Int, unReadNum: Int = 0) {
            // The activity is started only when isNoLoginToLogin returns true.
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(
                    Intent(
                        mContext,
                        FansCareListActivity2::class.java
                    ).putExtra("objectId", objectId)
                        .putExtra("unReadNum", unReadNum)
                )
            }
        }
    }

    private var objectId = 0

    private var unReadNum = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate so objectId and unReadNum are already set if the
        // base class's setup reads them.
        unReadNum = intent.getIntExtra("unReadNum", unReadNum)
        objectId = intent.getIntExtra("objectId", objectId)
        super.onCreate(savedInstanceState)
    }

    override fun getEmptyLayout(): View? {
        return root_layout
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        layout_header.setTitle("")
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, view_temp_common, true, true)
        initData()
        initViewpager()
    }

    /**
     * 更新 未读消息
     */
    fun updateUnreadNumTip(unReadNum: Int) {
        this.unReadNum = unReadNum
        if (unReadNum > 0) {
            unread_num_tip_text.visibility = View.VISIBLE
            unread_num_tip_text.text = unReadNum.toString()
        } else {
            unread_num_tip_text.visibility = View.GONE
        }
    }

    private val mList = ArrayList<BaseFragment>()

    private lateinit var mAdapter: FragmentAdapter

    private fun initViewpager() {
        // Cleared first so a repeated call does not append a second pair of pages.
        mList.clear()
        val list = ArrayList<String>()
        list.add("我关注的")
        list.add("关注我的")
        // Type 0 pairs with the first title and type 1 with the second, so both lists must keep
        // the same order.
        mList.add(MineFansCareFragment.newInstance(0, objectId))
        mList.add(MineFansCareFragment.newInstance(1, objectId))
        // With two pages, a limit equal to the page count keeps both fragments alive while
        // switching tabs.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList, list)
        viewpager.adapter = mAdapter
        tab_layout.setupWithViewPager(viewpager)
        // A count of zero or less hides the badge.
        if (unReadNum > 0) {
            unread_num_tip_text.visibility = View.VISIBLE
            unread_num_tip_text.text = unReadNum.toString()
        } else {
            unread_num_tip_text.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_tab_viewpager_withback_hor
    }

    override fun initPresenter() {
    }
}
