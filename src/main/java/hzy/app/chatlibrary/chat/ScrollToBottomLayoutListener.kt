/*
 * Keeps the chat list pinned to its newest item when the observed view gets shorter.
 */
package hzy.app.chatlibrary.chat

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * @param recyclerView             要滚动到底部的view
 */
class ScrollToBottomLayoutListener internal constructor(
    private val outer: ChatRecyclerDataCustom,
    private val recyclerView: RecyclerView
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View,
        left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Acts only when the bottom edge moved up and the adapter has at least one item. Growth or
        // an empty list is ignored.
        if (bottom < oldBottom && outer.mAdapter != null && outer.mAdapter!!.itemCount > 0) {
            //布局高度变小时延迟滚动到最后一项
            recyclerView.postDelayed({
                // Runs 200 ms later and reads itemCount again at that moment, so items added
                // during the delay are included.
                recyclerView.scrollToPosition(outer.mAdapter!!.itemCount - 1)
            }, 200)
        }
    }
}
