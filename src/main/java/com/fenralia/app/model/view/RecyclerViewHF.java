/*
 * Places header views in front of an adapter's rows by wrapping it in HeaderAdapter: a position
 * below the header count is that header, and any later position maps to the inner position minus
 * the count. The header lists live in the outer view and the wrapper and its observer read them
 * live, so header changes must go through addHeaderView and removeHeaderView, which also notify
 * the wrapper. The wrapper re-sends the inner adapter's change events shifted by the header count.
 * While attached to a GridLayoutManager it replaces the span lookup so that headers fill the row.
 */
package com.fenralia.app.model.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with header views above the rows of its adapter: setAdapter wraps the adapter,
 * the headers take the first positions (full width, a whole row in grids) and the adapter's own
 * changes are passed on shifted by the header count.
 */
public class RecyclerViewHF extends RecyclerView {
    /**
     * Header view types count up from Integer.MIN_VALUE, so they stay negative and apart from the
     * usual non-negative types of a wrapped adapter; each added header takes a new type, and a
     * removed header's type is never handed out again.
     */
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;

    /**
     * headerViews and headerTypes are parallel lists: index i of both describes header i, which is
     * also adapter position i.
     */
    private final List<View> headerViews = new ArrayList<>();
    private final List<Integer> headerTypes = new ArrayList<>();
    private int nextHeaderType = HEADER_TYPE_BASE;
    /**
     * Null while no adapter is set; header changes then only update the lists.
     */
    private HeaderAdapter headerAdapter;

    public RecyclerViewHF(Context context) {
        super(context);
    }

    public RecyclerViewHF(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewHF(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // Unregisters the old wrapper's observer so that the previous adapter's changes stop
        // reaching this view.
        if (headerAdapter != null) {
            headerAdapter.release();
        }
        // setAdapter(null) drops the wrapper and leaves the view without an adapter.
        headerAdapter = adapter == null ? null : new HeaderAdapter(adapter);
        super.setAdapter(headerAdapter);
    }

    /** Adds a header below the ones already added. */
    public void addHeaderView(View view) {
        headerViews.add(view);
        // For example, the first header gets type MIN_VALUE and the second MIN_VALUE + 1.
        headerTypes.add(nextHeaderType++);
        if (headerAdapter != null) {
            // The new header takes the position equal to the old header count, so every row below
            // it shifts down by one.
            headerAdapter.notifyItemInserted(headerViews.size() - 1);
        }
    }

    /** Removes a header added before; a view that is no header is ignored. */
    public void removeHeaderView(View view) {
        int index = headerViews.indexOf(view);
        if (index < 0) return;
        headerViews.remove(index);
        // The type is removed together with the view to keep both lists aligned.
        headerTypes.remove(index);
        if (headerAdapter != null) {
            headerAdapter.notifyItemRemoved(index);
        }
    }

    /** Redraws headers and rows. */
    public void notifyDataSetChanged() {
        if (headerAdapter != null) {
            headerAdapter.notifyDataSetChanged();
        }
    }

    /** Rows inserted in the adapter at positionStart (a position of the adapter, not counting headers). */
    public void notifyItemRangeInserted(int positionStart, int itemCount) {
        if (headerAdapter != null) {
            // For example, with 2 headers, rows inserted at adapter position 0 are announced at
            // position 2.
            headerAdapter.notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
        }
    }

    private class HeaderAdapter extends Adapter<ViewHolder> {
        private final Adapter inner;
        private GridLayoutManager.SpanSizeLookup originalLookup;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // Each inner event is re-sent from the wrapper with its positions offset by the
                // current header count; onChanged becomes a full refresh.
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
                // Moves are re-sent one item at a time, each offset by the header count plus i.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + headerViews.size() + i, toPosition + headerViews.size() + i);
                }
            }
        };

        HeaderAdapter(Adapter inner) {
            this.inner = inner;
            // The observer stays registered until release(), which setAdapter calls before
            // replacing this wrapper.
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        boolean isHeader(int position) {
            return position < headerViews.size();
        }

        boolean isHeaderType(int viewType) {
            // Counts as a header type when negative and below the next unused type, that is,
            // within the range handed out so far.
            return viewType < 0 && viewType < nextHeaderType;
        }

        @Override
        public int getItemCount() {
            // For example, 1 header and 5 rows give 6 items, and position 3 maps to row 2 of the
            // inner adapter.
            return headerViews.size() + inner.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                return headerTypes.get(position);
            }
            return inner.getItemViewType(position - headerViews.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (isHeaderType(viewType)) {
                // The holder wraps the header view itself, found through its type, so each header
                // view backs exactly one holder and is not inflated.
                View header = headerViews.get(headerTypes.indexOf(viewType));
                // A header without layout params is given full width and a height that wraps its
                // content.
                if (header.getLayoutParams() == null) {
                    header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new ViewHolder(header) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header holders are never bound; they show whatever the caller put into the header
            // view.
            if (!isHeader(position)) {
                inner.onBindViewHolder(holder, position - headerViews.size());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!isHeader(position)) {
                inner.onBindViewHolder(holder, position - headerViews.size(), payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onAttachedToRecyclerView(recyclerView);
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) layoutManager;
                final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
                // The grid's own lookup is kept so that onDetachedFromRecyclerView can restore it.
                originalLookup = lookup;
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Headers take every span; other positions ask the original lookup with
                        // the inner position, so the inner adapter's span sizes still refer to its
                        // own rows.
                        if (isHeader(position)) {
                            return grid.getSpanCount();
                        }
                        return lookup.getSpanSize(position - headerViews.size());
                    }
                });
            }
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            inner.onDetachedFromRecyclerView(recyclerView);
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Puts the grid's own lookup back so the manager no longer calls into this wrapper
            // after it is detached.
            if (layoutManager instanceof GridLayoutManager && originalLookup != null) {
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(originalLookup);
                originalLookup = null;
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (isHeaderType(holder.getItemViewType())) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                // In a StaggeredGridLayoutManager a header spans all columns through its layout
                // params, set each time it is attached.
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                inner.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            // Events for header holders are kept from the inner adapter, which did not create
            // them.
            if (!isHeaderType(holder.getItemViewType())) {
                inner.onViewDetachedFromWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!isHeaderType(holder.getItemViewType())) {
                inner.onViewRecycled(holder);
            }
        }
    }
}
