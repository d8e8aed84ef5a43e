/*
 * On confirm, opens LoginRegisterTabLayoutActivity with arguments 9 and 0, using the vehicle click
 * listener's activity context.
 */
package cyvevel.hzy.app.mine

import hzy.app.networklibrary.base.BaseDialogFragment
import cyvevel.hzy.app.login.LoginRegisterTabLayoutActivity

class RenzhengLoginDismissListener(private val outer: CheliangClickListener) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        LoginRegisterTabLayoutActivity.newInstance(outer.activity.mContext,9,0)
    }
}
