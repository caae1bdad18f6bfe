package com.talraria.android.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's list adapters. It can show one header view above the data rows
 * (customHeaderView, set by the list fragment): the header takes adapter position 0, so with a
 * header, row i of the data is at position i + 1, and getItem-style lookups in subclasses must
 * account for it. Row taps and long presses go to the listeners set here.
 */
public abstract class RecycleViewAdapter<VH extends RecyclerViewHolder> extends RecyclerView.Adapter<VH> {

    protected static final int VIEW_TYPE_ITEM = 0;
    protected static final int VIEW_TYPE_HEADER = 1;

    /**
     * The header shown at position 0, or null for none.
     */
    protected View customHeaderView;

    private RecyclerViewHolder.OnItemClickListener itemClickListener;
    private RecyclerViewHolder.OnItemLongClickListener itemLongClickListener;

    /**
     * Every row holder reports to these, which pass on to the listeners current at the time of
     * the tap, so listeners set after the rows exist still work.
     */
    private final RecyclerViewHolder.OnItemClickListener clickForwarder = new RecyclerViewHolder.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(view, position);
            }
        }

        @Override
        public void onItemViewClick(View view, int position) {
            if (itemClickListener != null && position != RecyclerView.NO_POSITION) {
                itemClickListener.onItemViewClick(view, position);
            }
        }
    };

    private final RecyclerViewHolder.OnItemLongClickListener longClickForwarder = new RecyclerViewHolder.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(View view, int position) {
            return itemLongClickListener != null && position != RecyclerView.NO_POSITION
                    && itemLongClickListener.onItemLongClick(view, position);
        }
    };

    /**
     * Creates the holder of a data row.
     */
    public abstract VH onCreateItemViewHolder(ViewGroup parent);

    /**
     * Wraps an existing view (the header) in a holder.
     */
    public abstract VH getViewHolder(View view);

    /**
     * The number of data rows, without the header.
     */
    public abstract int getAdapterItemCount();

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER && customHeaderView != null) {
            // The header view is reused whenever the list rebuilds its holders.
            if (customHeaderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customHeaderView.getParent()).removeView(customHeaderView);
            }
            return getViewHolder(customHeaderView);
        }
        VH holder = onCreateItemViewHolder(parent);
        holder.setItemClickListener(clickForwarder);
        holder.setItemLongClickListener(longClickForwarder);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return customHeaderView != null && position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return getAdapterItemCount() + (customHeaderView != null ? 1 : 0);
    }

    public View getCustomHeaderView() {
        return customHeaderView;
    }

    public void setCustomHeaderView(View headerView) {
        this.customHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void setItemClickListener(RecyclerViewHolder.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemLongClickListener(RecyclerViewHolder.OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }
}
