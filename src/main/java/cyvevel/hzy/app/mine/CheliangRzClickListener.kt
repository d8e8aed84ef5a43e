/*
 * Sends a tap on the vehicle verification entry to the right screen or dialog, based on the user's
 * identity and car verification records in `info`. The checks run in a fixed order: identity
 * verified, then car payment, then car review status. Each branch does one of three things. It
 * opens UploadInfoActivity with code 21, it shows a tip dialog, or it shows a status dialog whose
 * dismiss path asks for confirmation before calling `activity.requestDeleteRenzheng(21)`.
 */
package cyvevel.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.login.LoginRegisterTabLayoutActivity

class CheliangRzClickListener(val activity: MineRenzhengActivity, val info: PersonInfoBean) : View.OnClickListener {
    override fun onClick(v: View) {
        // Taps that come too close together are ignored, so a double tap cannot open two dialogs
        // or activities.
        if (AppUtil.isFastClick()) {
            return
        }
        // Either a missing identity record (id 0) or any status other than 1 blocks car
        // verification. For example, id 5 with status 0 still shows this tip.
        if (info.authenticationIdentityInfo.id == 0 || info.authenticationIdentityInfo.status != 1) {
            val tip = AppTipDialogFragment
                    .newInstance("车辆认证前应先完成实名认证", true, true, "去认证", "取消", R.color.main_color, R.color.black, true)
            tip.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    // Confirming the tip opens the login/register screen with arguments 9 and 0
                    // instead of the car flow.
                    LoginRegisterTabLayoutActivity.newInstance(activity.mContext, 9, 0)
                }
            }
            tip.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
            return
        }
        // Payment is checked before review status, so an unpaid record goes to the upload screen
        // whatever its status.
        if (info.authenticationCarInfo.paymentStatus != 1) {
            UploadInfoActivity.newInstance(activity.mContext, 21, "车辆认证", true)
            return
        }
        if (info.authenticationCarInfo.status == 0) {
            // A status-0 record with no id or no real-person photo is treated as unfinished and
            // reopens upload. Otherwise it is shown as under review.
            if (info.authenticationCarInfo.id == 0 || info.authenticationCarInfo.realPersonPhoto.isNullOrEmpty()) {
                UploadInfoActivity.newInstance(activity.mContext, 21, "车辆认证", true)
            } else {
                AppTipDialogFragment
                        .newInstance("您的车辆认证正在审核中，请耐心等待审核结果，审核完成后，我们将会给您发送系统通知，请注意查看系统消息。", true, true, "确定", "取消",
                                R.color.black, R.color.black, true)
                        .show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
        } else if (info.authenticationCarInfo.status == 1) {
            // The same updateTime value is passed in all three time slots.
            val fangchanRenzTipDialogFragment = FangchanRenzTipDialogFragment.
                    newInstance(21, info.authenticationCarInfo.updateTime,
                            info.authenticationCarInfo.updateTime, info.authenticationCarInfo.updateTime, info.authenticationCarInfo.isExpire)
            fangchanRenzTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    UploadInfoActivity.newInstance(activity.mContext, 21, "车辆认证", true)
                }

                override fun onDismissClick() {
                    // The status dialog's alpha is adjusted before the delete confirmation is
                    // stacked on top of it.
                    fangchanRenzTipDialogFragment.setClearAlpha(false)
                    val tip = AppTipDialogFragment
                            .newInstance("确定删除车辆认证吗？")
                    tip.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            // Deletion happens only after this second confirmation, and it passes
                            // the code 21 rather than the record id.
                            activity.requestDeleteRenzheng(21)
                        }
                    }
                    tip.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
                }
            }
            fangchanRenzTipDialogFragment.show(activity.supportFragmentManager, FangchanRenzTipDialogFragment::class.java.name)
        } else {
            // Any other status value, such as 2, falls back to the upload screen.
            UploadInfoActivity.newInstance(activity.mContext, 21, "车辆认证", true)
        }
    }
}
