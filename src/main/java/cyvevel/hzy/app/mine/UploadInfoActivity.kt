/*
 * Shows one certification or upload fragment inside a view pager, picked from the three extras
 * that the companion's newInstance packs and onCreate reads back. When the pay flag is set,
 * RenzhengPayFragment receives the title and entry type; otherwise the entry type alone selects
 * one of three fragments and the title goes to the header. The activity also handles the
 * screen-recording permission result, handing a granted result to MediaProjectionHelper to create
 * a virtual display, and it stops that helper's service in onDestroy.
 */
package cyvevel.hzy.app.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import hzy.app.networklibrary.adapter.FragmentAdapter
import hzy.app.networklibrary.base.BaseFragment
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.common_activity_viewpager.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.projection.utils.MediaProjectionHelper

class UploadInfoActivity : AppBaseActivity() {
    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_viewpager
    }

    override fun initPresenter() {
    }

    private var isRenzhengPay = false
    private var entryType = 0
    private var title = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate, so the fields are set before any setup the base
        // class starts from there; a missing boolean or int keeps the field default of false or 0.
        isRenzhengPay = intent.getBooleanExtra("isRenzhengPay", isRenzhengPay)
        entryType = intent.getIntExtra("entryType", entryType)
        title = intent.getStringExtra("title")
        super.onCreate(savedInstanceState)
    }


    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        initData()
        initViewpager()
    }

    private val mList = ArrayList<BaseFragment>()
    private lateinit var mAdapter: FragmentAdapter
    private fun initViewpager() {

        mList.clear()
        // The pay flag takes priority over entryType: when it is set, the header gets a fixed
        // title and entryType is only forwarded to the fragment.
        if (isRenzhengPay) {
            layout_header.setTitle("可婚认证")
            mList.add(RenzhengPayFragment.newInstance(title, entryType))
        } else {
            layout_header.setTitle(title)
            // An entryType that matches none of the three constants, such as the default 0, adds
            // nothing and leaves the pager with an empty list.
            when (entryType) {
                ENTRY_TYPE_FANGCHAN ->
                    mList.add(FangchanRzFragment.newInstance())
                ENTRY_TYPE_CHELIANG ->
                    mList.add(CheliangRzFragment.newInstance())
                ENTRY_TYPE_JIEHUN ->
                    mList.add(KehunRzFragment.newInstance())
            }
        }
        // The limit is kept equal to the list size, which here is one fragment or none.
        viewpager.offscreenPageLimit = mList.size
        mAdapter = FragmentAdapter(supportFragmentManager, mList)
        viewpager.adapter = mAdapter
    }

    private fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the shared MediaProjectionHelper service once the base class has finished its own
        // teardown.
        MediaProjectionHelper.getInstance().stopService(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // result of the screen recording permission request
        if (requestCode == 10086) {
            // Only a granted result passes the request code, result code and data on to
            // createVirtualDisplay; a refusal shows a toast instead.
            if (resultCode == Activity.RESULT_OK) {
                MediaProjectionHelper.getInstance().createVirtualDisplay(
                        requestCode,
                        resultCode,
                        data, true, true
                )
            } else {
                mContext.showToast("请同意屏幕录制")
            }
        }
    }

    companion object {
        /**
         * Codes compared against entryType in initViewpager and passed in by callers of
         * newInstance.
         */
        const val ENTRY_TYPE_FANGCHAN = 0x14
        const val ENTRY_TYPE_CHELIANG = 0x15
        const val ENTRY_TYPE_JIEHUN = 0x16
        /**
         * Starts the activity directly instead of returning an Intent, packing the three extras
         * that onCreate reads back under the same keys.
         */
        fun newInstance(
                mContext: Context
                , entryType: Int
                , title: String
                , isRenzhengPay: Boolean
        ) {
            mContext.startActivity(
                    Intent(mContext, UploadInfoActivity::class.java)
                            .putExtra("isRenzhengPay", isRenzhengPay)
                            .putExtra("entryType", entryType)
                            .putExtra("title", title)
            )
        }
    }

    /**
     * Holds a recorded file path, starting as an empty string until a caller sets it.
     */
    class RefreshLupingInfoEvent {
        var filePath: String = ""
    }
}
