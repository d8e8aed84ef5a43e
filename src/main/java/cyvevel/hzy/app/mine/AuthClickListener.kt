/*
 * Routes a tap on property authentication according to the PersonInfoBean passed in. Identity
 * authentication must exist with status 1 first. After that, the property record's payment status
 * and review status choose between a review tip, a tip dialog with its own dismiss listener, or
 * UploadInfoActivity with code 20.
 */
package cyvevel.hzy.app.mine

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.login.LoginRegisterTabLayoutActivity

class AuthClickListener (val activity: MineRenzhengActivity,
                                  private var info: PersonInfoBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Fast repeat taps are ignored so that no dialog or screen opens twice.
        if (AppUtil.isFastClick()) {
            return
        }
        // An id of 0 or any status other than 1 blocks this step; confirming the tip opens the
        // login/register screen with arguments 9 and 0.
        if (info.authenticationIdentityInfo.id==0 || info.authenticationIdentityInfo.status!=1){
            val tipFragment = AppTipDialogFragment.newInstance("房产认证前应先完成实名认证", true,
                    true, "去认证", "取消",
                    R.color.main_color, R.color.black, true)
            tipFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    LoginRegisterTabLayoutActivity.newInstance(activity.mContext, 9, 0)
                }
            }
            tipFragment.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
            return
        }
        // Without paymentStatus 1 the review status is never consulted.
        if (info.authenticationRealestateInfo.paymentStatus==1) {
            when (info.authenticationRealestateInfo.status) {
                0 -> {
                    // Status 0 with an id and a real-person photo counts as already submitted, so
                    // only a tip is shown; otherwise the upload screen opens for a first
                    // submission.
                    if (info.authenticationRealestateInfo.id != 0 && !info.authenticationRealestateInfo.realPersonPhoto.isNullOrEmpty()) {//已经提交认证信息,等待审核
                        val tipFragment = AppTipDialogFragment.newInstance("您的房产认证正在审核中，请耐心等待审核结果，审核完成后，我们将会给您发送系统通知，请注意查看系统消息。", true,
                                true, "确定", "取消",
                                R.color.black, R.color.black, true)
                        tipFragment.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
                    } else {
                        // 第一次认证
                        UploadInfoActivity.newInstance(activity.mContext, 20, "房产认证", true)
                    }
                }
                1 -> {
                    val tipFragment = FangchanRenzTipDialogFragment.newInstance(20, info.authenticationRealestateInfo.updateTime, info.authenticationRealestateInfo.updateTime, info.authenticationRealestateInfo.updateTime, info.authenticationRealestateInfo.isExpire)
                    tipFragment.mOnDismissListener = HouseUploadDismissListener(this, tipFragment)
                    tipFragment.show(activity.supportFragmentManager, FangchanRenzTipDialogFragment::class.java.name)
                }
                else -> {
                    // Any status besides 0 and 1 reopens the upload screen.
                    UploadInfoActivity.newInstance(activity.mContext, 20, "房产认证", true)
                }
            }
        } else {
            UploadInfoActivity.newInstance(activity.mContext, 20, "房产认证", true)
        }
    }

}
