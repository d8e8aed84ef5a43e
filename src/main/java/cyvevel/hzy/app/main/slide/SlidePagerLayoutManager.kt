package cyvevel.hzy.app.main.slide

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.helper.ItemTouchHelper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import hzy.app.networklibrary.util.AppUtil

/**
 * Lays the cards out as a stack: position 0 is added last, so it is drawn on top and is the last
 * child of the RecyclerView. At most MAX_SHOW_COUNT cards are laid out, each one below the top a
 * little smaller and lower. Touching the top card starts the swipe of the ItemTouchHelper.
 */
class SlidePagerLayoutManager<T>(private val mRecyclerView: RecyclerView, private val mItemTouchHelper: ItemTouchHelper) : RecyclerView.LayoutManager() {

    companion object {
        /**显示的卡片数*/
        const val MAX_SHOW_COUNT = 3
        /**每层卡片的缩放差*/
        const val SCALE_GAP = 0.05f
        /**每层卡片的下移距离(dp)*/
        const val TRANS_Y_GAP_DP = 14f
    }

    private var mOnSlideListener: OnSlideListener<T>? = null
    private val transYGap = AppUtil.dp2px(TRANS_Y_GAP_DP)

    fun setOnSlideListener(listener: OnSlideListener<T>?) {
        mOnSlideListener = listener
    }

    private val mOnTouchListener = View.OnTouchListener { v, event ->
        // A swipe starts only on the top card and only while the listener allows it. Returning
        // false leaves the tap to the card's click listener.
        if (event.actionMasked == MotionEvent.ACTION_DOWN && mOnSlideListener?.isAllowSlide() != false) {
            val holder = mRecyclerView.getChildViewHolder(v)
            if (holder != null && holder.adapterPosition == 0) {
                mItemTouchHelper.startSwipe(holder)
            }
        }
        false
    }

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val count = itemCount
        if (count < 1) {
            return
        }
        // The bottom card is added first, so position 0 ends up on top.
        val bottomPosition = Math.min(count, MAX_SHOW_COUNT) - 1
        for (position in bottomPosition downTo 0) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            // The height left below the cards lets the ones behind show their lower edges.
            measureChildWithMargins(view, 0, transYGap * (MAX_SHOW_COUNT - 1))
            val viewW = getDecoratedMeasuredWidth(view)
            val viewH = getDecoratedMeasuredHeight(view)
            val left = (width - viewW) / 2
            val top = Math.max(0, (height - viewH) / 2)
            layoutDecorated(view, left, top, left + viewW, top + viewH)

            view.rotation = 0f
            // A card behind shrinks about its centre line towards its bottom edge, which stays below the top card's.
            view.pivotX = viewW / 2f
            view.pivotY = viewH.toFloat()
            view.translationX = 0f
            if (position > 0) {
                view.scaleX = 1f - SCALE_GAP * position
                view.scaleY = 1f - SCALE_GAP * position
                view.translationY = (transYGap * position).toFloat()
                view.setOnTouchListener(null)
            } else {
                view.scaleX = 1f
                view.scaleY = 1f
                view.translationY = 0f
                view.setOnTouchListener(mOnTouchListener)
            }
        }
    }

}
