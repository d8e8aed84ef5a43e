/*
 * Draws a filled strip under items of a vertical RecyclerView list. The Builder collects height,
 * colour, side insets and whether the last item gets a strip, and build() copies them into final
 * fields and the paint. getItemOffsets reserves span pixels below each item that hasLine approves,
 * and onDraw paints a rectangle of the same height into that gap. Both use the same hasLine test,
 * so the reserved gap and the painted strip always match.
 */
package hzy.app.networklibrary.view.headerrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖直列表的分割线：高度span，颜色color，左右留白，可选是否画最后一条
 * 用 Builder 创建：setSpan(dimen) setColorResource(color) setLeftPadding/setRightPadding(dimen 或 px) setShowLastLine
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {
    private final int span;
    private final int leftPadding;
    private final int rightPadding;
    private final boolean showLastLine;
    /**
     * One Paint is reused for every rectangle, and its colour is fixed when the decoration is
     * built.
     */
    private final Paint paint = new Paint();

    private LinearItemDecoration(Builder builder) {
        span = builder.span;
        leftPadding = builder.leftPadding;
        rightPadding = builder.rightPadding;
        showLastLine = builder.showLastLine;
        paint.setColor(builder.color);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * A view with no adapter position, such as one being removed, gets no line. With showLastLine
     * false and 5 items, positions 0 to 3 get a line and position 4 does not. With no adapter the
     * count is 0, so only showLastLine decides.
     */
    private boolean hasLine(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        return showLastLine || position < count - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the bottom edge is offset, so items are pushed apart by exactly span pixels.
        outRect.set(0, 0, 0, hasLine(view, parent) ? span : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The strip stays inside the parent's padding and is then inset by the builder paddings.
        // For example, width 1080 with no parent padding and 30 px on each side draws from 30 to
        // 1050.
        int left = parent.getPaddingLeft() + leftPadding;
        int right = parent.getWidth() - parent.getPaddingRight() - rightPadding;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasLine(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip starts below the child's bottom margin and follows translationY, so it
            // moves with the item during item animations.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            c.drawRect(left, top, right, top + span, paint);
        }
    }

    public static class Builder {
        private final Context context;
        /**
         * The defaults are a 1 px opaque light grey line, no insets, and a line under the last
         * item.
         */
        private int span = 1;
        private int color = 0xFFE1E1E1;
        private int leftPadding = 0;
        private int rightPadding = 0;
        private boolean showLastLine = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** @param spanRes 分割线高度的dimen资源 */
        public Builder setSpan(int spanRes) {
            // A dimension that resolves to 0 still gives a 1 px line.
            span = Math.max(1, context.getResources().getDimensionPixelSize(spanRes));
            return this;
        }

        public Builder setColorResource(int colorRes) {
            // The colour resource is resolved at once into an ARGB int through the builder's
            // context.
            color = context.getResources().getColor(colorRes);
            return this;
        }

        /** @param paddingRes dimen资源 */
        public Builder setLeftPadding(int paddingRes) {
            leftPadding = context.getResources().getDimensionPixelSize(paddingRes);
            return this;
        }

        /** @param padding px */
        public Builder setLeftPadding(float padding) {
            // The int overload treats its argument as a dimen resource id, and this float overload
            // treats it as pixels. So setLeftPadding(16f) means 16 px, not resource 16, and a
            // fraction is truncated, so 12.7f becomes 12.
            leftPadding = (int) padding;
            return this;
        }

        public Builder setRightPadding(int paddingRes) {
            rightPadding = context.getResources().getDimensionPixelSize(paddingRes);
            return this;
        }

        public Builder setRightPadding(float padding) {
            rightPadding = (int) padding;
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        public LinearItemDecoration build() {
            return new LinearItemDecoration(this);
        }
    }
}
