/*
 * Decides where a tap on the vehicle certification entry leads, based on the identity and vehicle
 * certification data in the given PersonInfoBean. An approved identity record comes first; after
 * that the vehicle record's payment status and review status choose between a status dialog, the
 * upload form and an in-review notice. Dialog buttons are handled by separate dismiss listeners
 * that are given this listener.
 */
package cyvevel.hzy.app.mine

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppTipDialogFragment

class CheliangClickListener(
    val activity: MineMoreRenzhengActivity,
    private val info: PersonInfoBean
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Returns early when AppUtil reports a fast click, so rapid repeated taps do not open the
        // same dialog or screen more than once.
        if (AppUtil.isFastClick()) return
        // A missing identity record has id 0, and any status other than 1 also falls through to
        // the real-name prompt in the outer else branch.
        if (info.authenticationIdentityInfo.id != 0 && info.authenticationIdentityInfo.status == 1) {
            //有身份证信息且已通过
            if (info.authenticationCarInfo.paymentStatus == 1) {
                when (info.authenticationCarInfo.status) {
                    1 -> {
                        // Status 1 shows the certification result dialog with code 21, and
                        // updateTime is passed for all three time arguments.
                        FangchanRenzTipDialogFragment.newInstance(
                            21,
                            info.authenticationCarInfo.updateTime,
                            info.authenticationCarInfo.updateTime,
                            info.authenticationCarInfo.updateTime,
                            info.authenticationCarInfo.isExpire
                        ).apply {
                            mOnDismissListener = RenzhengVehicleDismissListener(
                                this@CheliangClickListener,
                                this
                            )
                        }.show(activity.supportFragmentManager, FangchanRenzTipDialogFragment::class.java.name)
                    }
                    0 -> {
                        // With status 0, a record id of 0 or an empty or null real-person photo is
                        // treated as incomplete and reopens the form; otherwise the in-review
                        // notice is shown.
                        if (info.authenticationCarInfo.id == 0 || info.authenticationCarInfo.realPersonPhoto.isNullOrEmpty()) {
                            UploadInfoActivity.newInstance(
                                activity.mContext,
                                21,
                                "车辆认证",
                                true
                            )
                        } else {
                            AppTipDialogFragment.newInstance(
                                "您的车辆认证正在审核中，请耐心等待审核结果，审核完成后，我们将会给您发送系统通知，请注意查看系统消息。",
                                true,
                                true,
                                "确定",
                                "取消",
                                R.color.black,
                                R.color.black,
                                true
                            ).show(
                                activity.supportFragmentManager,
                                AppTipDialogFragment::class.java.name
                            )
                        }
                    }
                    else -> {
                        // Any status other than 0 or 1 also reopens the upload form, with the same
                        // code and title as the other branches.
                        UploadInfoActivity.newInstance(
                            activity.mContext,
                            21,
                            "车辆认证",
                            true
                        )
                    }
                }

            } else {
                UploadInfoActivity.newInstance(
                    activity.mContext,
                    21,
                    "车辆认证",
                    true
                )
            }
        } else {
            // Reached when identity verification is absent or not approved; what its confirm
            // button does is left to RenzhengLoginDismissListener.
            AppTipDialogFragment.newInstance(
                "车辆认证前应先完成实名认证",
                true,
                true,
                "去认证",
                "取消",
                R.color.main_color,
                R.color.black,
                true
            ).apply {
                mOnDismissListener = RenzhengLoginDismissListener(
                    this@CheliangClickListener
                )
            }.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }
}
