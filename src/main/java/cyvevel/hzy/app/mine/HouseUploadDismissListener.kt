/*
 * Handles both buttons of a dialog: confirm opens UploadInfoActivity, while dismiss clears nothing
 * itself but opens a second AppTipDialogFragment before the owner activity's requestDeleteRenzheng
 * is called.
 */
package cyvevel.hzy.app.mine

import hzy.app.networklibrary.base.BaseDialogFragment

import cyvevel.hzy.app.common.AppTipDialogFragment

class HouseUploadDismissListener(private val owner: AuthClickListener, private val renzFragment: FangchanRenzTipDialogFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        UploadInfoActivity.newInstance(owner.activity.mContext, 20, "房产认证", true)
    }
    override fun onDismissClick() {
        renzFragment.setClearAlpha(false)
        val fragment = AppTipDialogFragment.newInstance("确定删除房产认证吗？")
        fragment.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                // Only the confirm callback is overridden here, so this is the one path that
                // requests the deletion.
                owner.activity.requestDeleteRenzheng(20)
            }
        }
        fragment.show(owner.activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
