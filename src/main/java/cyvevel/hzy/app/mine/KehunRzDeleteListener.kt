/*
 * Handles the choices on the marriage-eligibility status dialog. Confirm reopens the upload screen
 * with code 22. Dismiss opens a second confirmation, and only that confirmation calls
 * `requestDeleteRenzhengKehun` with the record id read from `outer.info`.
 */
package cyvevel.hzy.app.mine

import hzy.app.networklibrary.base.BaseDialogFragment

import cyvevel.hzy.app.common.AppTipDialogFragment

class KehunRzDeleteListener(val outer: KehunRzClickListener, val fragment: FangchanRenzTipDialogFragment) : BaseDialogFragment.OnDismissListener {
    override fun onConfirmClick() {
        UploadInfoActivity.newInstance(outer.activity.mContext, 22, "可婚认证", true)
    }

    override fun onDismissClick() {
        fragment.setClearAlpha(false)
        val tip = AppTipDialogFragment
                .newInstance("确定删除可婚认证吗？")
        tip.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick() {
                outer.activity.requestDeleteRenzhengKehun(outer.info.canbemarriedAuth.id)
            }
        }
        tip.show(outer.activity.supportFragmentManager, AppTipDialogFragment::class.java.name)
    }
}
