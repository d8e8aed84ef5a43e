/*
 * Watches layout passes on a root view and reports soft keyboard show and hide transitions to the
 * dialog fragment if one was given, otherwise to the activity. addOnSoftKeyBoardVisibleListener
 * first detaches any earlier listener through removeListener, so one instance holds at most one
 * registration, and removeListener must be called when the page goes away. Each layout pass
 * compares the root's full height with the bottom of the visible frame, and a callback fires only
 * when the shown flag changes.
 */
package hzy.app.networklibrary.util.keyboard

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import hzy.app.networklibrary.base.BaseActivity
import hzy.app.networklibrary.base.BaseDialogFragment
import hzy.app.networklibrary.util.LogUtil
import hzy.app.networklibrary.util.StringUtil

/**
 * 软键盘显示/隐藏监听。根布局可见区域比整屏少出四分之一以上时视为键盘弹出，
 * 回调 dialogFragment（传了的话）或 activity 的 showKeyBoard(isShow, height)
 */
class KeyBoardUtil {

    /**
     * 为 true 时把测得的键盘高度存起来（StringUtil.setKeyboardHeight），供表情面板等使用
     */
    var isNeedChangeHeight = true

    private var rootView: View? = null
    private var listener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var isShow = false

    fun addOnSoftKeyBoardVisibleListener(activity: BaseActivity, view: View?, dialogFragment: BaseDialogFragment? = null) {
        val root = view ?: activity.window.decorView
        removeListener()
        rootView = root
        isShow = false
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val rect = Rect()
            root.getWindowVisibleDisplayFrame(rect)
            val screenHeight = root.rootView.height
            // This is the part of the screen below the visible frame. For example, a 2000 px root
            // whose frame ends at 1300 gives 700, which is above the 500 threshold, so the
            // keyboard counts as shown.
            val keyboardHeight = screenHeight - rect.bottom
            val visible = screenHeight > 0 && keyboardHeight > screenHeight / 4
            if (visible != isShow) {
                isShow = visible
                LogUtil.show("isShow:$visible===height:$keyboardHeight", "KeyBoardUtil")
                if (visible && isNeedChangeHeight) {
                    StringUtil.setKeyboardHeight(keyboardHeight)
                }
                val height = if (visible) keyboardHeight else 0
                if (dialogFragment != null) {
                    dialogFragment.showKeyBoard(visible, height)
                } else {
                    activity.showKeyBoard(visible, height)
                }
            }
        }
        listener = layoutListener
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    /**
     * 移除监听（页面销毁时调用）
     */
    fun removeListener() {
        val root = rootView
        val layoutListener = listener
        if (root != null && layoutListener != null) {
            root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }
        rootView = null
        listener = null
    }
}
