/*
 * Dialog dismiss listener whose confirm action opens LoginRegisterTabLayoutActivity using the
 * owner's activity context.
 */
package cyvevel.hzy.app.mine

import hzy.app.networklibrary.base.BaseDialogFragment

import cyvevel.hzy.app.login.LoginRegisterTabLayoutActivity

class HouseLoginDismissListener(private val owner: AuthClickListener) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {
        LoginRegisterTabLayoutActivity.newInstance(owner.activity.mContext, 9,0)
    }

}
