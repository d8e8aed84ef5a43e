/*
 * On long press, opens a MessageMoreDialogFragmentCustom placed beside the pressed bubble. When
 * the dialog is dismissed, the background of the anchor's parent is reset to transparent.
 */
package hzy.app.chatlibrary.chat

import android.graphics.Color
import android.view.View
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.util.AppUtil

internal class DealLongClickListener(private val anchor: View, private val isLeft: Boolean,
                                     private val dpSpace: Int, private val dp100: Int,
                                     private val activity: BaseActivity, private val info: ChatInfoBean) : View.OnLongClickListener {

    override fun onLongClick(v: View): Boolean {
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // For left-side bubbles, x is dpSpace past the anchor's right edge; otherwise it is
        // dpSpace plus dp100 left of its left edge. For example, an anchor at x=50 with width 200
        // and dpSpace 10 gives 260. The y value subtracts the status bar height from the screen y.
        val popWindowDialog = MessageMoreDialogFragmentCustom.newInstance(
                if (isLeft)
                    location[0] + anchor.width + dpSpace
                else
                    location[0] - dpSpace - dp100
                , location[1] - AppUtil.getStatusBarReal(activity), info)
        popWindowDialog.mOnDismissListener = object : BaseDialogFragment.OnDismissListener {
            override fun onDismiss() {
                (anchor.parent as View).setBackgroundColor(Color.TRANSPARENT)
            }
        }
        popWindowDialog.show(activity.supportFragmentManager, MessageMoreDialogFragmentCustom::class.java.name)
        // Returning true consumes the long press, so no click fires after it.
        return true
    }

}
