package hzy.app.chatlibrary.chat

import android.view.View
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil

/**
 * 长按消息：在气泡旁弹出复制/保存菜单，所选操作由 LongClickDismissListener 执行
 *
 * Left bubbles open the menu dpSpace to the right of the view; right bubbles open it dpSpace plus
 * the menu width (dp100) to its left. The y value is the view's screen top less the status bar.
 */
class LongClickListener(private val view: View, private val isLeft: Boolean,
                        private val dpSpace: Int, private val dp100: Int,
                        val mContext: BaseActivity, val info: ChatInfoBean) : View.OnLongClickListener {

    override fun onLongClick(v: View?): Boolean {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val x = if (isLeft) location[0] + view.width + dpSpace else location[0] - dpSpace - dp100
        val y = location[1] - AppUtil.getStatusBarReal(mContext)
        val dialog = MessageMoreDialogFragmentCustom.newInstance(x, y, info)
        dialog.mOnDismissListener = LongClickDismissListener(this)
        dialog.show(mContext.supportFragmentManager, MessageMoreDialogFragmentCustom::class.java.name)
        // The long press is consumed, so no click follows it.
        return true
    }
}
