/*
 * Concrete subclass returned by builder(). It inflates the layout, binds the annotated view
 * fields, calls initViews, and runs the marked methods on the right thread. Binding uses an
 * OnViewChangedNotifier: onCreate makes this instance's notifier current while init_ registers the
 * listener, and onViewCreated fires it. UI-thread methods are queued through UiThreadExecutor and
 * background methods run on BackgroundExecutor, so loadData, getAds and loadHotProducts return to
 * their caller at once. onDestroyView drops every view reference.
 */
package com.talraria.android.fragment.sales.product;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bartoszlipinski.recyclerviewheader2.RecyclerViewHeader;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.widget.VerticalSwipeRefreshLayout;
import com.cyvato.spfs.client.model.CompanyAds;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NewProductFragment_ extends NewProductFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that is current only during init_, so the registration there attaches
     * this fragment to its own notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous static notifier is saved and restored around init_ and super.onCreate, so
        // other code sees it unchanged.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups outside the
        // view's life yield null.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated without attaching to container, since the fragment manager adds the
            // returned view itself.
            contentView_ = inflater.inflate(R.layout.fragment_new_product_main, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the bound views means late callbacks see null; the banner null check in
        // initBanner's image callback relies on this.
        contentView_ = null;
        toolbar = null;
        gvProductTypes = null;
        banner = null;
        rvProductList = null;
        header = null;
        verticalSwipeRefreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the inherited exceptionHandler from the current activity.
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing after super.onViewCreated means onViewChanged, and so initViews, runs once for
        // each created view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * A static helper to build the NewProductFragment_ instance with the necessary arguments.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
        gvProductTypes = (GridView) hasViews.findViewById(R.id.gvProductTypes);
        banner = (ConvenientBanner) hasViews.findViewById(R.id.banner);
        rvProductList = (RecyclerView) hasViews.findViewById(R.id.rvProductList);
        header = (RecyclerViewHeader) hasViews.findViewById(R.id.header);
        verticalSwipeRefreshLayout = (VerticalSwipeRefreshLayout) hasViews.findViewById(R.id.verticalSwipeRefreshLayout);
        // initViews runs only after all six view fields are set, so its code can use them.
        initViews();
    }

    @Override
    protected void showToast(final String message) {
        // Queues the base toast on the main thread with no delay, so it can be called from a
        // worker thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewProductFragment_.super.showToast(message);
            }
        }, 0L);
    }

    @Override
    void endRefreshing() {
        // Lets the finally block in loadData, which runs on a worker thread, stop the spinner
        // safely on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewProductFragment_.super.endRefreshing();
            }
        }, 0L);
    }

    @Override
    void initView() {
        // Queues the grid update, so loadData can call it directly from its worker thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewProductFragment_.super.initView();
            }
        }, 0L);
    }

    @Override
    void initBanner(final List<CompanyAds> adSlides) {
        // The ad list is captured as final so the queued task can pass it to the base initBanner
        // later on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewProductFragment_.super.initBanner(adSlides);
            }
        }, 0L);
    }

    @Override
    void updateAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                NewProductFragment_.super.updateAdapter();
            }
        }, 0L);
    }

    @Override
    void loadData() {
        // Runs the base load on BackgroundExecutor, so the caller returns before any request is
        // made. Any Throwable the body does not catch is handed to the default uncaught exception
        // handler instead of being lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    /**
                     * The actual method call
                     */
                    NewProductFragment_.super.loadData();
                } catch (Throwable e) {
                    /**
                     * A generic catch for the delegating method to rethrow any exception it wants
                     */
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getAds() {
        // Same background dispatch as loadData, for the ad request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    /**
                     * The actual method call
                     */
                    NewProductFragment_.super.getAds();
                } catch (Throwable e) {
                    /**
                     * A generic catch for the delegating method to rethrow any exception it wants
                     */
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadHotProducts() {
        // Same background dispatch as loadData, for the hot-product request.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    /**
                     * The actual method call
                     */
                    NewProductFragment_.super.loadHotProducts();
                } catch (Throwable e) {
                    /**
                     * A generic catch for the delegating method to rethrow any exception it wants
                     */
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Creates a NewProductFragment_ and gives it the arguments collected in the inherited args
     * bundle.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, NewProductFragment> {

        @Override
        public NewProductFragment build() {
            NewProductFragment_ fragment_ = new NewProductFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
