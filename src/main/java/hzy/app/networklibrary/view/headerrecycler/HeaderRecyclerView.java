/*
 * RecyclerView that shows fixed header and footer views around the items of a caller-supplied
 * adapter. Whenever headers or footers exist, setAdapter wraps the adapter in WrapAdapter, which
 * offsets positions by the header count, reserves view types for headers and footers, and relays
 * the inner adapter's change notices with shifted positions. Adding a header or footer unhooks the
 * old wrapper and runs setAdapter again with the stored inner adapter. In grid layouts headers
 * always fill a row and footers do so on request, and in staggered grids the same holds through
 * their layout params.
 */
package hzy.app.networklibrary.view.headerrecycler;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以添加头部、底部view的RecyclerView
 * 有头部或底部时，设置的adapter会被包一层：头部在最前，底部在最后，中间是原adapter的数据，原adapter的刷新会同步到外层
 */
public class HeaderRecyclerView extends RecyclerView {
    /**
     * Header view types are MIN_VALUE plus the header index and footer types are MIN_VALUE/2 plus
     * the footer index, so the inner adapter's own view types must stay outside both ranges.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    /**
     * Parallel to footerViews: entry i says whether footer i fills a whole row in grid layouts.
     */
    private final List<Boolean> footerFullSpan = new ArrayList<>();
    /**
     * The adapter last passed to setAdapter, kept unwrapped so resetAdapter can wrap it again.
     */
    private Adapter innerAdapter;

    public HeaderRecyclerView(Context context) {
        super(context);
    }

    public HeaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        resetAdapter();
    }

    /**
     * @param isFullSpan 在网格、瀑布流布局中是否占满一整行
     */
    public void addFooterView(View view, boolean isFullSpan) {
        footerViews.add(view);
        footerFullSpan.add(isFullSpan);
        resetAdapter();
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        innerAdapter = adapter;
        // Without headers or footers the adapter is set directly, with no wrapper and no position
        // shift.
        if (adapter != null && (!headerViews.isEmpty() || !footerViews.isEmpty())) {
            super.setAdapter(new WrapAdapter(adapter));
        } else {
            super.setAdapter(adapter);
        }
    }

    private void resetAdapter() {
        // Before any adapter is set, added views just wait in the lists and are used by the next
        // setAdapter call.
        if (innerAdapter != null) {
            Adapter current = getAdapter();
            if (current instanceof WrapAdapter) {
                ((WrapAdapter) current).release();
            }
            // Builds a fresh wrapper so the new header or footer count and view types take effect.
            setAdapter(innerAdapter);
        }
    }

    private abstract static class WrapSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        /**
         * The lookup in place before wrapping, kept so a later wrapper can unwrap it instead of
         * nesting.
         */
        final GridLayoutManager.SpanSizeLookup original;

        WrapSpanSizeLookup(GridLayoutManager.SpanSizeLookup original) {
            this.original = original;
        }
    }

    /**
     * Holder type used only for header and footer views, which lets the lifecycle callbacks below
     * tell them apart from the inner adapter's holders.
     */
    private static class HolderView extends ViewHolder {
        HolderView(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> adapter;
        /**
         * Turns the inner adapter's notices into the wrapper's own by adding the header count to
         * each position; with 2 headers, a change at inner item 0 becomes a change at position 2.
         */
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
                notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Moves are sent one item at a time, each shifted by the header offset.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i + headerViews.size(), toPosition + i + headerViews.size());
                }
            }
        };

        @SuppressWarnings("unchecked")
        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(observer);
        }

        void release() {
            adapter.unregisterAdapterDataObserver(observer);
        }

        /**
         * Positions run headers first, then inner items, then footers; with 2 headers, 10 items
         * and 1 footer, 0-1 are headers, 2-11 items and 12 the footer.
         */
        private boolean isHeader(int position) {
            return position < headerViews.size();
        }

        private boolean isFooter(int position) {
            return position >= headerViews.size() + adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + adapter.getItemCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                return TYPE_HEADER_BASE + position;
            }
            if (isFooter(position)) {
                // In the example above, position 12 yields TYPE_FOOTER_BASE + 0.
                return TYPE_FOOTER_BASE + position - headerViews.size() - adapter.getItemCount();
            }
            return adapter.getItemViewType(position - headerViews.size());
        }

        @Override
        public long getItemId(int position) {
            if (isHeader(position) || isFooter(position)) {
                // Header and footer rows report no stable id.
                return NO_ID;
            }
            return adapter.getItemId(position - headerViews.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The range checks map a reserved type back to its view index; any other type goes to
            // the inner adapter.
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                // Headers always fill the full row in a staggered grid.
                return new HolderView(detach(headerViews.get(viewType - TYPE_HEADER_BASE), true));
            }
            if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
                int index = viewType - TYPE_FOOTER_BASE;
                return new HolderView(detach(footerViews.get(index), footerFullSpan.get(index)));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        /** A header or footer view may still sit in an old holder: it is moved to the new one. */
        private View detach(View view, boolean fullSpan) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            RecyclerView.LayoutParams params;
            // Only a staggered grid reads full span from the layout params; every other manager
            // gets plain RecyclerView params. Width and height come from the view's old params, or
            // fill width and wrap height if it had none.
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams sp = new StaggeredGridLayoutManager.LayoutParams(
                        lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT,
                        lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
                sp.setFullSpan(fullSpan);
                params = sp;
            } else {
                params = new RecyclerView.LayoutParams(
                        lp != null ? lp.width : ViewGroup.LayoutParams.MATCH_PARENT,
                        lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            view.setLayoutParams(params);
            return view;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (isHeader(position) || isFooter(position)) {
                // Header and footer views carry their own content, so there is nothing to bind.
                return;
            }
            adapter.onBindViewHolder(holder, position - headerViews.size());
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (isHeader(position) || isFooter(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - headerViews.size(), payloads);
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            // Header and footer holders belong to the wrapper, so their lifecycle events are not
            // passed to the inner adapter.
            if (!(holder instanceof HolderView)) {
                adapter.onViewRecycled(holder);
            }
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof HolderView)) {
                adapter.onViewAttachedToWindow(holder);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof HolderView)) {
                adapter.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onAttachedToRecyclerView(recyclerView);
            // A grid's span lookup must be replaced because grid positions now include headers and
            // footers.
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                GridLayoutManager.SpanSizeLookup current = grid.getSpanSizeLookup();
                // A lookup left by an earlier wrapper is unwrapped so lookups never nest.
                final GridLayoutManager.SpanSizeLookup lookup = current instanceof WrapSpanSizeLookup
                        ? ((WrapSpanSizeLookup) current).original : current;
                grid.setSpanSizeLookup(new WrapSpanSizeLookup(lookup) {
                    @Override
                    public int getSpanSize(int position) {
                        if (isHeader(position)) {
                            // Headers take every span; footers take every span or one, per the
                            // flag given to addFooterView; inner items get the original lookup's
                            // answer for their own position.
                            return grid.getSpanCount();
                        }
                        if (isFooter(position)) {
                            int index = position - headerViews.size() - adapter.getItemCount();
                            return footerFullSpan.get(index) ? grid.getSpanCount() : 1;
                        }
                        return lookup.getSpanSize(position - headerViews.size());
                    }
                });
            }
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            // Only forwarded; the span lookup set on attach stays on the grid manager.
            adapter.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
