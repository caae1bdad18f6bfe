package com.talraria.android.fragment.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talraria.android.R;
import com.talraria.android.adapter.base.RecycleViewAdapter;
import com.talraria.android.adapter.base.RecyclerViewHolder;
import com.talraria.android.view.base.ListEmptyView;
import com.talraria.android.view.base.PullRefreshHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * The list screen shared by ListFragment and NormalListFragment: a RecyclerView with pull to
 * refresh (off until enableRefresh), load more at the end of the list (off until enableLoadMore),
 * an empty view, a header that scrolls with the rows (addHeader), a fixed page header above the
 * list (addPageHeader) and a fixed footer below it (addFooterView).
 * <p>
 * Paging: getCurrentPage() is 0 after a refresh and goes up by one each time the end of the list
 * asks for more, so a subclass asks the server for offset getCurrentPage() * pageSize. Every load
 * ends with endLoading, which undoes the page step when a load-more failed.
 */
@EFragment
public abstract class BaseListFragment extends BaseFragment {

    private PtrFrameLayout ptrFrame;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ListEmptyView listEmptyView;
    private ViewGroup contentView;
    private LinearLayout llPageHeader;
    private LinearLayout llFooter;

    private RecycleViewAdapter<?> adapter;
    private View headerView;

    private int currentPage = 0;
    private boolean refreshEnabled = false;
    private boolean loadMoreEnabled = false;
    private boolean loadingMore = false;
    private boolean hideEmptyView = false;
    private boolean showProductEmpty = false;

    /**
     * The layout of the screen. It must hold a PtrFrameLayout "ptrFrame" around the list, a
     * ListEmptyView "listEmptyView", a FrameLayout "flContent" around both, and the LinearLayouts
     * "llPageHeader" and "llFooter".
     */
    @LayoutRes
    protected abstract int getListLayout();

    /**
     * The RecyclerView inside ptrFrame.
     */
    protected abstract RecyclerView findRecyclerView(View root);

    /**
     * Called once the layout is inflated, before the subclass's views are bound.
     */
    protected void onListViewCreated(View root) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(getListLayout(), container, false);
        ptrFrame = (PtrFrameLayout) root.findViewById(R.id.ptrFrame);
        recyclerView = findRecyclerView(root);
        listEmptyView = (ListEmptyView) root.findViewById(R.id.listEmptyView);
        contentView = (ViewGroup) root.findViewById(R.id.flContent);
        llPageHeader = (LinearLayout) root.findViewById(R.id.llPageHeader);
        llFooter = (LinearLayout) root.findViewById(R.id.llFooter);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0) {
                    checkLoadMore();
                }
            }
        });

        PullRefreshHeader refreshHeader = new PullRefreshHeader(getActivity());
        ptrFrame.setHeaderView(refreshHeader);
        ptrFrame.addPtrUIHandler(refreshHeader);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return refreshEnabled && !recyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onRefresh();
            }
        });
        listEmptyView.setVisibility(View.GONE);
        llFooter.setVisibility(View.GONE);
        onListViewCreated(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            // The header view belongs to the old hierarchy; the adapter may outlive it.
            recyclerView.setAdapter(null);
        }
    }

    // ---- hooks ----

    /**
     * Pull to refresh: starts again at page 0. Subclasses reload and finish with endLoading.
     */
    protected void onRefresh() {
        currentPage = 0;
        loadingMore = false;
    }

    /**
     * The end of the list asks for the next page: getCurrentPage() is already the page to load.
     */
    protected void onLoadMore() {
        currentPage++;
    }

    protected void onItemClick(View view, int position) {
    }

    protected void onItemViewClick(View view, int position) {
    }

    protected boolean onItemLongClick(View view, int position) {
        return false;
    }

    // ---- list ----

    public void setAdapter(RecycleViewAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.setItemClickListener(new RecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                BaseListFragment.this.onItemClick(view, position);
            }

            @Override
            public void onItemViewClick(View view, int position) {
                BaseListFragment.this.onItemViewClick(view, position);
            }
        });
        adapter.setItemLongClickListener(new RecyclerViewHolder.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(View view, int position) {
                return BaseListFragment.this.onItemLongClick(view, position);
            }
        });
        // an adapter that already has its header keeps it (ViewsFragment swaps two adapters)
        if (headerView != null && adapter.getCustomHeaderView() == null) {
            adapter.setCustomHeaderView(headerView);
        }
        recyclerView.setAdapter(adapter);
    }

    /**
     * A header that scrolls with the rows, at adapter position 0.
     */
    public void addHeader(View view) {
        headerView = view;
        if (adapter != null) {
            adapter.setCustomHeaderView(view);
        }
    }

    /**
     * A header fixed above the list.
     */
    public void addPageHeader(View view) {
        llPageHeader.addView(view);
    }

    /**
     * A footer fixed below the list.
     */
    public void addFooterView(View view) {
        llFooter.addView(view);
        llFooter.setVisibility(View.VISIBLE);
    }

    public View getFooterLayout() {
        return llFooter;
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    public ListEmptyView getListEmptyView() {
        return listEmptyView;
    }

    public LinearLayoutManager getLinearLayoutManager() {
        return linearLayoutManager;
    }

    @Override
    protected View getScrolledView() {
        return recyclerView;
    }

    public void scrollToTop() {
        recyclerView.scrollToPosition(0);
    }

    /**
     * Scrolls the row at this adapter position to the top of the list.
     */
    public void setItemSelected(int position) {
        linearLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * An Integer because some callers unbox it explicitly (getCurrentPage().intValue()).
     */
    public Integer getCurrentPage() {
        return currentPage;
    }

    public void enableRefresh() {
        refreshEnabled = true;
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
    }

    /**
     * Shows the "no products" text in the empty view.
     */
    public void setShowProductEmpty(boolean showProductEmpty) {
        this.showProductEmpty = showProductEmpty;
    }

    /**
     * For screens with an empty state of their own: the list's empty view is never shown.
     */
    public void setIsHideEmtpyView(boolean hide) {
        this.hideEmptyView = hide;
        if (hide && listEmptyView != null) {
            listEmptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Ends a refresh or load-more. isNotNull is false when the load failed; a failed load-more
     * leaves the page where it was, so the next attempt asks for the same page. The empty view
     * shows when the list has no rows and no header.
     */
    @UiThread
    protected void endLoading(boolean isNotNull, boolean more) {
        if (getActivity() == null || ptrFrame == null) {
            return;
        }
        loadingMore = false;
        if (more) {
            if (!isNotNull && currentPage > 0) {
                currentPage--;
            }
        }
        if (ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
        }
        if (!hideEmptyView && adapter != null && headerView == null) {
            boolean empty = adapter.getAdapterItemCount() == 0;
            if (empty && showProductEmpty) {
                listEmptyView.getEmptyTextView().setText(R.string.txt_product_empty);
            }
            listEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
    }

    private void checkLoadMore() {
        if (!loadMoreEnabled || loadingMore || adapter == null || ptrFrame.isRefreshing()) {
            return;
        }
        int last = linearLayoutManager.findLastVisibleItemPosition();
        if (last >= adapter.getItemCount() - 2 && adapter.getAdapterItemCount() > 0) {
            loadingMore = true;
            onLoadMore();
        }
    }
}
