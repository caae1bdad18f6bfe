/*
 * A RecyclerView holder that turns taps and long presses on its row into callbacks carrying the
 * row's adapter position. The constructor wires the whole row to onItemClick and onItemLongClick.
 * The holder's own onClick and onLongClick report onItemViewClick instead, for any view that is
 * given this holder as its listener. The listener fields are read when the event fires, so they
 * may be set after construction.
 */
package com.talraria.android.adapter.base;

import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

public class RecyclerViewHolder extends UltimateRecyclerviewViewHolder implements View.OnLongClickListener, View.OnClickListener {
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener longListener) {
        itemLongClickListener = longListener;
    }

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        // With a null view nothing is wired, so no click is reported through the listeners.
        if (itemView != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is
                        // being removed or is not yet laid out, so listeners should check it.
                        itemClickListener.onItemClick(itemView,
                                getAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (itemLongClickListener != null) {
                        itemLongClickListener.onItemLongClick(itemView, getAdapterPosition());
                        // The press counts as handled whenever a listener is set, whatever
                        // onItemLongClick returns. With none set, returning false lets the system
                        // treat it as unhandled.
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }
    }

    /**
     * Unlike the row listener set in the constructor, this reports onItemViewClick and passes the
     * clicked view v rather than the whole row.
     */
    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemViewClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (itemLongClickListener != null) {
            itemLongClickListener.onItemLongClick(view, getAdapterPosition());
            return true;
        } else {
            return false;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemViewClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }
}
