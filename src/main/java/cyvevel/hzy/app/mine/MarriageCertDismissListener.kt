/*
 * Handles the buttons of a FangchanRenzTipDialogFragment for marriage certification. Confirm
 * reopens the upload form with code 22. Dismiss shows a second confirmation prompt, whose confirm
 * asks the activity to delete the certification record by its id.
 */
package cyvevel.hzy.app.mine

import hzy.app.networklibrary.base.BaseDialogFragment
import cyvevel.hzy.app.common.AppTipDialogFragment

class MarriageCertDismissListener(
    private val outer: JiehunClickListener,
    private val fragment: FangchanRenzTipDialogFragment
) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        UploadInfoActivity.newInstance(
            outer.activity.mContext,
            22,
            "可婚认证",
            true
        )
    }

    override fun onDismissClick() {
        fragment.setClearAlpha(false)
        AppTipDialogFragment.newInstance(
            "确定删除可婚认证吗？"
        ).apply {
            // Only the confirm path of this nested prompt is overridden, so the delete request is
            // sent only after the user confirms a second time.
            mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
                override fun onConfirmClick() {
                    outer.activity.requestDeleteRenzhengKehun(outer.info.canbemarriedAuth.id)
                }
            }
        }.show(outer.activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
