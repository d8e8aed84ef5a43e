/*
 * Shows a screen whose setup only sets its header title. The loading, failure and hide-loading
 * callbacks are overridden with empty bodies, so nothing here reacts to them. newInstance starts
 * the screen from any Context with a plain Intent that carries no extras.
 */
package cyvevel.hzy.app.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams

import kotlinx.android.synthetic.main.setting_activity_xinxi_anquan.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

/**
 *    desc   :  信息安全
 */
class XinxiAnquanActivity : AppBaseActivity() {

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.setting_activity_xinxi_anquan
    }

    override fun initPresenter() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun showLoading(requestType: Int) {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }

    override fun hideLoading(
        isSuccess: Boolean,
        params: BaseParams?,
        srl: SmartRefreshLayout?,
        error: String?
    ) {
    }

    override fun onPause() {
        super.onPause()
    }

    override fun initView() {
        layout_header.setTitle("信息安全")
    }

    companion object {
        /**
         * Uses the given Context directly, with no login check, unlike UpdatePwdActivity's entry
         * point, which needs a BaseActivity.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, XinxiAnquanActivity::class.java))
        }
    }
}
