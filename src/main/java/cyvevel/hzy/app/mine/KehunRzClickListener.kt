/*
 * Handles a tap on the marriage certification entry by choosing what to show from the user's
 * PersonInfoBean. Identity certification is checked first, and only an existing record with status
 * 1 lets the marriage certification status decide between a review notice, the upload screen or a
 * result dialog. The outcome of each dialog is handled by a separate dismiss listener that
 * receives this listener, and in the result case also the dialog.
 */
package cyvevel.hzy.app.mine

import android.content.Context
import android.view.View

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil

import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppTipDialogFragment

class KehunRzClickListener(val activity: MineRenzhengActivity, val info: PersonInfoBean) : View.OnClickListener {
    override fun onClick(v: View) {
        if (AppUtil.isFastClick()) return
        // Marriage certification requires a completed and approved identity certification first
        if (info.authenticationIdentityInfo.id == 0 || info.authenticationIdentityInfo.status != 1) {
            val tipDialogFragment = AppTipDialogFragment.newInstance("可婚认证前应先完成实名认证", true, true, "去认证", "取消", R.color.main_color, R.color.black, true)
            // Confirm opens real-name verification (KehunRzLoginListener).
            tipDialogFragment.setMOnDismissListener(KehunRzLoginListener(this))
            tipDialogFragment.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
            // Returning here keeps the marriage status branches unreachable until identity
            // certification is approved.
            return
        }
        // Status 1 shows the result dialog; every other status ends at the upload screen with type
        // 22, for example status 2, or status 0 with an id of 0.
        when(info.canbemarriedAuth.status) {
            0-> {
                // Any already submitted material means the certification is under review
                if (info.canbemarriedAuth.id != 0 && (!info.canbemarriedAuth.maritalStatus.isNullOrEmpty() || !info.canbemarriedAuth.pictureUrl.isNullOrEmpty() || !info.canbemarriedAuth.videoUrl.isNullOrEmpty())) {
                    // Unlike the other two dialogs, this one gets no dismiss listener.
                    val tipDialogFragment = AppTipDialogFragment.newInstance("您的可婚认证正在审核中，请耐心等待审核结果，审核完成后，我们将会给您发送系统通知，请注意查看系统消息。", true, true, "确定", "取消", R.color.black, R.color.black, true)
                    tipDialogFragment.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
                } else UploadInfoActivity.newInstance(activity.mContext as Context, 22, "可婚认证", true)
            }
            1-> {
                // Type code 22 matches the one passed to the upload screen.
                val dialog = FangchanRenzTipDialogFragment.newInstance(22, info.canbemarriedAuth.validityTime, info.canbemarriedAuth.createTime, info.canbemarriedAuth.createTime, info.canbemarriedAuth.isExpire)
                // Confirm reopens the upload screen; the delete button asks again, then deletes
                // (KehunRzDeleteListener).
                dialog.setMOnDismissListener(KehunRzDeleteListener(this, dialog))
                dialog.show(activity.supportFragmentManager, FangchanRenzTipDialogFragment::class.java.name)
            }
            else-> UploadInfoActivity.newInstance(activity.mContext as Context, 22, "可婚认证", true)
        }
    }
}
