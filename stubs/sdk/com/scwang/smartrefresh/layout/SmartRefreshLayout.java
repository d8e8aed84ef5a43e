/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout), which no reachable
 * registry serves. A ViewGroup wrapping one content child (several children are wrapped in a
 * FrameLayout) inside a support SwipeRefreshLayout: pulling the content down past its top starts
 * a refresh, as does autoRefresh; scrolling the content to its end starts loading more (while
 * load-more is enabled), with a small spinner at the bottom. Each start calls the listener set;
 * finishRefresh / finishLoadmore end them. Layout attributes read (by name, app namespace):
 * srlEnableRefresh, srlEnableLoadmore, srlEnableAutoLoadmore.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final SwipeRefreshLayout swipe;
    private final ProgressBar footer;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = false;
    /** Set once load-more is switched on or off by hand (or by attribute); a listener then leaves it be. */
    private boolean manualLoadmore;
    private boolean enableAutoLoadmore = true;
    private boolean refreshing;
    private boolean loading;
    private float headerMaxDragRate = 2.5f;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;

    private final Runnable finishRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            refreshing = false;
            swipe.setRefreshing(false);
        }
    };

    private final Runnable finishLoadmoreRunnable = new Runnable() {
        @Override
        public void run() {
            loading = false;
            footer.setVisibility(GONE);
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener scrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    checkLoadmore();
                }
            };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("srlEnableRefresh".equals(name)) {
                    enableRefresh = attrs.getAttributeBooleanValue(i, enableRefresh);
                } else if ("srlEnableLoadmore".equals(name)) {
                    enableLoadmore = attrs.getAttributeBooleanValue(i, enableLoadmore);
                    manualLoadmore = true;
                } else if ("srlEnableAutoLoadmore".equals(name)) {
                    enableAutoLoadmore = attrs.getAttributeBooleanValue(i, enableAutoLoadmore);
                }
            }
        }
        swipe = new SwipeRefreshLayout(context);
        swipe.setEnabled(enableRefresh);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
        swipe.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                return child != null && anyCanScrollUp(child);
            }
        });
        super.addView(swipe, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        footer = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footer.setVisibility(GONE);
        LayoutParams footerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        footerParams.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        super.addView(footer, -1, footerParams);
    }

    /** Moves the inflated children into the swipe container, so they become the content. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<View> content = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != swipe && child != footer) {
                content.add(child);
            }
        }
        if (content.isEmpty()) {
            return;
        }
        for (View child : content) {
            removeView(child);
        }
        // Every inflated child becomes content in this stub, whereas SmartRefreshLayout takes
        // children that are refresh headers or footers as its header and footer rather than as
        // content.
        if (content.size() == 1) {
            swipe.addView(content.get(0), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            FrameLayout wrapper = new FrameLayout(getContext());
            for (View child : content) {
                wrapper.addView(child, child.getLayoutParams());
            }
            swipe.addView(wrapper, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollListener);
        removeCallbacks(finishRefreshRunnable);
        removeCallbacks(finishLoadmoreRunnable);
        super.onDetachedFromWindow();
    }

    private static boolean anyCanScrollUp(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup && !view.canScrollVertically(1)) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (anyCanScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when a scrolling view of the content has been scrolled down to its very end. */
    private static boolean reachedEnd(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        boolean up = view.canScrollVertically(-1);
        boolean down = view.canScrollVertically(1);
        if (up || down) {
            return up && !down;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (reachedEnd(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void checkLoadmore() {
        if (!enableLoadmore || !enableAutoLoadmore || loading || refreshing || swipe.getChildCount() == 0) {
            return;
        }
        if (reachedEnd(swipe)) {
            startLoadmore();
        }
    }

    private void startRefresh() {
        removeCallbacks(finishRefreshRunnable);
        refreshing = true;
        swipe.setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        } else {
            finishRefresh(3000);
        }
    }

    private void startLoadmore() {
        removeCallbacks(finishLoadmoreRunnable);
        loading = true;
        footer.setVisibility(VISIBLE);
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        } else {
            finishLoadmore(2000);
        }
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        swipe.setEnabled(enable);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        manualLoadmore = true;
        return this;
    }

    /** How far the header may be dragged, as a multiple of its height (kept; the spinner has its own). */
    @Override
    public SmartRefreshLayout setHeaderMaxDragRate(float rate) {
        headerMaxDragRate = rate;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        if (!manualLoadmore && listener != null) {
            enableLoadmore = true;
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(0, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed, boolean success) {
        // The success flag is ignored in this stub, whereas SmartRefreshLayout passes it on to its
        // header so the header can show whether the refresh succeeded.
        removeCallbacks(finishRefreshRunnable);
        if (delayed > 0) {
            postDelayed(finishRefreshRunnable, delayed);
        } else {
            finishRefreshRunnable.run();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(0, true);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed) {
        return finishLoadmore(delayed, true);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(boolean success) {
        return finishLoadmore(0, success);
    }

    @Override
    public SmartRefreshLayout finishLoadmore(int delayed, boolean success) {
        // The success flag is ignored in this stub, whereas SmartRefreshLayout passes it on to its
        // footer so the footer can show whether loading succeeded.
        removeCallbacks(finishLoadmoreRunnable);
        if (delayed > 0) {
            postDelayed(finishLoadmoreRunnable, delayed);
        } else {
            finishLoadmoreRunnable.run();
        }
        return this;
    }

    @Override
    public boolean isEnableRefresh() {
        return enableRefresh;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /** Starts a refresh now, as if pulled; false while one is running or refresh is disabled. */
    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (refreshing || loading || !enableRefresh) {
            return false;
        }
        if (delayed > 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!refreshing && !loading && enableRefresh) {
                        startRefresh();
                    }
                }
            }, delayed);
        } else {
            startRefresh();
        }
        return true;
    }
}
