/*
 * Gates entry to education verification on the identity verification state held in the
 * PersonInfoBean given at construction. A click is dropped when AppUtil reports a fast click. With
 * an approved identity record, it shows an under-review notice or opens XueliRzActivity. Otherwise
 * it shows a prompt whose confirm button is handled by IdentityLoginDismissListener.
 */
package cyvevel.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil

import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppTipDialogFragment

/**
 * 学历认证入口，需先完成实名认证
 */
internal class IdentityAuthClickListener(
    val activity: MineRenzhengActivity,
    private val info: PersonInfoBean
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) {
            return
        }
        // Both a nonzero id and status 1 are required, so an unsaved record or any other status
        // goes to the else branch.
        if (info.authenticationIdentityInfo.id != 0 && info.authenticationIdentityInfo.status == 1) {//实名认证已通过
            if (info.authenticationEducationInfo.status == 0) {
                //已提交学历认证，正在审核
                if (info.authenticationEducationInfo.id != 0) {
                    AppTipDialogFragment.newInstance("您的学历认证正在审核中，请耐心等待审核结果，审核完成后，我们将会给您发送系统通知，请注意查看系统消息。", isShowMsg = true, isShowRightTv = true, leftBtnText = "确定", rightBtnText = "取消", leftBtnTextResId = R.color.black, rightBtnTextResId = R.color.black, isAdjustWidthHeight = true).show(activity.supportFragmentManager,
                        AppTipDialogFragment::class.java.name)
                    return
                }
            }
            XueliRzActivity.newInstance(activity.mContext)
        } else {
            val fragment =
                AppTipDialogFragment.newInstance("学历认证前应先完成实名认证", isShowMsg = true, isShowRightTv = true, leftBtnText = "去认证", rightBtnText = "取消", leftBtnTextResId = R.color.main_color, rightBtnTextResId = R.color.black, isAdjustWidthHeight = true)
            fragment.mOnDismissListener =
                IdentityLoginDismissListener(
                    this
                )
            fragment.show(activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }
    }

}
