/*
 * Extends PartnerFragment so that arguments, views and thread hops are in place before the
 * parent's logic runs. onCreate registers this object with its own notifier and copies bundle
 * arguments into the parent's fields. onCreateView keeps the parent's view or inflates a fallback
 * layout. onViewCreated then fires the notifier, which calls onViewChanged to bind every view,
 * attach the sort click handler and finally call initViews. Several parent methods are rerouted to
 * the main thread, and loadData to a background executor; the nested builder writes the same
 * argument keys that injectFragmentArguments_ reads back.
 */
package com.talraria.android.fragment.sales.client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.helper.ComparatorPartners;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.GridViewInScroll;
import com.marshalchen.ultimaterecyclerview.ui.VerticalSwipeRefreshLayout;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PartnerFragment_ extends PartnerFragment implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the builder, injectFragmentArguments_ and SortFriendsFragment, so
     * renaming one breaks argument passing in all three places.
     */
    public static final String FRIEND_LIST_STR_ARG = "friendListStr";
    public static final String IS_SORT_ARG = "isSort";
    public static final String SORT_MODE_ARG = "sortMode";
    private View contentView_;
    /**
     * Each instance has its own notifier, so only listeners registered during this fragment's
     * onCreate are told when its view is ready.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that the registration made in init_ lands on this
        // fragment's notifier; the previous notifier is restored afterwards so that later
        // registrations are not captured here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the arguments and exceptionHandler are already set
        // when the parent's onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // This returns null before onCreateView and after onDestroyView, so lookups in
        // onViewChanged during those windows yield null fields.
        return (contentView_ == null)? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent's own view takes precedence; the common grid layout is inflated only when the
        // parent returns none.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.activity_simple_common_gride_view, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The references to the destroyed view hierarchy are dropped here; onViewChanged binds
        // fresh ones the next time a view is created.
        contentView_ = null;
        toolbar = null;
        gvPartners = null;
        tvPartnerCount = null;
        scrollView = null;
        verticalSwipeRefreshLayout = null;
        llSort = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The notification comes after super.onViewCreated, so the parent's hook sees unbound
        // fields and onViewChanged runs afterwards.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static PartnerFragment_.FragmentBuilder_ builder() {
        return new PartnerFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        gvPartners = ((GridViewInScroll) hasViews.findViewById(R.id.gvPartners));
        tvPartnerCount = ((TextView) hasViews.findViewById(R.id.tvPartnerCount));
        scrollView = ((ScrollView) hasViews.findViewById(R.id.scrollView));
        verticalSwipeRefreshLayout = ((VerticalSwipeRefreshLayout) hasViews.findViewById(R.id.verticalSwipeRefreshLayout));
        llSort = ((LinearLayout) hasViews.findViewById(R.id.llSort));
        {
            // The view is looked up a second time so the click handler is attached only when the
            // layout contains llSort.
            View view = hasViews.findViewById(R.id.llSort);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        llSortOnClick();
                    }

                });
            }
        }
        // initViews is called last so that it can rely on every field assigned above.
        initViews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Each key is checked separately; missing keys, or a missing bundle, leave the parent's
        // field initial values untouched.
        if (args!= null) {
            if (args.containsKey(IS_SORT_ARG)) {
                isSort = args.getBoolean(IS_SORT_ARG);
            }
            if (args.containsKey(SORT_MODE_ARG)) {
                // The cast throws ClassCastException if the stored value is not a SortMode.
                sortMode = ((ComparatorPartners.SortMode) args.getSerializable(SORT_MODE_ARG));
            }
            if (args.containsKey(FRIEND_LIST_STR_ARG)) {
                friendListStr = args.getString(FRIEND_LIST_STR_ARG);
            }
        }
    }

    @Override
    protected void showToast(final String message) {
        // The parent's toast is posted to the main thread with no delay, so callers on a
        // background thread can use it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartnerFragment_.super.showToast(message);
            }

        }, 0);

    }

    @Override
    void initData() {
        // The same main-thread rerouting applies to initData, endRefreshing, showShareDialog and
        // setupRightWindow, so these may be called from loadData's background thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartnerFragment_.super.initData();
            }

        }, 0);

    }

    @Override
    void endRefreshing() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartnerFragment_.super.endRefreshing();
            }

        }, 0);

    }

    @Override
    void showShareDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartnerFragment_.super.showShareDialog();
            }

        }, 0);

    }

    @Override
    void setupRightWindow() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PartnerFragment_.super.setupRightWindow();
            }

        }, 0);

    }

    @Override
    void loadData() {
        // loadData runs on a background executor; any Throwable is handed to the process's default
        // uncaught-exception handler, so it is treated as an uncaught exception rather than dying
        // silently inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    PartnerFragment_.super.loadData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });

    }

    /**
     * The builder collects values in the args bundle inherited from FragmentBuilder, using the
     * argument keys above.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<PartnerFragment_.FragmentBuilder_, PartnerFragment>
    {


        @Override
        public PartnerFragment build() {
            PartnerFragment_ fragment_ = new PartnerFragment_();
            // The arguments are attached before the fragment is returned, so
            // injectFragmentArguments_ finds them in onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public PartnerFragment_.FragmentBuilder_ isSort(boolean isSort) {
            args.putBoolean(IS_SORT_ARG, isSort);
            return this;
        }

        public PartnerFragment_.FragmentBuilder_ sortMode(ComparatorPartners.SortMode sortMode) {
            args.putSerializable(SORT_MODE_ARG, sortMode);
            return this;
        }

        public PartnerFragment_.FragmentBuilder_ friendListStr(String friendListStr) {
            args.putString(FRIEND_LIST_STR_ARG, friendListStr);
            return this;
        }

    }

}
