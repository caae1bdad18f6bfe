/*
 * Lays a list under a transparent toolbar and passes its scrolling and touch gestures to an
 * ObservableScrollViewCallbacks that the page sets. findRecyclerView must run before
 * onListViewCreated, because the latter adds its listeners to the list that findRecyclerView
 * stored. Touch events mark when a drag starts and ends. Each scroll then reports the vertical
 * offset, whether it is the first scroll of that drag, and whether a finger is still down.
 */
package com.talraria.android.fragment.base;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.marshalchen.ultimaterecyclerview.ObservableScrollState;
import com.marshalchen.ultimaterecyclerview.ObservableScrollViewCallbacks;
import com.talraria.android.R;
import com.talraria.android.view.base.ToolbarTransparent;

import org.androidannotations.annotations.EFragment;

/**
 * A list screen whose transparent toolbar lies over the top of the list, for pages with a large
 * header picture. The scroll callbacks (setOnScrollViewListener) let the page fade the toolbar
 * in as the list scrolls. See BaseListFragment for refresh, paging and headers.
 */
@EFragment
public abstract class NormalListFragment extends BaseListFragment {

    private ToolbarTransparent toolbar;
    private RecyclerView recyclerView;
    private ObservableScrollViewCallbacks scrollViewCallbacks;
    /**
     * True from finger down until up or cancel, and passed with each scroll report.
     */
    private boolean dragging;
    /**
     * Set on finger down and cleared after the first scroll report, so only the first
     * onScrollChanged of a drag receives true.
     */
    private boolean firstScroll;

    @Override
    protected int getListLayout() {
        return R.layout.fragment_normal_list;
    }

    @Override
    protected RecyclerView findRecyclerView(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        return recyclerView;
    }

    @Override
    protected void onListViewCreated(View root) {
        toolbar = (ToolbarTransparent) root.findViewById(R.id.toolbar);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (scrollViewCallbacks != null) {
                    // Reports the list's absolute scroll offset rather than the step dy, so the
                    // page can work out the toolbar state from the position alone.
                    scrollViewCallbacks.onScrollChanged(view.computeVerticalScrollOffset(), firstScroll, dragging);
                    firstScroll = false;
                }
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
                if (scrollViewCallbacks == null) {
                    return false;
                }
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        dragging = true;
                        firstScroll = true;
                        scrollViewCallbacks.onDownMotionEvent();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        dragging = false;
                        scrollViewCallbacks.onUpOrCancelMotionEvent(ObservableScrollState.STOP);
                        break;
                    default:
                        break;
                }
                // Always false, so the list still handles every touch; this listener only
                // observes.
                return false;
            }
        });
    }

    public ToolbarTransparent getToolbar() {
        return toolbar;
    }

    /**
     * The list itself, for extra scroll listeners.
     */
    public RecyclerView getUltimateRecyclerView() {
        return recyclerView;
    }

    /**
     * May be set at any time. Null stops all scroll and touch reports.
     */
    public void setOnScrollViewListener(ObservableScrollViewCallbacks callbacks) {
        this.scrollViewCallbacks = callbacks;
    }
}
