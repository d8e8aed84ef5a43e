/*
 * Behavior for an app bar that, when a touch-driven nested scroll starts, stops the scrolling
 * child's ongoing non-touch scroll before the default handling decides whether to take part. It
 * acts only on targets that implement NestedScrollingChild2, since only those expose typed nested
 * scrolls.
 */
package hzy.app.networklibrary.view.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

/**
 * AppBarLayout的Behavior：手指按下时停止AppBarLayout还在进行的惯性滑动，避免松手后继续抖动
 */
public class TestBehavior extends AppBarLayout.Behavior {

    public TestBehavior() {
        super();
    }

    public TestBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // A new touch scroll stops any fling still running on the app bar.
        if (type == android.support.v4.view.ViewCompat.TYPE_TOUCH) {
            // Starts of non-touch scrolls pass through unchanged, so only a finger touch cuts a
            // fling short.
            stopNestedScrollIfNeeded(target);
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    private void stopNestedScrollIfNeeded(View target) {
        // Targets without typed nested scrolling are left alone.
        if (target instanceof android.support.v4.view.NestedScrollingChild2) {
            ((android.support.v4.view.NestedScrollingChild2) target).stopNestedScroll(android.support.v4.view.ViewCompat.TYPE_NON_TOUCH);
        }
    }
}
