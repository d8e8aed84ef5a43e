/*
 * Extends LinearLayoutManager in two ways. Its layout pass catches index-out-of-range errors, and
 * its smoothScrollToPosition uses a custom scroller that lines the target up with the top.
 */
package hzy.app.networklibrary.view.layoutmanage;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 列表的LinearLayoutManager：
 * smoothScrollToPosition 把目标项滚动到顶部且速度较快；数据与布局不同步时的越界异常不再导致崩溃
 */
public class ScrollLinearLayoutManager extends LinearLayoutManager {

    public ScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When adapter data changed without a notify, the layout pass throws. Catching it logs the
        // trace and abandons that pass instead of crashing.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // RecyclerView's "Inconsistency detected" when the list changed without a notify.
            e.printStackTrace();
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                // SNAP_TO_START aligns the target's top with the list's top, even when a smaller
                // scroll would make it visible.
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // This is milliseconds per pixel. At 480 dpi it is about 0.031 ms, so 1000 px
                // scrolls in roughly 31 ms, faster than LinearSmoothScroller's default of 25f /
                // densityDpi.
                return 15f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
