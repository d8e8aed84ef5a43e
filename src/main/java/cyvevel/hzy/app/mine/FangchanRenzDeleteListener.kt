/*
 * Handles the buttons of a property-certification tip dialog: confirm opens UploadInfoActivity
 * with 20 and the "房产认证" title, while dismiss shows a second confirmation dialog whose confirm
 * asks the host activity to delete certification 20.
 */
package cyvevel.hzy.app.mine

import hzy.app.networklibrary.base.BaseDialogFragment

import cyvevel.hzy.app.common.AppTipDialogFragment

class FangchanRenzDeleteListener(private val host: FangchanClickListener, private val fragment: FangchanRenzTipDialogFragment) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {
        UploadInfoActivity.newInstance(host.activity.mContext, 20, "房产认证", true)
    }

    override fun onDismissClick() {
        fragment.setClearAlpha(false)
        // The deletion request is sent only from this nested dialog's confirm button.
        AppTipDialogFragment.newInstance("确定删除房产认证吗？")
                .apply {
                    mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                        override fun onConfirmClick() {
                            this@FangchanRenzDeleteListener.host.activity.requestDeleteRenzheng(20)
                        }
                    }
                }
                .show(host.activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }

}
