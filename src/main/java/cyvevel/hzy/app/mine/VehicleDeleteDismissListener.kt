/*
 * Handles both buttons of a FangchanRenzTipDialogFragment shown for vehicle authentication:
 * confirm opens UploadInfoActivity with code 21, while the other button asks for confirmation
 * before deleting.
 */
package cyvevel.hzy.app.mine

import hzy.app.networklibrary.base.BaseDialogFragment
import cyvevel.hzy.app.common.AppTipDialogFragment

class VehicleDeleteDismissListener(private val owner: CheliangRzClickListener, private val fragment: FangchanRenzTipDialogFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        UploadInfoActivity.newInstance(owner.activity.mContext, 21, "车辆认证", true)
    }

    override fun onDismissClick() {
        // Only confirming this second prompt calls requestDeleteRenzheng(21); cancelling it
        // deletes nothing.
        fragment.setClearAlpha(false)
        val tipFragment = AppTipDialogFragment.newInstance("确定删除车辆认证吗？")
        tipFragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                owner.activity.requestDeleteRenzheng(21)
            }
        }
        tipFragment.show(owner.activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
