/*
 * Hosts a login screen. The launching intent carries a title, an entry type and a deal type, which
 * onCreate copies into fields. initViewpager then passes them to a single LoginFragment shown in a
 * ViewPager. initView sets up the header so its back controls are hidden and its right-hand text
 * closes the activity, then builds the pager. The loading and failure callbacks from the base
 * activity do nothing here.
 */
package cyvevel.hzy.app.login

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

class LoginDealActivity : AppBaseActivity() {
    private var mFragment: LoginFragment? = null
    private val mList = ArrayList<LoginFragment>()
    private var mAdapter: FragmentAdapter? = null
    private var title = ""
    private var dealType = 0
    private var entryType = 0
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    companion object {
        /**
         * Starts the activity instead of returning an instance; the three values travel as intent
         * extras under the same keys that onCreate reads back.
         */
        fun newInstance(mContext: Context, title: String, entryType: Int, dealType: Int) {
            mContext.startActivity(Intent(mContext, LoginDealActivity::class.java).putExtra("entryType", entryType)
                .putExtra("title", title)
                .putExtra("dealType", dealType)
            )

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate so the fields already hold them if the base
        // class builds views during creation; a missing int extra keeps the field's default of 0.
        dealType = intent.getIntExtra("dealType", dealType)
        entryType = intent.getIntExtra("entryType", entryType)
        title = intent.getStringExtra("title")
        super.onCreate(savedInstanceState)

    }



    override fun onResume() {
        super.onResume()

    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun initView() {
        val layoutHeader = findViewById<LayoutHeader>(R.id.layout_header)

        // Both back controls are hidden, so the drawable and text set on backText below stay
        // invisible unless its visibility is changed.
        layoutHeader.backImg.visibility = View.GONE
        layoutHeader.backText.visibility = View.GONE

        layoutHeader.backText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.zc_syb, 0, 0, 0)
        layoutHeader.backText.text = "返回"

        layoutHeader.fabiaoText.visibility = View.VISIBLE
        layoutHeader.fabiaoText.text = "登录"
        layoutHeader.fabiaoText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.zc_xyb, 0)
        layoutHeader.fabiaoText.setOnClickListener {
            // Returns early when AppUtil flags the tap as a fast click, so that tap is ignored.
            if (AppUtil.isFastClick()) return@setOnClickListener
            finish()

        }
        initData()
        initViewpager()

    }

    private fun initViewpager() {
        // Clearing first stops a repeat call from adding a second fragment.
        mList.clear()
        mFragment = LoginFragment.newInstance(entryType, dealType, title)


        mList.add(mFragment!!)

        val viewpager = findViewById<ViewPager>(R.id.viewpager)
        // Sized to the list so every page stays in memory; with the single fragment the limit is
        // 1.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter

    }

    private fun initData() {

    }

    override fun initPresenter() {

    }


    /**
     * 显示加载中
     */
    override fun showLoading(requestType: Int) {

    }

    /**
     * 隐藏加载中
     */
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
