/*
 * Supplies BaseListFragment with the layout that places the list under a toolbar and finds the
 * list in it. It keeps the toolbar once the view is built, so getToolbar returns null until
 * onListViewCreated has run.
 */
package com.talraria.android.fragment.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talraria.android.R;
import com.talraria.android.view.base.Toolbar;

import org.androidannotations.annotations.EFragment;

/**
 * A list screen under the app's toolbar (see BaseListFragment for refresh, paging and headers).
 */
@EFragment
public abstract class ListFragment extends BaseListFragment {

    private Toolbar toolbar;

    @Override
    protected int getListLayout() {
        return R.layout.fragment_list;
    }

    @Override
    protected RecyclerView findRecyclerView(View root) {
        return (RecyclerView) root.findViewById(R.id.recyclerView);
    }

    @Override
    protected void onListViewCreated(View root) {
        // Set only here, after BaseListFragment has built the view.
        toolbar = (Toolbar) root.findViewById(R.id.toolbar);
    }

    public Toolbar getToolbar() {
        return toolbar;
    }
}
