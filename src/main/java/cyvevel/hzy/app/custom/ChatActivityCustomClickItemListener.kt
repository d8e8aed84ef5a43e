/*
 * Handles the two buttons of a tip dialog on the chat screen. Confirming opens a second dialog for
 * entering a wxNo. Dismissing sends a request at once. Both paths call requestSendJiaohuanwx with
 * the wxNo read from data's chatInfoExtBean, so data must be a ChatInfoBean or the cast throws
 * ClassCastException when a button is clicked.
 */
package cyvevel.hzy.app.custom

import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.ChatInfoBean
import cyvevel.hzy.app.common.AppTipDialogFragment
import cyvevel.hzy.app.mine.InputWxNoTipDialogFragment

class ChatActivityCustomClickItemListener(
    private val activity: ChatActivityCustom,
    private val dialog: AppTipDialogFragment,
    private val data: Any // 可以替换为具体的类型
) : BaseDialogFragment.OnDismissListener {

    override fun onConfirmClick() {
        dialog.setClearAlpha(false)
        val fragmentTip = InputWxNoTipDialogFragment.newInstance()
        fragmentTip.setMOnDismissListener(object :BaseDialogFragment.OnDismissListener {
            override fun onConfirmClick(content: String) {
                // The entered text is saved through requestUpdateWxNo first, then sent with code 4
                // together with the wxNo taken from data.
                activity.requestUpdateWxNo(content)
                activity.requestSendJiaohuanwx(
                    4,
                    content,
                    (data as ChatInfoBean).chatInfoExtBean.wxNo
                )
            }
        })
        fragmentTip.show(activity.supportFragmentManager,
            InputWxNoTipDialogFragment::class.java.getName()
        )
    }

    /**
     * Dismiss sends code 3 and passes an empty string where the confirm path passes the entered
     * text.
     */
    override fun onDismissClick() {
        activity.requestSendJiaohuanwx(
            3,
            "",
            ( data as ChatInfoBean).chatInfoExtBean.wxNo
        )
    }
}
