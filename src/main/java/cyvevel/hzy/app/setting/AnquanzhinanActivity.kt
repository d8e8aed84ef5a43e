/*
 * Shows a titled page backed by XieyiPresenter, whose empty-layout states follow one request type.
 * Loading shows the empty loader, success swaps in the content view, and failure shows the fail
 * view. The title comes from the title extra, which newInstance defaults to a fixed string. It is
 * read in onCreate so that initView can put it in the header. showFail and showSuccessEntity both
 * pass through hideLoading.
 */
package cyvevel.hzy.app.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseDataBean
import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseResponse
import hzy.app.networklibrary.util.showToast

import kotlinx.android.synthetic.main.setting_activity_anquanzhinan.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.presenter.XieyiPresenter

class AnquanzhinanActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: Context, title: String = "安全指南") {
            mContext.startActivity(Intent(mContext, AnquanzhinanActivity::class.java).putExtra("title", title))
        }
    }

    private val requestTypeXieyi = 1
    private var title = ""

    override fun initPresenter() {
        basePresenter = XieyiPresenter(mContext, this)
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun showLoading(requestType: Int) {
        showLoading(requestType, true)
    }

    /**
     * Only requestTypeXieyi changes the view; a null or different type does nothing. Hiding
     * without success does not replace the empty loader, which leaves hideLoading to put the fail
     * view in its place.
     */
    private fun showLoading(requestType: Int?, isShow: Boolean, isSuccess: Boolean = false) {
        when (requestType) {
            requestTypeXieyi -> {
                if (isShow)
                    showEmptyLoading()

                if (!isShow && isSuccess)
                    showEmptyContentView()
            }
            else -> {
            }
        }
    }

    override fun hideLoading(
        isSuccess: Boolean,
        params: BaseParams?,
        srl: SmartRefreshLayout?,
        error: String?,
    ) {
        srl?.finishRefresh(isSuccess)
        srl?.finishLoadmore(isSuccess)
        showLoading(params?.requestType, false, isSuccess)

        if (!isSuccess) {
            // A failed xieyi request leaves the empty loader visible, so its error goes to the
            // fail view rather than a toast. A failure with a message while the empty loader is
            // hidden shows that message as a toast.
            if (!emptyLoadingIsVisible() && !error.isNullOrEmpty())
                mContext.showToast(error)

            when (params?.requestType) {
                requestTypeXieyi -> showEmptyFailView(error)
                else -> {
                }
            }
        }
    }

    override fun showFail(params: BaseParams?, error: String?) {
        hideLoading(false, params, null, error)
    }

    override fun showSuccessEntity(params: BaseParams?, t: BaseResponse<BaseDataBean>) {
        hideLoading(true, params, null, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so the field is already set when the base class runs its
        // creation setup.
        title = intent.getStringExtra("title")
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        layout_header.setTitle(title)
        initData()
    }

    private fun getPresenter() = basePresenter as? XieyiPresenter
    private fun initData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.setting_activity_anquanzhinan
    }
}
