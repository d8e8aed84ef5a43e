/*
 * Shows a single PyqFragment inside a view pager, built from the object id given at launch and the
 * fixed first argument 30. The title and object id come from extras read before super.onCreate.
 * initView sets the header title first and then fills the pager. Callers launch the screen through
 * newInstance, which starts it only when the caller's isNoLoginToLogin check returns true.
 */
package cyvevel.hzy.app.mine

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
import cyvevel.hzy.app.main.PyqFragment
import cyvevel.hzy.app.util.isNoLoginToLogin

class UserDongtaiListActivity:AppBaseActivity() {
    override fun initPresenter() {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }

    override fun showLoading(requestType: Int) {
    }

    private var objectId=0
    private var title=""
    override fun onCreate(savedInstanceState: Bundle?) {
        title=intent.getStringExtra("title")
        // A missing objectId extra leaves the default of 0, which is still passed to the fragment.
        objectId=intent.getIntExtra("objectId",objectId)
        super.onCreate(savedInstanceState)
    }


    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        layout_header.setTitle(title)
        initData()
        initViewpager()
    }

    /**
     * initViewpager clears this list before adding its single fragment, so it never holds more
     * than one entry.
     */
    private val mList = ArrayList<PyqFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment : PyqFragment
    private fun initViewpager() {

        mList.clear()
        // The fragment is also kept in mFragment, so it can be reached without going through the
        // adapter; objectId comes from the launch extras.
        mFragment = PyqFragment.newInstance(30,objectId)
        mList.add(mFragment)
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }
    override fun getEmptyLayout(): View {
        return root_layout
    }
    companion object {
        /**
         * When callers omit title, the default header text is used; if the login check returns
         * false, no activity is started.
         */
        fun newInstance(mContext: BaseActivity, objectId:Int, title:String="最新动态") {
            if(mContext.isNoLoginToLogin())
                mContext.startActivity(
                        Intent(mContext, UserDongtaiListActivity::class.java)
                                .putExtra("title",title)
                                .putExtra("objectId",objectId)
                )
        }
    }

}
