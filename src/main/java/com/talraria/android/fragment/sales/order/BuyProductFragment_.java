/*
 * Extends BuyProductFragment to bind its views, hook up clicks and move work onto the right
 * threads. During onCreate, init_ registers this fragment with its own notifier and fetches the
 * exception handler. onCreateView falls back to inflating fragment_buy_product, and onViewCreated
 * then fires onViewChanged, which looks up the views, attaches the three click handlers and
 * finally calls initViews. showToast and startOrderListActivity are posted to the UI thread, and
 * createOrder runs on a background executor; each delegates to the parent implementation.
 */
package com.talraria.android.fragment.sales.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.Toolbar;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BuyProductFragment_
        extends BuyProductFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_ so that registerOnViewChangedListener attaches this
        // fragment to onViewChangedNotifier_ instead of whichever notifier is current. Restoring
        // the previous one afterwards leaves that notifier as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Searches only the inflated content, so before onCreateView or after onDestroyView this
        // returns null; the null checks in onViewChanged cope with that.
        return ((contentView_ == null) ? null : contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // The parent may build its own view; only when it returns null is the layout inflated,
        // unattached, because the fragment manager adds it to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_buy_product, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping every view reference stops the fragment from holding a destroyed hierarchy; the
        // fields stay null until the next onViewChanged.
        contentView_ = null;
        toolbar = null;
        tvProductName = null;
        fivProductName = null;
        tvPriceOfPer = null;
        tvInvestAmount = null;
        tvClientName = null;
        civClientAvatar = null;
        fivCustomer = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated so bindings happen only once the content view
        // exists and findViewById can reach it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
        tvProductName = (TextView) hasViews.findViewById(R.id.tvProductName);
        fivProductName = (RelativeLayout) hasViews.findViewById(R.id.fivProductName);
        tvPriceOfPer = (TextView) hasViews.findViewById(R.id.tvPriceOfPer);
        tvInvestAmount = (TextView) hasViews.findViewById(R.id.tvInvestAmount);
        tvClientName = (TextView) hasViews.findViewById(R.id.tvClientName);
        civClientAvatar = (CircleImageView) hasViews.findViewById(R.id.civClientAvatar);
        fivCustomer = (RelativeLayout) hasViews.findViewById(R.id.fivCustomer);
        // These two views are only clicked, never stored, so they stay local.
        View view_fivPriceOfPer =  hasViews.findViewById(R.id.fivPriceOfPer);
        View view_btnOrderSure = hasViews.findViewById(R.id.btnOrderSure);

        if (fivCustomer != null) {
            fivCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fivCustomerOnClick();
                }
            });
        }
        if (view_fivPriceOfPer != null) {
            view_fivPriceOfPer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fivPriceOfPerOnClick();
                }
            });
        }
        if (view_btnOrderSure != null) {
            view_btnOrderSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnOrderSureOnClick();
                }
            });
        }
        // Called last so initViews sees every field bound and every listener attached.
        initViews();
    }

    @Override
    protected void  showToast(final String message) {
        // Posts with no delay to the main thread; BuyProductFragment_.super reaches the parent
        // method, so the call does not loop back into this override.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BuyProductFragment_.super.showToast(message);
            }
        }, 0L);
    }

    @Override
    void startOrderListActivity() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                BuyProductFragment_.super.startOrderListActivity();
            }
        }, 0L);
    }

    @Override
    void createOrder() {
        // Runs the parent's order creation off the main thread; any Throwable is passed to the
        // default uncaught handler instead of vanishing inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    BuyProductFragment_.super.createOrder();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, BuyProductFragment> {

        @Override
        public BuyProductFragment build() {
            BuyProductFragment_ fragment_ = new BuyProductFragment_();
            // Carries over the arguments collected by the builder before returning the instance.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
