/*
 * Lets one header view be placed above a RecyclerView's items. setAdapter wraps the given adapter
 * in HeaderAdapter, which adds one row at position 0 and passes every other position to the
 * wrapped adapter shifted down by one. The same shift is applied to the wrapped adapter's change
 * notices, so the RecyclerView's animations stay on the right rows.
 */
package com.galvirel.jakechen.finance.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.galvirel.jakechen.finance.adapter.WrapperAdapter;

/**
 * 可以添加头部的RecyclerView
 * Call addHeaderView before setAdapter: the adapter is then wrapped so that the header is row 0,
 * while the wrapped adapter keeps seeing its own positions (row 1 is its position 0).
 */
public class HeaderRecyclerView extends RecyclerView {

    private View mHeaderView;

    public HeaderRecyclerView(Context context) {
        super(context);
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The header is only stored here; it takes effect at the next setAdapter, and an adapter that
     * is already set keeps showing no header.
     */
    public void addHeaderView(View view) {
        mHeaderView = view;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // With no header, or with a null adapter, the adapter is set unwrapped.
        if (adapter != null && mHeaderView != null) {
            adapter = new HeaderAdapter(adapter, mHeaderView);
        }
        super.setAdapter(adapter);
    }

    private static class HeaderAdapter extends RecyclerView.Adapter<ViewHolder> implements WrapperAdapter {

        /**
         * This view type is reserved for row 0; a wrapped adapter that returned the same type
         * would get the header holder instead of its own.
         */
        private static final int TYPE_HEADER = Integer.MIN_VALUE;

        private final Adapter mAdapter;
        private final View mHeaderView;

        HeaderAdapter(Adapter adapter, View headerView) {
            mAdapter = adapter;
            mHeaderView = headerView;
            // Changes of the wrapped adapter move down by the one header row.
            mAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    // For example, a change at the wrapped adapter's positions 2 to 4 is reported
                    // at rows 3 to 5.
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + 1, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    // A single moved item is shifted like the other ranges, for example 2→5
                    // becomes 3→6; a move of more items is reported as a full refresh.
                    if (itemCount == 1) {
                        notifyItemMoved(fromPosition + 1, toPosition + 1);
                    } else {
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public Adapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getItemCount() {
            // The count includes the header row, so an empty wrapped adapter still shows the
            // header.
            return mAdapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            // Row 1 asks the wrapped adapter about its position 0.
            return mAdapter.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                // The header may still hang in the list of an earlier adapter.
                if (mHeaderView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
                }
                // A header without RecyclerView.LayoutParams gets full width and wrap-content
                // height.
                if (!(mHeaderView.getLayoutParams() instanceof LayoutParams)) {
                    mHeaderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                // The holder wraps the one shared header view, so every header row reuses that
                // view.
                return new ViewHolder(mHeaderView) {
                };
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The header row needs no binding, because the view already carries its content.
            if (position == 0) {
                return;
            }
            mAdapter.onBindViewHolder(holder, position - 1);
        }
    }
}
