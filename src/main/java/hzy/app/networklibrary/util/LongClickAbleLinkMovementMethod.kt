/*
 * A down on a link records the time and selects the span as a highlight. The matching up clicks
 * the first span only if the press was shorter than the long-press timeout, then clears the
 * selection. Both branches return true, so the default handling is skipped. getInstance lazily
 * builds one shared instance, so downTime is shared by every TextView that uses it.
 */
package hzy.app.networklibrary.util

import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.TextView

/**
 * 链接点击方式：短按触发链接，长按不触发链接，交给 TextView 的长按监听处理
 */
class LongClickAbleLinkMovementMethod : LinkMovementMethod() {

    private var downTime = 0L

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            var x = event.x.toInt()
            var y = event.y.toInt()
            x -= widget.totalPaddingLeft
            // Moves the touch point into the text layout's coordinates by removing padding and
            // adding scroll, so that getOffsetForHorizontal finds the character under the finger.
            y -= widget.totalPaddingTop
            x += widget.scrollX
            y += widget.scrollY
            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())
            val links = buffer.getSpans(off, off, ClickableSpan::class.java)
            if (links.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    // A press held past the long-press timeout is a long click, not a link tap.
                    if (System.currentTimeMillis() - downTime < ViewConfiguration.getLongPressTimeout()) {
                        links[0].onClick(widget)
                    }
                    Selection.removeSelection(buffer)
                } else {
                    downTime = System.currentTimeMillis()
                    Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]))
                }
                return true
            } else {
                // Touches that miss every link clear the highlight and fall through to the default
                // handling.
                Selection.removeSelection(buffer)
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    companion object {
        private var sInstance: LongClickAbleLinkMovementMethod? = null

        @JvmStatic
        fun getInstance(): LongClickAbleLinkMovementMethod {
            if (sInstance == null) sInstance = LongClickAbleLinkMovementMethod()
            return sInstance!!
        }
    }
}
