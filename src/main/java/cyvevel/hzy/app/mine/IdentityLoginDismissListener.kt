/*
 * Confirm handler for the prompt shown by IdentityAuthClickListener; it opens
 * LoginRegisterTabLayoutActivity using the owning listener's activity context.
 */
package cyvevel.hzy.app.mine

import hzy.app.networklibrary.base.BaseDialogFragment

import cyvevel.hzy.app.login.LoginRegisterTabLayoutActivity

internal class IdentityLoginDismissListener(private val owner: IdentityAuthClickListener) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {
        LoginRegisterTabLayoutActivity.newInstance(owner.activity.mContext, 9,0)
    }
}
