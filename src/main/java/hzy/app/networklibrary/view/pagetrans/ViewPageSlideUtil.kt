/*
 * Runs a looping banner on a ViewPager. The caller passes a list padded with one copy at each end
 * and an AddViewListener that builds page views and indicator dots. SlideViewPagerAdapter asks the
 * listener for one view per list entry. setPoint builds one dot per real item and installs a
 * page-change listener that maps pages to dots. At idle, that listener swaps a padded copy for its
 * real twin. setPoint then moves to page 1 and starts auto-advance. slideRunnable advances one
 * page every slideDelay; dragging cancels it and idle re-posts it through postRunnable.
 */
package hzy.app.networklibrary.view.pagetrans

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * 轮播图的翻页帮助类
 * list 有多于一项时，调用方已在首尾各补了一项（[C, A, B, C, A]），滑到补的项时无动画跳到对应的真实项，实现循环；
 * 指示点只对应真实项；isLoop 为 true 时每 3 秒自动翻到下一页
 */
class ViewPageSlideUtil(
        mContext: Context,
        private val viewPager: ViewPager,
        private val list: List<*>,
        private val listener: AddViewListener,
        private val pointLayout: LinearLayout
) {
    interface AddViewListener {
        fun initPointParams(index: Int, lastPosition: Int): ImageView
        fun selectPointParams(params: ViewGroup.LayoutParams, isSelect: Boolean): ViewGroup.LayoutParams
        fun addView(position: Int): View
    }

    private var isLoop = false
    /**
     * This is the index of the dot currently marked selected, and setPoint resets it to 0.
     */
    private var lastPointPosition = 0
    private val slideDelay = 3000L

    /** Number of real items: the padded list carries two extra copies. */
    private val realCount: Int
        get() = if (list.size > 1) list.size - 2 else list.size

    /**
     * The runnable re-posts itself only while there is more than one real item. Advancing past the
     * last real item lands on the trailing copy, which the idle handler then swaps for page 1.
     */
    private val slideRunnable = object : Runnable {
        override fun run() {
            if (realCount > 1) {
                viewPager.currentItem = viewPager.currentItem + 1
                // postRunnable cancels before posting, so this self re-post and an idle re-post
                // never leave two pending runs.
                viewPager.postDelayed(this, slideDelay)
            }
        }
    }

    inner class SlideViewPagerAdapter : PagerAdapter() {
        override fun getCount(): Int = list.size

        /**
         * Each page's key object is its own view.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = listener.addView(position)
            container.addView(view)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    /**
     * 初始化指示点、循环和自动翻页
     * @param isLoop 是否自动翻页
     * @param isSetPageTrans 是否使用翻页缩放效果
     */
    fun setPoint(isLoop: Boolean, isSetPageTrans: Boolean) {
        this.isLoop = isLoop
        pointLayout.removeAllViews()
        lastPointPosition = 0
        if (realCount > 1) {
            for (i in 0 until realCount) {
                // Each dot is built with its index and lastPointPosition, which is 0 at this
                // point.
                pointLayout.addView(listener.initPointParams(i, lastPointPosition))
            }
            pointLayout.visibility = View.VISIBLE
        } else {
            pointLayout.visibility = View.GONE
        }
        if (isSetPageTrans) {
            viewPager.setPageTransformer(false, ScalePageTransformer())
        }
        // This removes every page-change listener on the pager, so repeated setPoint calls do not
        // stack handlers.
        viewPager.clearOnPageChangeListeners()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                if (realCount <= 1) return
                // For [C, A, B, C, A], size is 5 and realCount is 3. Page 0 (copy of C) maps to
                // dot 2, page 4 (copy of A) to dot 0, and page 2 (B) to dot 1.
                val pointIndex = when (position) {
                    0 -> realCount - 1
                    list.size - 1 -> 0
                    else -> position - 1
                }
                selectPoint(pointIndex)
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (realCount <= 1) return
                when (state) {
                    ViewPager.SCROLL_STATE_IDLE -> {
                        // The padded copies at the ends jump to their real item without animation.
                        if (viewPager.currentItem == 0) {
                            // With size 5, page 0 jumps to page 3 and page 4 jumps to page 1.
                            viewPager.setCurrentItem(list.size - 2, false)
                        } else if (viewPager.currentItem == list.size - 1) {
                            viewPager.setCurrentItem(1, false)
                        }
                        postRunnable()
                    }
                    // A touch drag stops auto-advance until the pager settles again.
                    ViewPager.SCROLL_STATE_DRAGGING -> cancelRunnable()
                }
            }
        })
        if (realCount > 1) {
            // The pager starts on the first real item, not on the leading copy.
            viewPager.setCurrentItem(1, false)
        }
        // postRunnable itself checks isLoop and realCount, so a single item or isLoop false posts
        // nothing.
        postRunnable()
    }

    private fun selectPoint(index: Int) {
        // Reselecting the current dot, or an index past the last dot, changes nothing.
        if (index == lastPointPosition || index >= pointLayout.childCount) return
        pointLayout.getChildAt(lastPointPosition)?.let {
            it.layoutParams = listener.selectPointParams(it.layoutParams, false)
            it.isSelected = false
        }
        pointLayout.getChildAt(index)?.let {
            it.layoutParams = listener.selectPointParams(it.layoutParams, true)
            it.isSelected = true
        }
        lastPointPosition = index
    }

    fun postRunnable() {
        // Cancelling first keeps at most one slideRunnable pending on the pager.
        cancelRunnable()
        if (isLoop && realCount > 1) {
            viewPager.postDelayed(slideRunnable, slideDelay)
        }
    }

    fun cancelRunnable() {
        viewPager.removeCallbacks(slideRunnable)
    }

    /** Neighbouring pages are shown slightly smaller than the current one. */
    private class ScalePageTransformer : ViewPager.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            // Position 0 gives scale 1.0, ±0.5 gives 0.95, and anything beyond ±1 stays at 0.9.
            val scale = if (position < -1 || position > 1) 0.9f else 0.9f + (1 - Math.abs(position)) * 0.1f
            page.scaleX = scale
            page.scaleY = scale
        }
    }
}
