/*
 * Shows the people lists of one user (objectId): the 关注 and 粉丝 entry types share a two-tab
 * ViewPager opened on the matching tab, and every other entry type shows one MineFansCareFragment
 * under the passed title. The intent extras are read in onCreate before super.onCreate, so they
 * are in place for whatever the base class runs during it. initView then sets the header, adds the
 * @ picker's confirm action and builds the pager. The unread badge is set from unReadNum when the
 * pager is built and later through updateUnreadNumTip.
 */
package cyvevel.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.chatlibrary.chat.PublishEvent
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.showToast
import kotlinx.android.synthetic.main.common_activity_tab_viewpager_withback_hor.*
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.util.isNoLoginToLogin

/**
 * 关注、粉丝
 */
class FansCareListActivity : AppBaseActivity() {

    companion object {
        /**
         * entryType: MineFansCareFragment.ENTRY_TYPE_*; 0 关注 and 1 粉丝 open the two tabs, other
         * types one list. ateValue "@" makes the list a picker whose confirm posts PublishEvent.
         */
        fun newInstance(mContext: BaseActivity, objectId: Int, entryType: Int = 0, title: String = "",
                        ateValue: String = "", unReadNum: Int = 0) {
            // The activity is started only when isNoLoginToLogin returns true; every argument
            // travels as an extra that onCreate reads back.
            if (mContext.isNoLoginToLogin()) {
                mContext.startActivity(
                    Intent(
                        mContext,
                        FansCareListActivity::class.java
                    ).putExtra("objectId", objectId)
                        .putExtra("unReadNum", unReadNum)
                        .putExtra("entryType", entryType)
                        .putExtra("title", title)
                        .putExtra("ateValue", ateValue)
                )
            }
        }
    }

    /**
     * User whose lists are shown; passed unchanged to every fragment this page creates.
     */
    private var objectId = 0

    private var unReadNum = 0
    /**
     * In the two-tab case this is also the tab index: 0 selects the first tab, 1 the second.
     */
    private var entryType = 0
    private var title = ""
    /**
     * Non-empty for the @ picker; copied into each PublishEvent the confirm button posts.
     */
    private var ateValue = ""

    /**
     * 关注/粉丝 show as two tabs; every other list type shows alone.
     */
    private fun isTabs() = entryType == MineFansCareFragment.ENTRY_TYPE_CARE || entryType == MineFansCareFragment.ENTRY_TYPE_FANS

    override fun onCreate(savedInstanceState: Bundle?) {
        // The defaults are the fields' own initial values, so a missing int extra keeps 0 and a
        // missing string becomes empty.
        unReadNum = intent.getIntExtra("unReadNum", unReadNum)
        objectId = intent.getIntExtra("objectId", objectId)
        entryType = intent.getIntExtra("entryType", entryType)
        title = intent.getStringExtra("title") ?: ""
        ateValue = intent.getStringExtra("ateValue") ?: ""
        // Extras are read first so they are set before anything super.onCreate triggers.
        super.onCreate(savedInstanceState)
    }

    override fun getEmptyLayout(): View? {
        return root_layout
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        // Tabs carry their own titles, so the header title stays empty in the two-tab case.
        layout_header.setTitle(if (isTabs()) "" else title)
        if (entryType == MineFansCareFragment.ENTRY_TYPE_FRIEND_ATE) {
            // @ picker: confirm sends each ticked person back to the editor that opened it.
            layout_header.getFabiaoText().visibility = View.VISIBLE
            layout_header.getFabiaoText().text = "确定"
            layout_header.getFabiaoText().setOnClickListener {
                if (AppUtil.isFastClick()) return@setOnClickListener
                // The picker has a single fragment at index 0; if it is not a MineFansCareFragment
                // the click does nothing.
                val fragment = mList.firstOrNull() as? MineFansCareFragment ?: return@setOnClickListener
                // isSelectBase marks ticked rows; with none ticked a toast asks for a choice and
                // the page stays open.
                val listSelect = fragment.mList.filter { it.isSelectBase }
                if (listSelect.isEmpty()) {
                    showToast("请选择好友")
                    return@setOnClickListener
                }
                // One event per ticked person, each with entryType as its type; for example three
                // ticks post three events and then the page closes.
                for (item in listSelect) {
                    EventBusUtil.post(PublishEvent().apply {
                        type = entryType
                        ateId = item.userId
                        ateName = item.nickname ?: ""
                        this.ateValue = this@FansCareListActivity.ateValue
                    })
                }
                finish()
            }
        }
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, view_temp_common, true, true)
        initData()
        initViewpager()
    }

    /**
     * 更新 未读消息
     */
    fun updateUnreadNumTip(unReadNum: Int) {
        // Stored so the field matches the badge; a count of 0 or below hides it.
        this.unReadNum = unReadNum
        if (unReadNum > 0) {
            unread_num_tip_text.visibility = View.VISIBLE
            unread_num_tip_text.text = unReadNum.toString()
        } else {
            unread_num_tip_text.visibility = View.GONE
        }
    }

    /**
     * Fragments in pager order; cleared at the start of initViewpager so a rebuild never appends
     * to an old set.
     */
    private val mList = ArrayList<BaseFragment>()

    /**
     * Assigned only in the two-tab branch; the single-list branch gives the pager its adapter
     * without storing it here.
     */
    private lateinit var mAdapter: FragmentAdapter

    private fun initViewpager() {
        mList.clear()
        val list = ArrayList<String>()
        if (!isTabs()) {
            // One list (互相喜欢, @ 好友, 访客, 喜欢): no tabs.
            list.add(title)
            mList.add(MineFansCareFragment.newInstance(entryType, objectId, ateValue = ateValue))
            // Tabs and badge are hidden because a single list needs neither.
            tab_layout.visibility = View.GONE
            viewpager.adapter = FragmentAdapter(supportFragmentManager, mList, list)
            unread_num_tip_text.visibility = View.GONE
            return
        }
        list.add("我关注的")
        list.add("关注我的")
        // Types 0 and 1 are fixed here rather than taken from entryType, so both tabs exist in
        // this order whichever one opened the page.
        mList.add(MineFansCareFragment.newInstance(0, objectId))
        mList.add(MineFansCareFragment.newInstance(1, objectId))
        // Keeps both pages alive, so switching tabs does not recreate a fragment.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList, list)
        viewpager.adapter = mAdapter
        tab_layout.setupWithViewPager(viewpager)
        // 关注 opens on the first tab, 粉丝 on the second.
        viewpager.currentItem = entryType
        // Same badge rule as updateUnreadNumTip, applied to the count that came with the intent.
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
