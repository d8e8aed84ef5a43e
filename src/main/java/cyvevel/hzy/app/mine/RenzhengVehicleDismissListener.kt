/*
 * Handles the two buttons of the vehicle certification tip dialog. Confirm opens the upload screen
 * with code 21. Dismiss shows a second confirmation dialog, and only its confirm asks the activity
 * to delete certification 21.
 */
package cyvevel.hzy.app.mine

import hzy.app.networklibrary.base.BaseDialogFragment
import cyvevel.hzy.app.common.AppTipDialogFragment

class RenzhengVehicleDismissListener(private val outer: CheliangClickListener, private val fragment: FangchanRenzTipDialogFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        UploadInfoActivity.newInstance(outer.activity.mContext, 21, "车辆认证", true)
    }

    override fun onDismissClick() {
        // Called on the tip dialog before the confirmation dialog is stacked over it.
        fragment.setClearAlpha(false)
        AppTipDialogFragment.newInstance("确定删除车辆认证吗？")
            .apply {
                mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                    override fun onConfirmClick() {
                        // Deletion is requested only from this confirm callback, not directly from
                        // the first dialog's dismiss.
                        outer.activity.requestDeleteRenzheng(21)
                    }
                }
                show(outer.activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
            }
    }
}
