/*
 * Subclass of ClientSearchFragment that binds its views by id and reroutes the methods the parent
 * marks for the UI thread or background threads. onCreate registers this instance as the
 * view-changed listener; onViewCreated then fires onViewChanged, which fills the view fields and
 * calls initViews. onDestroyView clears those references, and FragmentBuilder_ creates instances
 * carrying an argument bundle.
 */
package com.talraria.android.fragment.sales.client;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.Toolbar;
import com.cyvato.spfs.client.model.Customer;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClientSearchFragment_
        extends ClientSearchFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ targets it, then restores
        // the previous one once creation is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null before onCreateView and after onDestroyView, when no layout exists.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflates fragment_client_search only when the parent created no view.
            contentView_ = inflater.inflate(R.layout.fragment_client_search, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every view reference so the destroyed view tree is not kept alive by this
        // fragment.
        contentView_ = null;
        toolbar = null;
        tvTitle = null;
        lvSearchRecord = null;
        llNetWork = null;
        lvSearchMemoResult = null;
        lvSearchNetResult = null;
        tvMemoTitle = null;
        emptyTextView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged after the parent's own handling of the created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields must be bound before initViews runs, since it uses them straight away.
        toolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
        tvTitle = (TextView) hasViews.findViewById(R.id.tvTitle);
        lvSearchRecord = (ListView) hasViews.findViewById(R.id.lvSearchRecord);
        llNetWork = (LinearLayout) hasViews.findViewById(R.id.llNetWork);
        lvSearchMemoResult = (ListView) hasViews.findViewById(R.id.lvSearchMemoResult);
        lvSearchNetResult = (ListView) hasViews.findViewById(R.id.lvSearchNetResult);
        tvMemoTitle = (TextView) hasViews.findViewById(R.id.tvMemoTitle);
        emptyTextView = (TextView) hasViews.findViewById(R.id.emptyTextView);
        initViews();
    }

    @Override
    protected void showToast(final String message) {
        // Posts the parent call to the main thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClientSearchFragment_.super.showToast(message);
            }
        }, 0L);
    }

    @Override
    void initView() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClientSearchFragment_.super.initView();
            }
        }, 0L);
    }

    @Override
    void startClientDetailActivity(final Customer customer) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClientSearchFragment_.super.startClientDetailActivity(customer);
            }
        }, 0L);
    }

    @Override
    void searchFromNet() {
        // Runs the parent network search off the main thread; any throwable goes to the default
        // uncaught-exception handler instead of vanishing.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClientSearchFragment_.super.searchFromNet();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadCustomer() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    ClientSearchFragment_.super.loadCustomer();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, ClientSearchFragment> {

        @Override
        public ClientSearchFragment build() {
            // Always yields this subclass, so the view binding and thread routing apply to
            // fragments made by the builder.
            ClientSearchFragment_ fragment_ = new ClientSearchFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
