/*
 * Shows the profile for one object id by placing a single UserInfoFragment3 in a view pager.
 * newInstance sets the objectId and eventType extras, which are read before super.onCreate and
 * handed unchanged to the fragment. initView first runs AppUtil's full-screen and margin setup on
 * the header, then builds the pager. Unlike UserDongtaiListActivity, newInstance starts this
 * screen without a login check.
 */
package cyvevel.hzy.app.mine

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.util.AppUtil

import kotlinx.android.synthetic.main.mine_activity_userinfo.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

class UserInfoActivity:AppBaseActivity() {
    override fun initPresenter() {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }

    override fun showLoading(requestType: Int) {
    }

    private var objectId=0
    private var eventType=""
    override fun onCreate(savedInstanceState: Bundle?) {
        // newInstance always puts eventType, using an empty string by default; a missing objectId
        // falls back to 0.
        eventType=intent.getStringExtra("eventType")
        objectId=intent.getIntExtra("objectId",objectId)
        super.onCreate(savedInstanceState)
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        // The full-screen and margin setup runs on layout_header, with both flags true, before any
        // page exists.
        AppUtil.setFullScreenAndMarginImmersion(immersionBar(), mContext, layout_header, true, true)
        initData()
        initViewpager()
    }

    /**
     * initViewpager clears this list before adding the one fragment, so it holds at most one
     * entry.
     */
    private val mList = ArrayList<UserInfoFragment3>()
    private lateinit var mAdapter: FragmentAdapter
    private lateinit var mFragment : UserInfoFragment3
    private fun initViewpager() {

        mList.clear()
        mFragment = UserInfoFragment3.newInstance(objectId,eventType)
        mList.add(mFragment)
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_userinfo
    }
    override fun getEmptyLayout(): View {
        return root_layout
    }
    companion object {
        /**
         * eventType is put even when it is empty, so onCreate always finds the key when the screen
         * is opened this way.
         */
        fun newInstance(mContext: BaseActivity, objectId:Int,eventType:String="") {
                mContext.startActivity(
                        Intent(mContext, UserInfoActivity::class.java)
                                .putExtra("eventType",eventType)
                                .putExtra("objectId",objectId)
                )
        }
    }

}
