/*
 * Lets the user flip one personalization switch whose value is stored through
 * getGexinghuaXuanxiang and setGexinghuaXuanxiang. initView loads the stored value into
 * tuisong_tb. onPause writes the switch back and posts a RefreshMainListEvent only when the new
 * value differs from the stored one.
 */
package cyvevel.hzy.app.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.util.EventBusUtil
import hzy.app.networklibrary.util.getGexinghuaXuanxiang
import hzy.app.networklibrary.util.setGexinghuaXuanxiang

import kotlinx.android.synthetic.main.setting_activity_gexinghua.*

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.main.PersonListFragment

class GexinghuaActivity : AppBaseActivity() {

    companion object {
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, GexinghuaActivity::class.java))
        }
    }

    override fun initPresenter() {
    }

    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun showLoading(requestType: Int) {
    }

    override fun hideLoading(
        isSuccess: Boolean,
        params: BaseParams?,
        srl: SmartRefreshLayout?,
        error: String?
    ) {
    }

    override fun showFail(params: BaseParams?, error: String?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private var isFirstResume = true

    override fun onPause() {
        super.onPause()
        // The stored value must be read before it is overwritten. For example, stored false with
        // the switch on counts as a change and posts one refresh event, while pausing again with
        // the switch unchanged posts nothing.
        val isChanged = getGexinghuaXuanxiang(mContext) != tuisong_tb.isChecked
        setGexinghuaXuanxiang(mContext, tuisong_tb.isChecked)
        if (isChanged){
            EventBusUtil.post(PersonListFragment.RefreshMainListEvent())
        }
    }

    override fun initView() {
        layout_header.setTitle("个性化选项")
        tuisong_tb.isChecked = getGexinghuaXuanxiang(mContext)
    }

    override fun onResume() {
        super.onResume()
        isFirstResume = false
    }

    override fun getLayoutId(): Int {
        return R.layout.setting_activity_gexinghua
    }

}
