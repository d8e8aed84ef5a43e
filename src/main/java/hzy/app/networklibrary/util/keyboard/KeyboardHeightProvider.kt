/*
 * Reports keyboard height changes for an activity's decor view to the observer between start and
 * close. start registers a single layout listener and ignores repeat calls while it is running.
 * close removes the listener and drops the observer, so no callbacks follow.
 */
package hzy.app.networklibrary.util.keyboard

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * 监听键盘高度变化：start() 开始，close() 结束。键盘弹出时回调实际高度，收起时回调 0
 */
class KeyboardHeightProvider(private val activity: Activity, private var observer: KeyboardHeightObserver?) {

    interface KeyboardHeightObserver {
        fun onKeyboardHeightChanged(isShow: Boolean, height: Int)
    }

    private var rootView: View? = null
    /**
     * Starts at -1 so the first layout pass reports, even a height of 0.
     */
    private var lastHeight = -1

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { handleLayout() }

    fun start() {
        if (rootView != null) return
        val root = activity.window.decorView
        rootView = root
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun close() {
        rootView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
        rootView = null
        observer = null
    }

    private fun handleLayout() {
        val root = rootView ?: return
        val rect = Rect()
        root.getWindowVisibleDisplayFrame(rect)
        val screenHeight = root.rootView.height
        val diff = screenHeight - rect.bottom
        // Small differences are the navigation bar, not a keyboard.
        val height = if (screenHeight > 0 && diff > screenHeight / 4) diff else 0
        // Passes that repeat the same height are skipped, so the observer sees each change once.
        if (height != lastHeight) {
            lastHeight = height
            observer?.onKeyboardHeightChanged(height > 0, height)
        }
    }
}
