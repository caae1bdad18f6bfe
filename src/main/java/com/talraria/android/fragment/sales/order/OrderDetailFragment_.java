/*
 * Subclass of OrderDetailFragment that wires the order detail screen's widgets, click handlers and
 * threading around the parent's logic. onCreate registers this fragment on its own notifier
 * through init_, and onCreateView supplies the root view. onViewCreated then fires the notifier,
 * so onViewChanged binds every widget field, attaches click listeners and finally calls initViews.
 * Some parent methods are overridden so their bodies run on the UI thread, others so they run on a
 * background executor, and onDestroyView clears every view reference. The nested builder creates
 * instances with an arguments bundle attached.
 */
package com.talraria.android.fragment.sales.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.ListViewInScroll;
import com.marshalchen.ultimaterecyclerview.ui.VerticalSwipeRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderDetailFragment_ extends OrderDetailFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Notifier owned by this fragment: init_ registers the fragment on it while it is installed as
     * the current notifier, and onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; null before that call and after onDestroyView, which
     * findViewById relies on.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installing this fragment's notifier makes the registration inside init_ land on
        // onViewChangedNotifier_. The previous notifier is restored afterwards so whatever was
        // current before keeps working.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so exceptionHandler is already set when the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups search only this fragment's root view; before onCreateView or after
        // onDestroyView they return null rather than throwing.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence; fragment_order_detail is inflated only
        // when the parent returns null. It is inflated with attachToRoot false because the
        // framework adds the returned view to container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_order_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {

        // The parent tears down first while the fields are still set. Nulling them afterwards
        // stops a fragment that outlives its view from holding the old hierarchy; onViewChanged
        // fills them again after the next onCreateView.
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        civClientAvatar = null;
        tvClientName = null;
        tvOrderNumber = null;
        llViewContractNumber = null;
        tvInvestAmount = null;
        tvOrderStatus = null;
        tvProductName = null;
        tvRemark = null;
        lvMemoList = null;
        llBottomOperation = null;
        mScrollView = null;
        btnConfirmBook = null;
        btnCancelBook = null;
        llRemark = null;
        tvPaymentMethod = null;
        tvDeclarationStatus = null;
        llViewDeclarationOrder = null;
        tvPredictCommission = null;
        tvRecommendAward = null;
        tvContractNum = null;
        tvOrderTime = null;
        iv_reserve = null;
        iv_sign = null;
        iv_pay = null;
        iv_confirm = null;
        iv_complete = null;
        iv_process01 = null;
        iv_process011 = null;
        iv_process02 = null;
        iv_process03 = null;
        tv_reserve = null;
        tv_sign = null;
        tv_pay = null;
        tv_confirm = null;
        tv_complete = null;
        llIdentityNum = null;
        tvIdentityNum = null;
        vIdentityNum = null;
        emptyTextView = null;
        llOrderStatusView = null;
        verticalSwipeRefreshLayout = null;
        vContractLine = null;
        vDeclarationLine = null;
        emptyView = null;
        tvCommissionRateTitle = null;
        llCommissionRate = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has just made
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fetches the exception handler through ExceptionHandler_ using the hosting activity, so
        // getActivity() must already return the activity when onCreate runs.
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The parent's onViewCreated runs before any widget field is bound. Firing the notifier
        // passes this fragment as the HasViews source, so every lookup in onViewChanged goes
        // through findViewById above.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is looked up by id in the root view: an id missing from the layout leaves the
        // field null, and a view of another class fails the cast with ClassCastException.
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        civClientAvatar = ((CircleImageView) hasViews.findViewById(R.id.civClientAvatar));
        tvClientName = ((TextView) hasViews.findViewById(R.id.tvClientName));
        tvOrderNumber = ((TextView) hasViews.findViewById(R.id.tvOrderNumber));
        llViewContractNumber = ((LinearLayout) hasViews.findViewById(R.id.llViewContractNumber));
        tvInvestAmount = ((TextView) hasViews.findViewById(R.id.tvInvestAmount));
        tvOrderStatus = ((TextView) hasViews.findViewById(R.id.tvOrderStatus));
        tvProductName = ((TextView) hasViews.findViewById(R.id.tvProductName));
        tvRemark = ((TextView) hasViews.findViewById(R.id.tvRemark));
        lvMemoList = ((ListViewInScroll) hasViews.findViewById(R.id.lvMemoList));
        llBottomOperation = ((LinearLayout) hasViews.findViewById(R.id.llBottomOperation));
        mScrollView = ((ScrollView) hasViews.findViewById(R.id.mScrollView));
        btnConfirmBook = ((Button) hasViews.findViewById(R.id.btnConfirmBook));
        btnCancelBook = ((Button) hasViews.findViewById(R.id.btnCancelBook));
        llRemark = ((RelativeLayout) hasViews.findViewById(R.id.llRemark));
        tvPaymentMethod = ((TextView) hasViews.findViewById(R.id.tvPaymentMethod));
        tvDeclarationStatus = ((TextView) hasViews.findViewById(R.id.tvDeclarationStatus));
        llViewDeclarationOrder = ((LinearLayout) hasViews.findViewById(R.id.llViewDeclarationOrder));
        tvPredictCommission = ((TextView) hasViews.findViewById(R.id.tvPredictCommission));
        tvRecommendAward = ((TextView) hasViews.findViewById(R.id.tvRecommendAward));
        tvContractNum = ((TextView) hasViews.findViewById(R.id.tvContractNum));
        tvOrderTime = ((TextView) hasViews.findViewById(R.id.tvOrderTime));
        iv_reserve = ((ImageView) hasViews.findViewById(R.id.iv_reserve));
        iv_sign = ((ImageView) hasViews.findViewById(R.id.iv_sign));
        iv_pay = ((ImageView) hasViews.findViewById(R.id.iv_pay));
        iv_confirm = ((ImageView) hasViews.findViewById(R.id.iv_confirm));
        iv_complete = ((ImageView) hasViews.findViewById(R.id.iv_complete));
        iv_process01 = ((ImageView) hasViews.findViewById(R.id.iv_process01));
        iv_process011 = ((ImageView) hasViews.findViewById(R.id.iv_process011));
        iv_process02 = ((ImageView) hasViews.findViewById(R.id.iv_process02));
        iv_process03 = ((ImageView) hasViews.findViewById(R.id.iv_process03));
        tv_reserve = ((TextView) hasViews.findViewById(R.id.tv_reserve));
        tv_sign = ((TextView) hasViews.findViewById(R.id.tv_sign));
        tv_pay = ((TextView) hasViews.findViewById(R.id.tv_pay));
        tv_confirm = ((TextView) hasViews.findViewById(R.id.tv_confirm));
        tv_complete = ((TextView) hasViews.findViewById(R.id.tv_complete));
        llIdentityNum = ((LinearLayout) hasViews.findViewById(R.id.llIdentityNum));
        tvIdentityNum = ((TextView) hasViews.findViewById(R.id.tvIdentityNum));
        // Separator-style views such as this one are kept as plain View, so no cast is done.
        vIdentityNum = hasViews.findViewById(R.id.vIdentityNum);
        emptyTextView = ((TextView) hasViews.findViewById(R.id.emptyTextView));
        llOrderStatusView = ((LinearLayout) hasViews.findViewById(R.id.llOrderStatusView));
        verticalSwipeRefreshLayout = ((VerticalSwipeRefreshLayout) hasViews.findViewById(R.id.verticalSwipeRefreshLayout));
        vContractLine = hasViews.findViewById(R.id.vContractLine);
        vDeclarationLine = hasViews.findViewById(R.id.vDeclarationLine);
        emptyView = hasViews.findViewById(R.id.emptyView);
        tvCommissionRateTitle = ((TextView) hasViews.findViewById(R.id.tvCommissionRateTitle));
        llCommissionRate = ((LinearLayout) hasViews.findViewById(R.id.llCommissionRate));
        // These four views are needed only to attach listeners, so they are held in locals rather
        // than fields.
        View view_llForwardStatusRecord = hasViews.findViewById(R.id.llForwardStatusRecord);
        View view_tvAddMemo = hasViews.findViewById(R.id.tvAddMemo);
        View view_llProductDetail = hasViews.findViewById(R.id.llProductDetail);
        View view_llClientProfile = hasViews.findViewById(R.id.llClientProfile);
        // Each listener is attached only when its view exists, so a layout without one of these
        // ids just skips that handler.
        if (view_llForwardStatusRecord != null) {
            view_llForwardStatusRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderDetailFragment_.this.llForwardStatusRecordOnClick();
                }
            });
        }
        // Tapping the status view runs the same handler as llForwardStatusRecord, so both open the
        // same action.
        if (llOrderStatusView != null) {
            llOrderStatusView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderDetailFragment_.this.llForwardStatusRecordOnClick();
                }
            });
        }
        if (view_tvAddMemo != null) {
            view_tvAddMemo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderDetailFragment_.this.tvAddMemoOnClick();
                }
            });
        }
        if (view_llProductDetail != null) {
            view_llProductDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderDetailFragment_.this.llProductDetailOnClick();
                }
            });
        }
        if (view_llClientProfile != null) {
            view_llClientProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderDetailFragment_.this.llClientProfileOnClick();
                }
            });
        }
        // The cancel and confirm buttons call straight into the parent's handlers; any thread
        // switching is up to those handlers.
        if (btnCancelBook != null) {
            btnCancelBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderDetailFragment_.this.btnCancelBookOnClick();
                }
            });
        }
        if (btnConfirmBook != null) {
            btnConfirmBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderDetailFragment_.this.btnConfirmBookOnClick();
                }
            });
        }
        if (llViewDeclarationOrder != null) {
            llViewDeclarationOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OrderDetailFragment_.this.llViewDeclarationOrderOnClick();
                }
            });
        }
        // initViews runs last, once every field and listener is in place, so it can use any bound
        // widget.
        initViews();
    }

    @Override
    protected void showToast(final String message) {
        // The parent's showToast is posted to the UI thread with no delay, so callers such as the
        // background tasks below can use it from any thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderDetailFragment_.super.showToast(message);
            }
        }, 0);
    }

    @Override
    void endRefreshing() {
        // Same pattern: ending the refresh indicator is always posted to the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderDetailFragment_.super.endRefreshing();
            }
        }, 0);
    }

    @Override
    void operationSuccess() {
        // operationSuccess is posted to the UI thread, so it can be called from within
        // updateOrder, cancelOrder or the other background methods.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderDetailFragment_.super.operationSuccess();
            }
        }, 0);
    }

    @Override
    void initData() {
        // initData is posted to the UI thread whatever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderDetailFragment_.super.initData();
            }
        }, 0);
    }

    @Override
    void startContractNumActivity() {
        // Starting the contract number screen is also posted to the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                OrderDetailFragment_.super.startContractNumActivity();
            }
        }, 0);
    }

    @Override
    void loadData() {
        // loadData returns at once; the parent's body runs on a BackgroundExecutor worker thread,
        // so any view work it does must go through the UI-thread methods above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    OrderDetailFragment_.super.loadData();
                } catch (Throwable e) {
                    // A Throwable from the parent's body is passed to the default
                    // uncaught-exception handler together with the worker thread, rather than
                    // being swallowed by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void updateOrder() {
        // Same background pattern: updating the order runs off the main thread and returns at once
        // to the caller.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    OrderDetailFragment_.super.updateOrder();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void cancelOrder(final String reason) {
        // reason is final so the anonymous task can capture it; the cancellation itself runs on a
        // worker thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    OrderDetailFragment_.super.cancelOrder(reason);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void deleteMemo(final int memoId) {
        // memoId is captured the same way; the deletion runs in the background, and the caller
        // gets no result back.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    OrderDetailFragment_.super.deleteMemo(memoId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void updateContractStatus(final String contract, final boolean isApplyContact) {
        // Both arguments are captured for the task, and the parent's update runs on a worker
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    OrderDetailFragment_.super.updateContractStatus(contract, isApplyContact);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * Builder whose inherited methods fill the args bundle before build() is called.
     */
    public static class FragmentBuilder_ extends FragmentBuilder<FragmentBuilder_, OrderDetailFragment> {

        @Override
        public OrderDetailFragment build() {
            // It always instantiates this subclass, so the view binding and threading above are
            // active, even though the declared return type is the parent.
            OrderDetailFragment_ fragment_ = new OrderDetailFragment_();
            // Attaching args as the fragment's arguments keeps the values available to the
            // fragment when the framework recreates it.
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
