/*
 * Dismiss listener whose confirm action opens LoginRegisterTabLayoutActivity with arguments 9 and
 * 0, using the context of the owning CheliangRzClickListener's activity.
 */
package cyvevel.hzy.app.mine

import hzy.app.networklibrary.base.BaseDialogFragment
import cyvevel.hzy.app.login.LoginRegisterTabLayoutActivity

class LoginDismissListener(private val owner: CheliangRzClickListener) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        LoginRegisterTabLayoutActivity.newInstance(owner.activity.mContext, 9, 0)
    }
}
