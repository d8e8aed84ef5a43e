/*
 * Pages a RecyclerView one full item at a time and reports which page is selected or released. On
 * attach, a PagerSnapHelper snaps flings to pages, and a child-attach listener and a scroll
 * listener are installed; detaching removes them. Each scroll call records its delta in drift,
 * which the detach callback reads to tell direction. dispatchSelected asks the snap helper for the
 * current page. It reports at every idle and, with allowScrollSelect on, during scrolling only
 * when the page changes. No callback fires while listener is null.
 */
package hzy.app.networklibrary.view.layoutmanage;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 整页翻动的LinearLayoutManager（竖直滑动的视频列表）：每次停在一整页上，并回调选中/释放的页
 * setAllowScrollSelect(true) 时滑动过程中换页也立即回调选中，否则在滑动停止后回调
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    /**
     * This holds the last scroll delta. Positive means toward later positions, and zero also
     * counts as "next".
     */
    private int drift;
    private boolean allowScrollSelect = true;
    /**
     * This stays NO_POSITION until the first child attaches with a listener set. It is never
     * reset, so onInitComplete fires at most once per manager.
     */
    private int lastSelected = RecyclerView.NO_POSITION;

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    public void setAllowScrollSelect(boolean allowScrollSelect) {
        this.allowScrollSelect = allowScrollSelect;
    }

    private boolean isCanScrollVertical = true;

    /**
     * false locks vertical paging (e.g. while a double-tap like animation runs); true unlocks it.
     */
    public void setIsCanScrollVertical(boolean isCanScrollVertical) {
        this.isCanScrollVertical = isCanScrollVertical;
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling needs both the lock flag and a vertical orientation.
        return isCanScrollVertical && super.canScrollVertically();
    }

    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            // This fires only for the very first attached child. If the listener is set after the
            // first page is already laid out, getChildCount is no longer 1 and init is never
            // reported.
            if (listener != null && getChildCount() == 1 && lastSelected == RecyclerView.NO_POSITION) {
                lastSelected = getPosition(view);
                listener.onInitComplete();
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            if (listener != null) {
                // isNext is true when the latest scroll delta was zero or positive.
                listener.onPageRelease(drift >= 0, getPosition(view));
            }
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The argument true re-reports the page at every stop, even if a drag snapped back
                // to the same page.
                dispatchSelected(true);
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            if (allowScrollSelect && rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                dispatchSelected(false);
            }
        }
    };

    private void dispatchSelected(boolean always) {
        View snapView = snapHelper.findSnapView(this);
        if (snapView == null || listener == null) {
            return;
        }
        int position = getPosition(snapView);
        // While dragging from page 2 to 3, the callback fires once when the snap view becomes 3.
        // At idle it fires again for 3 because always is true.
        if (always || position != lastSelected) {
            lastSelected = position;
            // isBottom is true only for the final adapter position.
            listener.onPageSelected(position, position == getItemCount() - 1);
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper is attached only when no other fling listener is present, because
        // SnapHelper refuses to attach over an existing one.
        if (view.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(view);
        }
        view.addOnChildAttachStateChangeListener(attachListener);
        view.addOnScrollListener(scrollListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
        view.removeOnScrollListener(scrollListener);
        // Detaching the helper removes its fling and scroll hooks, so a later attach can install
        // it again.
        snapHelper.attachToRecyclerView(null);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // drift is stored before super runs, because children detached during this scroll report
        // their release from inside super.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }
}
