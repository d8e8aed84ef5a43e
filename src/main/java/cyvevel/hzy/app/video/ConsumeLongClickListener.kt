/*
 * Long-press handler that reports every long click as handled.
 */
package cyvevel.hzy.app.video

import android.view.View

internal object ConsumeLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        // 消费长按事件
        return true
    }
}
