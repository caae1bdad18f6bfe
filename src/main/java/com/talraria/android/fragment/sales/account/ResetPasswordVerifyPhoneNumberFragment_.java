/*
 * Subclasses ResetPasswordVerifyPhoneNumberFragment to bind its views and clicks and to move its
 * annotated methods onto the right threads. onCreate makes this instance's notifier current while
 * init_ registers the fragment as a listener and sets exceptionHandler. onViewCreated then fires
 * the notifier, so onViewChanged looks up the toolbar, the fields and the send button, attaches
 * the two click listeners and calls initViews. sendCaptcha and verifyCode run the parent's body on
 * a background executor, while startTimer, startResetPasswordActivity and showToast post it to the
 * UI thread.
 */
package com.talraria.android.fragment.sales.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fleetlabs.library.view.CountDownTextView;
import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.MaterialTextField;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ResetPasswordVerifyPhoneNumberFragment_
        extends ResetPasswordVerifyPhoneNumberFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is restored after super.onCreate, so only this fragment's
        // registration goes into onViewChangedNotifier_.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null when no content view exists, which is the case before onCreateView and
        // after onDestroyView.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A non-null view from the parent is kept; otherwise
        // fragment_reset_password_verify_phone_number is inflated without attaching it to
        // container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_reset_password_verify_phone_number, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the destroyed hierarchy be released while the fragment object
        // survives.
        contentView_ = null;
        toolbar = null;
        mtfMobile = null;
        mtfCaptcha = null;
        btnSendCaptcha = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super, so the view that onViewChanged searches through findViewById already
        // exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        mtfMobile = ((MaterialTextField) hasViews.findViewById(R.id.mtfMobile));
        mtfCaptcha = ((MaterialTextField) hasViews.findViewById(R.id.mtfCaptcha));
        btnSendCaptcha = ((CountDownTextView) hasViews.findViewById(R.id.btnSendCaptcha));
        // btnNext has no field, so it is looked up locally just to attach its listener.
        View view_btnNext = hasViews.findViewById(R.id.btnNext);
        // Listeners are attached only when the view exists, so a layout without that id skips the
        // handler instead of failing.
        if (btnSendCaptcha != null) {
            btnSendCaptcha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ResetPasswordVerifyPhoneNumberFragment_.this.btnSendCaptchaOnClick();
                }
            });
        }
        if (view_btnNext != null) {
            view_btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ResetPasswordVerifyPhoneNumberFragment_.this.btnNextOnClick();
                }
            });
        }
        // initViews runs last, after fields and listeners are set, so its calls on toolbar,
        // btnSendCaptcha and mtfMobile reach bound views.
        initViews();
    }

    protected void showToast(final String message) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ResetPasswordVerifyPhoneNumberFragment_.super.showToast(message);
            }

        }
                , 0);

    }

    void startTimer() {
        // Posting to the UI thread lets the background sendCaptcha start the countdown view; the
        // body runs later, not within this call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ResetPasswordVerifyPhoneNumberFragment_.super.startTimer();
            }

        }
                , 0);

    }

    void startResetPasswordActivity() {
        // Called from verifyCode's background thread; the activity launch and finish happen on the
        // UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ResetPasswordVerifyPhoneNumberFragment_.super.startResetPasswordActivity();
            }

        }
                , 0);

    }

    void sendCaptcha(final String phoneNumber) {
        // The parent's sendCaptcha runs on a background thread; phoneNumber is final so the
        // anonymous task can capture it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ResetPasswordVerifyPhoneNumberFragment_.super.sendCaptcha(phoneNumber);
                } catch (Throwable throwable) {
                    // Throwables escaping the background body go to the default uncaught handler,
                    // because the caller has already returned.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );

    }

    void verifyCode() {
        // Same background dispatch for verifyCode; the parent handles ApiException itself, so only
        // other throwables reach the handler here.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ResetPasswordVerifyPhoneNumberFragment_.super.verifyCode();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );

    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ResetPasswordVerifyPhoneNumberFragment> {


        @Override
        public ResetPasswordVerifyPhoneNumberFragment build() {
            // Always builds the subclass, so view binding and thread dispatch apply; args is the
            // bundle collected by the builder.
            ResetPasswordVerifyPhoneNumberFragment_ fragment_ = new ResetPasswordVerifyPhoneNumberFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
