/*
 * Hosts a single background-photo picker page. newInstance starts the screen with a header title
 * and an entry type, and onCreate copies both back from the intent. initView then sets the header
 * title and mounts one SelectBgPhotoFragment in a view pager. The fragment does the loading and
 * selection and finishes this screen itself, so the activity's loading and failure callbacks are
 * left empty.
 */
package cyvevel.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.view.LayoutHeader

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

// 用户背景图 选择列表
class SelectBgPhotoActivity : AppBaseActivity() {

    companion object {
        /**
         * Both extras are always put here, and onCreate reads them back under the same keys.
         */
        fun newInstance(mContext: Context, entryType: Int, title: String) {
            mContext.startActivity(Intent(mContext, SelectBgPhotoActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("entryType", entryType))
        }
    }

    private lateinit var mAdapter: FragmentAdapter

    private val mList = ArrayList<BaseFragment>()
    private var mFragment: BaseFragment? = null

    private var title: String = ""
    private var entryType = 0

    override fun getEmptyLayout(): View? {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The extras are read before super.onCreate so the fields are already set for any
        // base-class setup that runs inside it. A missing title extra would fail this non-null
        // assignment.
        title = intent.getStringExtra("title")
        entryType = intent.getIntExtra("entryType", 0)

        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun initView() {
        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        initData()
        initViewpager()
    }

    private fun initViewpager(){
        mList.clear()
        mFragment = SelectBgPhotoFragment.newInstance(0, false)
        mList.add(mFragment!!)
        // The off-screen limit equals the page count, so with the single page it is 1 and that
        // fragment is kept alive.
        findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager,mList)
        findViewById<ViewPager>(R.id.viewpager).adapter = mAdapter
    }

    private fun initData() {
    }

    override fun initPresenter() {
    }

    /**
     * 开始加载
     *
     * @param requestType
     */
    override fun showLoading(requestType: Int) {
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
    }

    /**
     * 请求数据失败
     *
     * @param error
     */
    override fun showFail(params: BaseParams?, error: String?) {
    }

}
