/*
 * When the attached dialog's confirm button is pressed, opens LoginRegisterTabLayoutActivity with
 * arguments 9 and 0, using the outer listener's activity context.
 */
package cyvevel.hzy.app.mine

import hzy.app.networklibrary.base.BaseDialogFragment
import cyvevel.hzy.app.login.LoginRegisterTabLayoutActivity

class LoginRedirectDismissListener(private val outer: JiehunClickListener) :
    BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        LoginRegisterTabLayoutActivity.newInstance(outer.activity.mContext, 9, 0)
    }
}
