/*
 * Feeds each touch event to the GestureDetector, whose result decides whether the touch is
 * consumed.
 */
package cyvevel.hzy.app.video

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

internal class GestureTouchListener(private val gestureDetector: GestureDetector) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // 系统的手势处理
        return gestureDetector.onTouchEvent(event)
    }
}
