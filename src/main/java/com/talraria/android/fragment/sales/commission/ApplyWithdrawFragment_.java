/*
 * Concrete subclass that carries out ApplyWithdrawFragment's annotations. It inflates
 * fragment_apply_withdraw, binds the view fields by id once the view exists, attaches the
 * withdraw-button click and then calls initViews. Methods marked @UiThread in the parent are
 * overridden to post the parent's body to the main thread, and @Background methods are overridden
 * to run it through BackgroundExecutor. Bound views are released in onDestroyView, and instances
 * are made through builder(), which passes arguments with setArguments.
 */
package com.talraria.android.fragment.sales.commission;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.Toolbar;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ApplyWithdrawFragment_
    extends ApplyWithdrawFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance. It collects the listener that init_ registers and is fired
     * from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is swapped in so that the registration in init_ goes to it. The
        // previous notifier is put back after super.onCreate, which leaves the shared notifier as
        // it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // There is no root before onCreateView or after onDestroyView, so lookups return null and
        // the bound fields become null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the parent returns no view, the layout named in @EFragment is inflated instead.
        // attachToRoot is false because the framework adds the view to the container itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_apply_withdraw, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The root and every bound view are dropped once the view is gone; the next onCreateView
        // and onViewChanged bind them again.
        contentView_ = null;
        toolbar = null;
        tvBankCard = null;
        tvChangeBankCard = null;
        tvTotalAmount = null;
        tvApplyAmount = null;
        llRadio = null;
        btnWithdraw = null;
        ivBankCardImage = null;
        tvBankCardNum = null;
        flSubmitSuccess = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // exceptionHandler is inherited from BaseFragment and is set here with the activity
        // available at onCreate time.
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the HasViews, so the field lookups go through
        // findViewById above.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        tvBankCard = ((TextView) hasViews.findViewById(R.id.tvBankCard));
        tvChangeBankCard = ((TextView) hasViews.findViewById(R.id.tvChangeBankCard));
        tvTotalAmount = ((TextView) hasViews.findViewById(R.id.tvTotalAmount));
        tvApplyAmount = ((TextView) hasViews.findViewById(R.id.tvApplyAmount));
        llRadio = ((LinearLayout) hasViews.findViewById(R.id.llRadio));
        btnWithdraw = ((Button) hasViews.findViewById(R.id.btnWithdraw));
        ivBankCardImage = ((ImageView) hasViews.findViewById(R.id.ivBankCardImage));
        tvBankCardNum = ((TextView) hasViews.findViewById(R.id.tvBankCardNum));
        flSubmitSuccess = ((FrameLayout) hasViews.findViewById(R.id.flSubmitSuccess));
        // The listener is attached only if the layout contained a view with this id.
        if (btnWithdraw!= null) {
            btnWithdraw.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ApplyWithdrawFragment_.this.btnWithdrawOnClick();
                }

            });
        }
        // initViews runs last, after every field is bound, because it uses toolbar and, through
        // updateViews, the other views.
        initViews();
    }

    @Override
    protected void showToast(final String message) {
        // Runs the parent's showToast on the main thread with no delay; showApplySuccess,
        // updateViews and showPwdDialog below follow the same pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ApplyWithdrawFragment_.super.showToast(message);
            }

        }, 0);
    }

    @Override
    void showApplySuccess() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ApplyWithdrawFragment_.super.showApplySuccess();
            }

        }, 0);
    }

    @Override
    void updateViews() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ApplyWithdrawFragment_.super.updateViews();
            }

        }, 0);
    }

    @Override
    void showPwdDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ApplyWithdrawFragment_.super.showPwdDialog();
            }

        }, 0);
    }

    @Override
    void initData() {
        // The parent's initData body runs on BackgroundExecutor, so its network call stays off the
        // main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ApplyWithdrawFragment_.super.initData();
                } catch (Throwable e) {
                    // Any Throwable the parent body lets through, including runtime exceptions it
                    // does not catch, is passed to the thread's default uncaught-exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void postWithdraw(final String password) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // The password is captured as a final parameter so the task can pass it on
                    // when it runs later.
                    ApplyWithdrawFragment_.super.postWithdraw(password);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ApplyWithdrawFragment>
    {


        @Override
        public ApplyWithdrawFragment build() {
            // Always builds this subclass, so the wiring above applies; args come from the
            // FragmentBuilder base.
            ApplyWithdrawFragment_ fragment_ = new ApplyWithdrawFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
