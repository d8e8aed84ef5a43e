/*
 * Starts SearchVipInfoActivity with the InfoClickListener's fragment context when the tip dialog
 * is confirmed.
 */
package cyvevel.hzy.app.mine

import hzy.app.networklibrary.base.BaseDialogFragment

class VipDismissListener(private val clickListener: InfoClickListener): BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {
        SearchVipInfoActivity.newInstance(clickListener.fragment.mContext)
    }
}
