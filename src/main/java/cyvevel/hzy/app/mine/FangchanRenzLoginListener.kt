package cyvevel.hzy.app.mine

import hzy.app.networklibrary.base.BaseDialogFragment

import cyvevel.hzy.app.login.LoginRegisterTabLayoutActivity

/**
 * Confirm opens the login/register screen with the same 9, 0 arguments
 * XueliClickListener uses.
 */
class FangchanRenzLoginListener(private val host: FangchanClickListener) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {
        LoginRegisterTabLayoutActivity.newInstance(host.activity.mContext, 9, 0)
    }
}
