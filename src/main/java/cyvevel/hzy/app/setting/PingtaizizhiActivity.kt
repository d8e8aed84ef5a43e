/*
 * Shows a static screen titled with the platform credentials label, in which tapping the zizhi_1
 * view opens the bundled drawable ptzz through clickSinglePhoto. The loading, hide and fail
 * overrides are empty, so any such callbacks from the base class do nothing on this screen.
 */
package cyvevel.hzy.app.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.clickSinglePhoto

import kotlinx.android.synthetic.main.setting_activity_pingtaizizhi.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

class PingtaizizhiActivity : AppBaseActivity() {

    override fun getLayoutId(): Int = R.layout.setting_activity_pingtaizizhi

    override fun getEmptyLayout(): View = root_layout

    companion object{
        fun newInstance(mContext: Context){
            mContext.startActivity(Intent(mContext, PingtaizizhiActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun showLoading(requestType: Int) {
    }

    override fun hideLoading(isSuccess: Boolean, baseParams: BaseParams?, swipeRefreshLayout: SmartRefreshLayout?, errorInfo: String?) {
    }

    override fun showFail(baseParams: BaseParams?, errorInfo: String?) {

    }

    override fun initPresenter() {

    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {

        layout_header.setTitle("平台资质")

        // A fast-click guard stops double taps from opening the viewer twice.
        zizhi_1.setOnClickListener {
            if (AppUtil.isFastClick()) {
                return@setOnClickListener
            }
            // The drawable's resource id is passed as a decimal string, not as a file path or URL.
            mContext.clickSinglePhoto(zizhi_1, R.drawable.ptzz.toString(),false)
        }

    }
}
