/*
 * Shows a screen whose header title comes from the "title" extra. newInstance puts the title into
 * the intent, and onCreate copies it into the title field. initView then puts the title on the
 * header and applies full-screen immersion with dark status-bar text.
 */
package cyvevel.hzy.app.mine

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.view.View

import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.view.LayoutHeader

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

class AnquanzhongxinActivity : AppBaseActivity() {
    companion object {

        fun newInstance(mContext: Context, title: String = "") {


            val intent = Intent(mContext, AnquanzhongxinActivity::class.java).putExtra("title", title)
            mContext.startActivity(intent)
        }
    }

    private var title = ""
    override fun getEmptyLayout(): View {
        return findViewById<NestedScrollView>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read before super.onCreate, so title is already set if the base setup reaches initView.
        // newInstance always supplies this extra and defaults it to an empty string.
        title = intent.getStringExtra("title")
        super.onCreate(savedInstanceState)

    }

    override fun onResume() {
        super.onResume()
    }

    override fun initView() {

        findViewById<LayoutHeader>(R.id.layout_header).setTitle(title)
        AppUtil.setFullScreenAndMarginImmersion(
            immersionBar(), mContext, findViewById<LayoutHeader>(R.id.layout_header), isStatusBarDarkFont = true,
            isLayoutBlack = false
        )
        initData()
    }

    /**
     *  数据
     */
    private fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.mine_activity_anquanzhongxin
    }

    override fun initPresenter() {

    }

}
