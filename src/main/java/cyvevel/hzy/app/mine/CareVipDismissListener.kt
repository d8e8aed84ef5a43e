/*
 * Opens SearchVipInfoActivity from the owning CareClickListener's fragment context when the tip
 * dialog's confirm action fires.
 */
package cyvevel.hzy.app.mine

import hzy.app.networklibrary.base.BaseDialogFragment

class CareVipDismissListener(private val clickListener: CareClickListener): BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {
        SearchVipInfoActivity.newInstance(clickListener.fragment.mContext)
    }
}
