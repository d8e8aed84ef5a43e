/*
 * Shows the account and security settings screen: the bound phone number, masked, and entries that
 * open the phone-binding, password, safety-guide and account-cancellation screens. initView reads
 * the phone through mContext.getPhone() and wires each row's click listener. Each row first checks
 * AppUtil.isFastClick(). Cancellation shows a confirmation dialog before opening its screen. Other
 * screens should enter through newInstance, which starts this activity only when
 * isNoLoginToLogin() returns true.
 */
package cyvevel.hzy.app.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.SmartRefreshLayout

import hzy.app.networklibrary.basbean.BaseParams
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getPhone
import hzy.app.networklibrary.view.LayoutHeader
import hzy.app.networklibrary.view.LayoutTextWithContent

import cyvevel.hzy.app.R
import cyvevel.hzy.app.base.AppBaseActivity
import cyvevel.hzy.app.util.isNoLoginToLogin

class ZhanghaoAnquanActivity : AppBaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.setting_activity_zhanghao_anquan
    }

    override fun initPresenter() {

    }

    override fun showLoading(requestType: Int) {

    }

    override fun showFail(params: BaseParams?, error: String?) {

    }

    /**
     * The root LinearLayout doubles as the layout used for the empty state.
     */
    override fun getEmptyLayout(): View {
        return findViewById<LinearLayout>(R.id.root_layout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun onPause() {
        super.onPause()
    }
    override fun initView() {
        var header = findViewById<LayoutHeader>(R.id.layout_header)
       header.setTitle("账号与安全")
        // Mask the middle digits of the bound phone number
        var mobile = mContext.getPhone().let {
            // Only numbers longer than seven characters are masked: "13812345678" keeps its first
            // 3 and last 4 characters and becomes "138****5678", while a value of seven characters
            // or fewer, including an empty one, is shown unchanged.
            if(it.length>7){
                it.subSequence(0,3).toString().plus("****").plus(it.substring(it.length-4))
            }else{
                it
            }
        }

        findViewById<LayoutTextWithContent>(R.id.bangdingshouji).setContentStr(mobile)
        findViewById<LayoutTextWithContent>(R.id.bangdingshouji).setOnClickListener{
          // The click is dropped whenever AppUtil.isFastClick() returns true; the same guard is on
          // every row below.
          if (AppUtil.isFastClick()) return@setOnClickListener
            UpdateBindPhoneActivity.newInstance(mContext);
        }
        findViewById<LayoutTextWithContent>(R.id.mimashezih).setOnClickListener{
            if (AppUtil.isFastClick()) return@setOnClickListener
            UpdatePwdActivity.newInstance(mContext);
        }
        findViewById<LayoutTextWithContent>(R.id.anquanzhinan).setOnClickListener{
            if (AppUtil.isFastClick()) return@setOnClickListener
            AnquanzhinanActivity.newInstance(mContext);
        }
        findViewById<LayoutTextWithContent>(R.id.zhuxiaozhanghao).setOnClickListener{
            if (AppUtil.isFastClick()) return@setOnClickListener
            // Cancellation takes two steps: the tip dialog opens first, and ZhuxiaoAppActivity
            // starts only from its confirm callback. The qualified this@ZhanghaoAnquanActivity
            // picks the activity's mContext, because inside apply and the listener object the
            // receivers are the dialog and the listener.
            ZhuxiaoTipDialogFragment.newInstance().apply {
                mOnDismissListener = object : BaseDialogFragment.OnDismissListener{
                    override fun onConfirmClick() {
                        ZhuxiaoAppActivity.newInstance(this@ZhanghaoAnquanActivity.mContext)
                    }
                }
            }.show(supportFragmentManager, ZhuxiaoTipDialogFragment::class.java.name)
        }
    }

    override fun hideLoading(isSuccess: Boolean, params: BaseParams?, srl: SmartRefreshLayout?, error: String?) {

    }
    companion object {
        fun newInstance(mContext: BaseActivity){
            // If isNoLoginToLogin() returns false, this method starts nothing.
            if(mContext.isNoLoginToLogin())
            {
                mContext.startActivity(Intent(mContext, ZhanghaoAnquanActivity::class.java))
            }
        }
    }
}
