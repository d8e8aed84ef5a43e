/*
 * Scrolls the chat RecyclerView to its last item when a layout change moves its bottom edge up, as
 * when the keyboard opens and the list gets shorter.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 *
 *     desc   : RecyclerView 键盘弹起和隐藏的监听
 */
class ChatRecyclerDataLayoutListener(
        private val owner: ChatRecyclerData
        , private val recyclerView:RecyclerView)
    : View.OnLayoutChangeListener {

    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (bottom < oldBottom && owner.mAdapter != null && owner.mAdapter!!.itemCount > 0) {
            // 布局变矮后滚动到最后一条
            recyclerView.postDelayed({
                // The adapter and its item count are read again after the 200 ms delay, so
                // messages added during the wait are counted.
                owner.mAdapter?.let { recyclerView.scrollToPosition(it.itemCount - 1) }
            }, 200)
        }
    }
}
