package cyvevel.hzy.app.main.slide

import android.support.v7.widget.RecyclerView

/**
 * Callbacks of the swipe cards. The direction values are the SLIDING_* (while the card moves) and
 * SLIDED_* (once it has left) constants of ItemTouchHelperCallbackPager.
 */
interface OnSlideListener<T> {

    /**ratio runs from -1 to 1 as the top card moves toward the swipe threshold*/
    fun onSliding(viewHolder: RecyclerView.ViewHolder?, ratio: Float, direction: Int)

    /**the card of t has been swiped away*/
    fun onSlided(viewHolder: RecyclerView.ViewHolder?, t: T?, direction: Int)

    /**the last card has been swiped away*/
    fun onClear()

    /**false stops the cards from being swiped*/
    fun isAllowSlide(): Boolean
}
