/*
 * Subclass of ConfirmOrderFragment that performs what its annotations ask for. It inflates
 * fragment_confirm_order, binds every @ViewById field by id, attaches the four click handlers, and
 * sends initOrder, operationSuccess and showToast to the UI thread and confirmOrder to a
 * background executor. onCreate registers the instance with its own OnViewChangedNotifier, and
 * onViewCreated fires it. onViewChanged then binds the views and calls initViews, so initViews
 * runs only after binding. onDestroyView clears the view references again.
 */
package com.talraria.android.fragment.sales.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ConfirmOrderFragment_ extends ConfirmOrderFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ConfirmOrderFragment_() {
    }

    /**
     * Swaps in this fragment's notifier while init_ runs, so the registration in init_ lands on
     * onViewChangedNotifier_. It then restores whichever notifier was current before.
     */
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Searches only this fragment's root view; returns null before onCreateView and after
     * onDestroyView.
     */
    public View findViewById(int id) {
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    /**
     * Inflates the layout itself when the parent supplies no view; attachToRoot is false because
     * the fragment manager adds the view to container.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_confirm_order, container, false);
        }
        return contentView_;
    }

    /**
     * Drops every view reference once the hierarchy is gone, so the instance holds no old views;
     * onViewChanged rebinds them for the next view.
     */
    public void onDestroyView() {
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
        rlCusRealName = null;
        tvRealName = null;
        rlContractNum = null;
        tvContractNum = null;
    }

    /**
     * Registers this fragment for the view-changed callback and fills the inherited
     * exceptionHandler from the activity.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
    }

    /**
     * Triggers onViewChanged on this instance now that the root view exists.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ConfirmOrderFragment_.FragmentBuilder_ builder() {
        return new ConfirmOrderFragment_.FragmentBuilder_();
    }

    /**
     * A lookup yields null for an id the layout lacks, so listeners are attached only to views
     * that were found. initViews runs last, after all seventeen fields are assigned.
     */
    public void onViewChanged(HasViews hasViews) {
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
        rlCusRealName = ((RelativeLayout) hasViews.findViewById(R.id.rlCusRealName));
        tvRealName = ((TextView) hasViews.findViewById(R.id.tvRealName));
        rlContractNum = ((RelativeLayout) hasViews.findViewById(R.id.rlContractNum));
        tvContractNum = ((TextView) hasViews.findViewById(R.id.tvContractNum));
        if (btnOrderSure!= null) {
            btnOrderSure.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ConfirmOrderFragment_.this.btnOrderSureOnClick();
                }

            });
        }
        if (rlCusRealName!= null) {
            rlCusRealName.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ConfirmOrderFragment_.this.rlCusRealNameOnClick();
                }

            });
        }
        if (fivIdentity!= null) {
            fivIdentity.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ConfirmOrderFragment_.this.fivIdentityOnClick();
                }

            });
        }
        if (rlContractNum!= null) {
            rlContractNum.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ConfirmOrderFragment_.this.rlContractNumOnClick();
                }

            });
        }
        initViews();
    }

    /**
     * Posts the parent's toast to the main thread with zero delay, so any thread may call it; the
     * call returns before the toast shows.
     */
    protected void showToast(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ConfirmOrderFragment_.super.showToast(message);
            }

        }, 0);
    }

    /**
     * Even when called from initViews on the main thread, the parent's initOrder runs later as a
     * posted task, not inline.
     */
    void initOrder() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ConfirmOrderFragment_.super.initOrder();
            }

        }, 0);
    }

    /**
     * Posted to the main thread, so the parent's detached-activity check is made when the task
     * runs, not when confirmOrder calls it.
     */
    void operationSuccess() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                ConfirmOrderFragment_.super.operationSuccess();
            }

        }, 0);
    }

    /**
     * Runs the parent's network call on the background executor; a Throwable escaping it, meaning
     * anything other than the ApiException caught inside, goes to the thread's default
     * uncaught-exception handler.
     */
    void confirmOrder() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    ConfirmOrderFragment_.super.confirmOrder();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * build() creates the fragment and attaches the builder's args. The order itself is read from
     * the activity intent, not from these arguments.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<ConfirmOrderFragment_.FragmentBuilder_, ConfirmOrderFragment>
    {


        public ConfirmOrderFragment build() {
            ConfirmOrderFragment_ fragment_ = new ConfirmOrderFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
