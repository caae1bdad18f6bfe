/*
 * Turns a FormDescriptor into RecyclerView rows and keeps one view per item. refreshItems flattens
 * the header, each section followed by its rows, and the footer into one list. For each position
 * the adapter asks viewFor, which builds the cell once through CellViewFactory and caches it in a
 * map keyed by the item. Each holder is only an empty vertical LinearLayout into which the cached
 * view is moved on bind. setup attaches the adapter, so no item is bound before it runs; header,
 * footer and listeners may be set before or after it.
 */
package com.draribex.qmbform;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.draribex.qmbform.descriptor.FormDescriptor;
import com.draribex.qmbform.descriptor.FormItemDescriptor;
import com.draribex.qmbform.descriptor.OnFormRowValueChangedListener;
import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.SectionDescriptor;
import com.draribex.qmbform.view.Cell;
import com.draribex.qmbform.view.FormBaseCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a FormDescriptor in a RecyclerView: an optional header view, then each section's header
 * cell followed by its row cells, then an optional footer view. Each item's view is made once
 * (by CellViewFactory) and kept, so what the user typed survives scrolling; updateRows() makes
 * them again from the descriptor.
 */
public class FormManager {

    private static final String TAG = "FormManager";

    private FormDescriptor formDescriptor;
    private RecyclerView recyclerView;
    private OnFormRowClickListener onFormRowClickListener;
    private OnFormRowValueChangedListener onFormRowValueChangedListener;
    private View header;
    private View footer;
    private final List<Object> items = new ArrayList<Object>();
    /**
     * Entries survive refreshItems while their item is still listed; they are dropped only by
     * updateRows or when their item leaves the list.
     */
    private final Map<Object, View> views = new HashMap<Object, View>();
    private final FormAdapter adapter = new FormAdapter();

    public void setup(FormDescriptor formDescriptor, RecyclerView recyclerView, Fragment fragment) {
        this.formDescriptor = formDescriptor;
        this.recyclerView = recyclerView;
        formDescriptor.setFragment(fragment);
        // Applies a listener that was set before setup, so the two calls can come in either order.
        if (onFormRowValueChangedListener != null) {
            formDescriptor.setOnFormRowValueChangedListener(onFormRowValueChangedListener);
        }
        // A layout manager the caller already set is kept; a vertical one is added only when there
        // is none.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        }
        // A cell view lives in one holder at a time, so no change animations with two holders.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        updateRows();
    }

    public void setOnFormRowClickListener(OnFormRowClickListener listener) {
        // Read when a click happens, so a listener set after the cells exist still takes effect.
        this.onFormRowClickListener = listener;
    }

    /**
     * The listener told when a row's value changes (it becomes the form descriptor's listener).
     */
    public void setOnFormRowValueChangedListener(OnFormRowValueChangedListener listener) {
        this.onFormRowValueChangedListener = listener;
        if (formDescriptor != null) {
            formDescriptor.setOnFormRowValueChangedListener(listener);
        }
    }

    public void setHeader(View header) {
        this.header = header;
        // Before setup there is no descriptor, so the list then holds only the header and footer.
        refreshItems();
    }

    public void setFooter(View footer) {
        this.footer = footer;
        refreshItems();
    }

    /**
     * Makes every cell again from the form descriptor, e.g. after its sections were rebuilt.
     */
    public void updateRows() {
        // Clearing first means refreshItems keeps no old view, so each item gets a new cell when
        // next bound, and any state held only in the old cells is dropped.
        views.clear();
        refreshItems();
    }

    /**
     * Passes a screen's result to the cells that started a screen and wait for its result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reaches only cells already built. A copy of the values is iterated so that the loop is
        // not disturbed if a callback changes the cache; header and footer views fail the
        // instanceof test and are skipped.
        for (View view : new ArrayList<View>(views.values())) {
            if (view instanceof FormBaseCell && ((FormBaseCell) view).isWaitingActivityResult()) {
                ((FormBaseCell) view).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private void refreshItems() {
        items.clear();
        if (header != null) {
            items.add(header);
        }
        if (formDescriptor != null) {
            for (SectionDescriptor section : formDescriptor.getSections()) {
                items.add(section);
                items.addAll(section.getRows());
            }
        }
        if (footer != null) {
            items.add(footer);
        }
        // Drops cached views whose item is gone, such as a removed row, while items still present
        // keep their view; matching uses equals and hashCode.
        views.keySet().retainAll(items);
        adapter.notifyDataSetChanged();
    }

    private View viewFor(Object item) {
        View view = views.get(item);
        if (view == null) {
            // Header and footer are already views and are cached as themselves; any other item is
            // cast to FormItemDescriptor, so sections and rows must be of that type.
            view = item instanceof View ? (View) item : createCell((FormItemDescriptor) item);
            views.put(item, view);
        }
        return view;
    }

    private View createCell(final FormItemDescriptor descriptor) {
        Context context = recyclerView.getContext();
        final Cell cell = CellViewFactory.getInstance().createViewForFormItemDescriptor(context, descriptor);
        // A null from the factory becomes an empty placeholder View, which viewFor caches, so the
        // factory is not asked again for this item until updateRows.
        if (cell == null) {
            Log.e(TAG, "no cell for " + descriptor.getTag());
            return new View(context);
        }
        // The cell reacts first through onCellSelected, then the form-level listener receives the
        // descriptor.
        if (cell instanceof FormBaseCell) {
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((FormBaseCell) cell).onCellSelected();
                    if (onFormRowClickListener != null) {
                        onFormRowClickListener.onFormRowClick(descriptor);
                    }
                }
            });
        }
        return cell;
    }

    private boolean hasDivider(Object item) {
        // True only for rows whose section is set and asks for dividers; sections, the header and
        // the footer never get one.
        return item instanceof RowDescriptor && ((RowDescriptor) item).getSectionDescriptor() != null
                && ((RowDescriptor) item).getSectionDescriptor().getShouldAddDivider();
    }

    private class FormAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored because every holder is the same empty wrapper; the real view
            // comes from the per-item cache on bind.
            LinearLayout container = new LinearLayout(parent.getContext());
            container.setOrientation(LinearLayout.VERTICAL);
            container.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(container) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LinearLayout container = (LinearLayout) holder.itemView;
            // Clears the cell and divider left from this holder's previous position.
            container.removeAllViews();
            Object item = items.get(position);
            View view = viewFor(item);
            // The cached view may still sit in another holder's container from an earlier
            // position, and addView throws IllegalStateException for a view that already has a
            // parent, so it is detached first.
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
            container.addView(view, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (hasDivider(item)) {
                View divider = new View(container.getContext());
                divider.setBackgroundColor(Color.LTGRAY);
                // The height of 1 is in pixels, giving a thin light gray line below the cell
                // inside the same container.
                container.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
