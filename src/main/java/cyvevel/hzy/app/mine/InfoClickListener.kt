/*
 * Opens a chat with the shown user on tap, after dropping rapid repeat taps. When
 * getVipStatusSearch returns 0, it shows a tip dialog instead, and confirming that dialog is
 * handled by VipDismissListener.
 */
package cyvevel.hzy.app.mine

import android.view.View

import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.util.AppUtil
import hzy.app.networklibrary.util.getVipStatusSearch

import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.custom.ChatActivityCustom

class InfoClickListener(val fragment: UserInfoFragment3, val info: PersonInfoBean) : View.OnClickListener {

    override fun onClick(view: View) {
        if (AppUtil.isFastClick()) return
        if (fragment.mContext.getVipStatusSearch() == 0){
            val tipDialog =
                AppTipDialogFragment.newInstance("开通会员即可查看TA的微信~", true, true, "去开通", "取消")
            // The dismiss listener holds this listener so it can reach the fragment's context on
            // confirm.
            tipDialog.mOnDismissListener = VipDismissListener(this)
            tipDialog.show(fragment.childFragmentManager, AppTipDialogFragment::class.java.name)
            // Stops here so that a status of 0 never reaches the chat launch.
            return
        }
        ChatActivityCustom.newInstance(fragment.mContext, info.nickname, fragment.objectId.toString(),true)
    }
}
