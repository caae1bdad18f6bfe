/*
 * Extends ProductOrderFragment to inflate the order layout, bind its views into the parent's
 * fields, attach the row and button click handlers, and move several parent methods onto the main
 * thread or a background thread. onCreate makes this fragment's notifier current while init_
 * registers the fragment as its listener and fetches the exception handler, then restores the
 * previous notifier. After onViewCreated the notifier calls onViewChanged, which looks up every
 * view through contentView_, wires the listeners and finally calls initViews. onDestroyView drops
 * all of these references again, and the nested builder creates instances carrying an arguments
 * bundle.
 */
package com.talraria.android.fragment.sales.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

public final class ProductOrderFragment_
    extends ProductOrderFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds this fragment as its only listener once init_ has run; onViewCreated fires it so view
     * binding happens after the content view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root returned by onCreateView; it is null before that call and after onDestroyView, so
     * lookups through findViewById return null in those windows.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this fragment's own so the registration
        // inside init_ lands on it; restoring the previous notifier afterwards leaves any
        // enclosing registration untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Searches only the inflated content root rather than the activity, so a view outside this
        // fragment's layout is never found.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent wins; the fragment_product_order layout is inflated only
        // as a fallback, without attaching it, because the fragment framework adds the returned
        // view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_product_order, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // After the parent's teardown every bound widget is cleared so the fragment does not keep
        // the old hierarchy alive; onViewChanged fills them again on the next view creation.
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        tvProductName = null;
        fivProductName = null;
        tvRemark = null;
        tvInvestAmount = null;
        btnOrderSure = null;
        tvClientName = null;
        civClientAvatar = null;
        fivCustomer = null;
        fivIdentity = null;
        fivInvestAmount = null;
        fivRemark = null;
        tvIdentityNum = null;
        tvContractNumber = null;
        rlCusRealName = null;
        tvClientRealName = null;
        ivProductForwardImage = null;
        ivCustomerRightImage = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs inside onCreate, so getActivity already returns the host activity here.
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Passing this fragment as HasViews makes the lookups in onViewChanged go through
        // contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ProductOrderFragment_.FragmentBuilder_ builder() {
        return new ProductOrderFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any lookup returns null if the layout lacks that id; each click listener below is
        // attached only when its view was found.
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        tvProductName = ((TextView) hasViews.findViewById(R.id.tvProductName));
        fivProductName = ((RelativeLayout) hasViews.findViewById(R.id.fivProductName));
        tvRemark = ((TextView) hasViews.findViewById(R.id.tvRemark));
        tvInvestAmount = ((TextView) hasViews.findViewById(R.id.tvInvestAmount));
        btnOrderSure = ((Button) hasViews.findViewById(R.id.btnOrderSure));
        tvClientName = ((TextView) hasViews.findViewById(R.id.tvClientName));
        civClientAvatar = ((CircleImageView) hasViews.findViewById(R.id.civClientAvatar));
        fivCustomer = ((RelativeLayout) hasViews.findViewById(R.id.fivCustomer));
        fivIdentity = ((RelativeLayout) hasViews.findViewById(R.id.fivIdentity));
        fivInvestAmount = ((RelativeLayout) hasViews.findViewById(R.id.fivInvestAmount));
        fivRemark = ((RelativeLayout) hasViews.findViewById(R.id.fivRemark));
        tvIdentityNum = ((TextView) hasViews.findViewById(R.id.tvIdentityNum));
        tvContractNumber = ((TextView) hasViews.findViewById(R.id.tvContractNumber));
        rlCusRealName = ((RelativeLayout) hasViews.findViewById(R.id.rlCusRealName));
        tvClientRealName = ((TextView) hasViews.findViewById(R.id.tvClientRealName));
        ivProductForwardImage = ((ImageView) hasViews.findViewById(R.id.ivProductForwardImage));
        ivCustomerRightImage = ((ImageView) hasViews.findViewById(R.id.ivCustomerRightImage));
        // The contract number row is kept only in a local because it is needed for its click
        // handler and nothing else.
        View view_fivContractNumber = hasViews.findViewById(R.id.fivContractNumber);
        if (fivProductName!= null) {
            fivProductName.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductOrderFragment_.this.fivProductNameOnClick();
                }

            }
            );
        }
        if (fivCustomer!= null) {
            fivCustomer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductOrderFragment_.this.fivCustomerOnClick();
                }

            }
            );
        }
        if (fivInvestAmount!= null) {
            fivInvestAmount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductOrderFragment_.this.fivInvestAmountOnClick();
                }

            }
            );
        }
        if (fivRemark!= null) {
            fivRemark.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // The remark row calls setFivRemarkOnClick, which breaks the naming pattern of
                    // the other handlers; renaming the parent method must update this call.
                    ProductOrderFragment_.this.setFivRemarkOnClick();
                }

            }
            );
        }
        if (rlCusRealName!= null) {
            rlCusRealName.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductOrderFragment_.this.rlCusRealNameOnClick();
                }

            }
            );
        }
        if (fivIdentity!= null) {
            fivIdentity.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductOrderFragment_.this.fivIdentityOnClick();
                }

            }
            );
        }
        if (view_fivContractNumber!= null) {
            view_fivContractNumber.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductOrderFragment_.this.fivContractNumberOnClick();
                }

            }
            );
        }
        if (btnOrderSure!= null) {
            btnOrderSure.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProductOrderFragment_.this.btnOrderSureOnClick();
                }

            }
            );
        }
        // Called last so initViews can rely on every field and listener above already being set.
        initViews();
    }

    @Override
    protected void showToast(final String message) {
        // Posts the parent's toast to the main thread with zero delay, so it may be called from
        // the background createOrder path.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProductOrderFragment_.super.showToast(message);
            }
        }, 0);
    }

    @Override
    void startOrderListActivity() {
        // Same main-thread posting as showToast, because starting an activity must happen on the
        // UI thread even when triggered from background work.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProductOrderFragment_.super.startOrderListActivity();
            }
        }, 0);
    }

    @Override
    void startContractNumActivity() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProductOrderFragment_.super.startContractNumActivity();
            }
        }, 0);
    }

    @Override
    void createOrder() {
        // The parent's createOrder runs on a background executor task; any Throwable it throws is
        // handed to the default uncaught exception handler for the worker thread instead of being
        // lost inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ProductOrderFragment_.super.createOrder();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Collects arguments in the inherited args bundle and returns them attached to a new fragment
     * in build.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ProductOrderFragment_.FragmentBuilder_, ProductOrderFragment>
    {


        @Override
        public ProductOrderFragment build() {
            // Always instantiates this subclass, so the view binding and thread handling above
            // apply to fragments made through the builder.
            ProductOrderFragment_ fragment_ = new ProductOrderFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
