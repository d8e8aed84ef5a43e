/*
 * Animates and completes the swipe of the card stack. While a card is dragged, onChildDraw turns
 * dX/dY into a ratio clamped to ±1. That ratio tilts the top card, lifts the cards beneath it
 * toward the next level and is reported with a SLIDING_* direction. Once the swipe passes the
 * threshold, onSwiped moves the item from list into listDelete, resets the view and refreshes the
 * adapter. It then reports SLIDED_*, and onClear once list is empty.
 */
package cyvevel.hzy.app.main.slide

import android.graphics.Canvas
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper

import hzy.app.networklibrary.util.AppUtil

/**
 * Swipe behaviour of the cards laid out by SlidePagerLayoutManager: only the top card (position 0)
 * can be swiped, left, right or up. A swiped card is removed from list and kept in listDelete, so
 * the screen can bring it back.
 */
class ItemTouchHelperCallbackPager<T>(private val adapter: RecyclerView.Adapter<*>, private val list: MutableList<T>) : ItemTouchHelper.Callback() {

    companion object {
        /**拖动中：复原、向左、向右、向上*/
        const val SLIDING_NONE = 1
        const val SLIDING_LEFT = 2
        const val SLIDING_RIGHT = 3
        const val SLIDING_TOP = 4
        /**划走了：向左、向右、向上*/
        const val SLIDED_LEFT = 6
        const val SLIDED_RIGHT = 7
        const val SLIDED_TOP = 8
        /**拖到阈值时卡片的旋转角度*/
        const val MAX_ROTATION = 15f
        /**划走的阈值：卡片宽度的比例*/
        const val SWIPE_THRESHOLD = 0.3f
    }

    /**被划走的数据，按划走的顺序*/
    val listDelete = ArrayList<T>()
    private var mOnSlideListener: OnSlideListener<T>? = null
    /**
     * Pixel spacing between levels, the same one the layout manager uses, so a lifted card ends
     * exactly where layout places the next level.
     */
    private val transYGap = AppUtil.dp2px(SlidePagerLayoutManager.TRANS_Y_GAP_DP)

    fun setOnSlideListener(listener: OnSlideListener<T>?) {
        mOnSlideListener = listener
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // A null listener allows the swipe, because null == false is false; only an explicit false
        // from isAllowSlide blocks it.
        if (viewHolder.adapterPosition != 0 || mOnSlideListener?.isAllowSlide() == false) {
            return makeMovementFlags(0, 0)
        }
        return makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or ItemTouchHelper.UP)
    }

    /**
     * Drag flags are 0, so items are never reordered.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    /**
     * ItemTouchHelper measures this fraction against the RecyclerView's bounds, which is why
     * onChildDraw's ratio reaches 1 exactly at the threshold.
     */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return SWIPE_THRESHOLD
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The recycled view must not start a swipe until layout gives position 0 its touch
        // listener again.
        viewHolder.itemView.setOnTouchListener(null)
        val position = viewHolder.adapterPosition
        // An adapterPosition of -1 (no position) or a stale index is ignored, leaving list and
        // listDelete untouched.
        if (position < 0 || position >= list.size) {
            return
        }
        val info = list.removeAt(position)
        listDelete.add(info)
        // The view is reused for the next card, so the swipe's transforms are undone here.
        viewHolder.itemView.rotation = 0f
        viewHolder.itemView.translationX = 0f
        viewHolder.itemView.translationY = 0f
        // Every remaining card changes position, so the whole stack is laid out again with the new
        // position 0 on top.
        adapter.notifyDataSetChanged()
        // Any direction other than LEFT or RIGHT, in practice UP, is reported as SLIDED_TOP.
        mOnSlideListener?.onSlided(viewHolder, info, when (direction) {
            ItemTouchHelper.LEFT -> SLIDED_LEFT
            ItemTouchHelper.RIGHT -> SLIDED_RIGHT
            else -> SLIDED_TOP
        })
        if (list.isEmpty()) {
            mOnSlideListener?.onClear()
        }
    }

    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
                             dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) {
            return
        }
        val itemView = viewHolder.itemView
        // Movement counts as upward only when the vertical distance dominates; an upward card is
        // not rotated.
        val isUp = dY < 0 && Math.abs(dY) > Math.abs(dX)
        // ratio reaches ±1 at the swipe threshold, along the axis the card mostly moves on.
        var ratio = if (isUp) dY / (recyclerView.height * SWIPE_THRESHOLD) else dX / (recyclerView.width * SWIPE_THRESHOLD)
        if (ratio > 1f) {
            ratio = 1f
        } else if (ratio < -1f) {
            ratio = -1f
        }
        itemView.rotation = if (isUp) 0f else ratio * MAX_ROTATION

        // The cards below move up a level as the top card leaves.
        val childCount = recyclerView.childCount
        val absRatio = Math.abs(ratio)
        for (i in 0 until childCount) {
            val child = recyclerView.getChildAt(i)
            // The last child is the top card (level 0) and is skipped. With SCALE_GAP 0.05, level
            // 1 grows from 0.95 to 1.0 and its translationY falls to 0 as absRatio reaches 1.
            val level = childCount - 1 - i
            if (level > 0) {
                child.scaleX = 1f - SlidePagerLayoutManager.SCALE_GAP * level + absRatio * SlidePagerLayoutManager.SCALE_GAP
                child.scaleY = 1f - SlidePagerLayoutManager.SCALE_GAP * level + absRatio * SlidePagerLayoutManager.SCALE_GAP
                child.translationY = transYGap * level - absRatio * transYGap
            }
        }

        val direction = when {
            isUp -> SLIDING_TOP
            dX < 0 -> SLIDING_LEFT
            // dX of exactly 0 while not moving up yields SLIDING_NONE.
            dX > 0 -> SLIDING_RIGHT
            else -> SLIDING_NONE
        }
        mOnSlideListener?.onSliding(viewHolder, ratio, direction)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Runs when the interaction ends, whether the card left or snapped back.
        viewHolder.itemView.rotation = 0f
    }
}
