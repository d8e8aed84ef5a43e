/*
 * Shows a screen with two tappable views, nansheng and nvsheng, that store a sex value through
 * setSexTemp (0 for nansheng, 1 for nvsheng) and then open MainActivity. AppUtil.isFastClick
 * filters out rapid repeated taps. The AppBaseActivity overrides supply the layout and use
 * root_layout as the empty layout.
 */
package cyvevel.hzy.app.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.setSexTemp
import kotlinx.android.synthetic.main.common_activity_select_sex.*
import cyvevel.hzy.app.MainActivity
import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity

class SelectSexActivity : AppBaseActivity() {


    companion object {

        /**
         * Starts the screen from any Context with a plain Intent that has no extras.
         */
        fun newInstance(mContext: Context) {
            mContext.startActivity(Intent(mContext, SelectSexActivity::class.java))
        }
    }


    override fun getEmptyLayout(): View {
        return root_layout
    }

    override fun getLayoutId(): Int {
        return R.layout.common_activity_select_sex
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onResume() {
        super.onResume()

    }

    override fun initPresenter() {

    }

    override fun initView() {
        layout_header.setTitle("")
        nansheng.setOnClickListener {
            if (!AppUtil.isFastClick()) {
                // The value is stored before MainActivity is started, so it is already set when
                // that screen opens. This activity does not finish, so it stays on the back stack.
                mContext.setSexTemp(0)
                MainActivity.newInstance(mContext)
            }
        }
        nvsheng.setOnClickListener {
            if (!AppUtil.isFastClick()) {
                mContext.setSexTemp(1)
                MainActivity.newInstance(mContext)
            }
        }
    }
}
