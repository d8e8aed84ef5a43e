/*
 * Handles a tap on a user's profile view by opening a chat with that user, gated on the viewer's
 * status. Rapid repeat taps are dropped. When getVipStatusSearch returns 0, a tip dialog is shown
 * instead, and its confirm action goes to CareVipDismissListener.
 */
package cyvevel.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getVipStatusSearch

import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.custom.ChatActivityCustom

class CareClickListener(val fragment: UserInfoFragment3, val info: PersonInfoBean) : View.OnClickListener {
    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) return
        if (fragment!!.mContext.getVipStatusSearch() == 0){
            val tipDialog =
                AppTipDialogFragment.newInstance("开通会员即可查看TA的微信~", true, true, "去开通", "取消")
            // Passing this listener lets CareVipDismissListener reach the fragment's context once
            // the dialog is confirmed.
            tipDialog.mOnDismissListener = CareVipDismissListener(this)
            tipDialog.show(fragment.childFragmentManager, AppTipDialogFragment::class.java.name)
            // Returning here keeps the chat from opening while the status is 0.
            return
        }
        ChatActivityCustom.newInstance(fragment!!.mContext, info!!.nickname, fragment!!.objectId.toString(),true)
    }
}
