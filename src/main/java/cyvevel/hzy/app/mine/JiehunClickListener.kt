/*
 * Decides what a tap on the canbemarriedAuth entry opens, based on the identity and
 * canbemarriedAuth records in info. The checks run in a fixed order: identity verification first,
 * then canbemarriedAuth.status 0, then status 1, and any other case falls through to
 * UploadInfoActivity. Dialogs are shown on activity.supportFragmentManager. Their confirm
 * callbacks lead either to activity.toMineInfo() or to UploadInfoActivity, always with the same 22
 * and title arguments.
 */
package cyvevel.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppTipDialogFragment

class JiehunClickListener(
    val activity: MineMoreRenzhengActivity,
    val info: PersonInfoBean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The tap is dropped whenever AppUtil.isFastClick() reports true, so no dialog or screen
        // is started for it.
        if (AppUtil.isFastClick()) {
            return
        }
        when {
            //未实名认证
            info.authenticationIdentityInfo.id == 0
                    || info.authenticationIdentityInfo.status != 1 -> {
                // This branch matches when the identity record is missing (id 0) or its status is
                // anything other than 1. For example, id 5 with status 0 lands here. Because it is
                // the first branch, none of the canbemarriedAuth checks below are reached until
                // identity verification has status 1.
                val fragment = AppTipDialogFragment.newInstance(
                    "可婚认证前应先完成实名认证",
                    true,
                    true,
                    "去认证",
                    "取消",
                    R.color.main_color,
                    R.color.black,
                    true
                )
                fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    // Cancel has an empty body, so tapping it leads nowhere.
                    override fun onQuXiaoClick() {

                    }

                    // Confirm takes the user to the activity's profile flow via toMineInfo() to
                    // finish identity verification.
                    override fun onQueDingClick() {
                        activity.toMineInfo()
                    }
                }
                fragment.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
            // This inner when takes the first matching branch only, so at most one dialog or one
            // screen results from a tap.
            info.canbemarriedAuth.status == 0 -> {
                when {
                    //未认证
                    info.canbemarriedAuth.id == 0 -> {
                        // An id of 0 means no canbemarriedAuth record exists yet, so the upload
                        // screen opens directly.
                        UploadInfoActivity.newInstance(
                            activity.mContext, 22,
                            "可婚认证", true
                        )
                    }
                    // A non-empty maritalStatus, pictureUrl or videoUrl all produce the same
                    // pending-review notice. The fields are tested in that order, and the first
                    // non-empty one decides. This dialog sets no dismiss listener, so both buttons
                    // only close it.
                    !info.canbemarriedAuth.maritalStatus.isNullOrEmpty() -> {
                        val fragment = AppTipDialogFragment.newInstance(
                            "您的可婚认证正在审核中，请耐心等待审核结果，审核完成后，我们将会给您发送系统通知，请注意查看系统消息。",
                            true,
                            true,
                            "确定",
                            "取消",
                            R.color.black,
                            R.color.black,
                            true
                        )
                        fragment.show(
                            activity.supportFragmentManager,
                            AppTipDialogFragment::class.java.name
                        )
                    }
                    !info.canbemarriedAuth.pictureUrl.isNullOrEmpty() -> {
                        //图片
                        val fragment = AppTipDialogFragment.newInstance(
                            "您的可婚认证正在审核中，请耐心等待审核结果，审核完成后，我们将会给您发送系统通知，请注意查看系统消息。",
                            true,
                            true,
                            "确定",
                            "取消",
                            R.color.black,
                            R.color.black,
                            true
                        )
                        fragment.show(
                            activity.supportFragmentManager,
                            AppTipDialogFragment::class.java.name
                        )
                    }
                    !info.canbemarriedAuth.videoUrl.isNullOrEmpty() -> {
                        //视频
                        val fragment = AppTipDialogFragment.newInstance(
                            "您的可婚认证正在审核中，请耐心等待审核结果，审核完成后，我们将会给您发送系统通知，请注意查看系统消息。",
                            true,
                            true,
                            "确定",
                            "取消",
                            R.color.black,
                            R.color.black,
                            true
                        )
                        fragment.show(
                            activity.supportFragmentManager,
                            AppTipDialogFragment::class.java.name
                        )
                    }
                    else -> {
                        // A record exists (non-zero id), but all three fields are null or empty,
                        // so the user is sent to upload again.
                        UploadInfoActivity.newInstance(
                            activity.mContext, 22,
                            "可婚认证", true
                        )
                    }
                }
            }
            // Status 1 shows the validity dialog. createTime is passed for both of the middle date
            // arguments.
            info.canbemarriedAuth.status == 1 -> {
                //显示认证有效期
                val fragment = FangchanRenzTipDialogFragment.newInstance(
                    22,
                    info.canbemarriedAuth.validityTime,
                    info.canbemarriedAuth.createTime,
                    info.canbemarriedAuth.createTime,
                    info.canbemarriedAuth.isExpire
                )
                fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onQuXiaoClick() {

                    }

                    // Confirming opens the upload screen again with the same arguments used
                    // elsewhere in this listener.
                    override fun onQueDingClick() {
                        UploadInfoActivity.newInstance(
                            activity.mContext, 22,
                            "可婚认证", true
                        )
                    }
                }
                fragment.show(
                    activity.supportFragmentManager,
                    FangchanRenzTipDialogFragment::class.java.name
                )
            }
            else -> {
                // Any other status, for example 2, opens the upload screen.
                UploadInfoActivity.newInstance(
                    activity.mContext, 22,
                    "可婚认证", true
                )
            }
        }
    }
}
