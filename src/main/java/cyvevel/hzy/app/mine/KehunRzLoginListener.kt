/*
 * On confirm, opens the login/register screen with arguments 9 and 0, using the outer listener's
 * activity context.
 */
package cyvevel.hzy.app.mine

import hzy.app.networklibrary.base.BaseDialogFragment

import cyvevel.hzy.app.login.LoginRegisterTabLayoutActivity

class KehunRzLoginListener(val outer: KehunRzClickListener) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        LoginRegisterTabLayoutActivity.newInstance(outer.activity.mContext, 9, 0)
    }
}
