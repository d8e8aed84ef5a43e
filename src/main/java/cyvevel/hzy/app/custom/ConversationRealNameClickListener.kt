/*
 * A click opens ShareSmxxActivity for the conversation id only when the partner has an identity
 * record that is verified. Otherwise it shows a tip dialog saying the partner has not finished
 * real-name verification. Rapid repeat clicks are dropped first.
 */
package cyvevel.hzy.app.custom

import android.view.View
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.AppUtil
import cyvevel.hzy.app.R
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.mine.ShareSmxxActivity

class ConversationRealNameClickListener(observer: ConversationInfoObserver, data: PersonInfoBean):View.OnClickListener {

    private var observer = observer
    private var data = data

    override fun onClick(v: View?) {
        if (AppUtil.isFastClick()) {
            return
        }

        // Both checks must pass: an id of 0 means there is no record, and any status other than 1
        // is handled as unverified.
        if (data.authenticationIdentityInfo.id != 0 && data.authenticationIdentityInfo.status == 1) {
            //已经实名认证 直接查看
            ShareSmxxActivity.newInstance(observer.mContext, (observer.chat).conversationId.toInt())

        } else {
            //弹窗提示，对方还未完成实名认证
            val appTipDialogFragment = AppTipDialogFragment.newInstance("对方还未完成实名认证", true, true,
                "知道了", "取消", R.color.main_color, R.color.black, true, false)
            // The confirm handler is empty, so pressing 知道了 only closes the dialog.
            appTipDialogFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {

                }
            }
            // The dialog is shown on the chat's fragment manager and tagged with the dialog class
            // name.
            appTipDialogFragment.show(observer.chat.supportFragmentManager, AppTipDialogFragment::class.java.name)
        }

    }
}
