/*
 * Extends the registration fragment with view binding and thread routing. onCreate registers the
 * instance as a view-change listener, and onCreateView inflates the registration layout.
 * onViewCreated then triggers onViewChanged, which looks up the toolbar, text fields, buttons and
 * check box, attaches click listeners and finally calls initViews. Several superclass methods are
 * overridden only to switch threads: the toast, timer and referee-screen calls are posted to the
 * main thread, while captcha sending and registration run on a background executor. onDestroyView
 * drops every bound view so the next view creation binds fresh ones, and a nested builder produces
 * instances carrying an argument bundle.
 */
package com.talraria.android.fragment.sales.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.fleetlabs.library.view.CountDownTextView;
import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.MaterialTextField;
import com.cyvato.spfs.client.model.RegisterBody;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterFragment_
    extends RegisterFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; the listener registered during onCreate attaches here and is told
     * once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this instance's one so that the registration
        // in init_ lands on it; the previous notifier is put back afterwards so enclosing
        // components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the exception handler and listener registration are
        // already in place for the superclass setup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Lookups go through the inflated root only; before onCreateView or after onDestroyView
        // every id resolves to null, which onViewChanged tolerates by skipping listeners.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes priority, and fragment_register is inflated only
        // as a fallback. attachToRoot is false because the fragment machinery adds the view to the
        // container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_register, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the references after super lets the old view hierarchy be released; they are
        // bound again in onViewChanged when a new view is created.
        super.onDestroyView();
        contentView_ = null;
        toolbar = null;
        mtfMobile = null;
        mtfCaptcha = null;
        mtfRealName = null;
        mtfPassword = null;
        btnSendCaptcha = null;
        btnRegister = null;
        ivCheckBox = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The activity is already attached when onCreate runs, so getActivity returns it here.
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged with this fragment as the view source, so field binding happens
        // after the superclass has seen the view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // Any id absent from the layout yields null, and that widget's click listener is then
        // simply not set.
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        mtfMobile = ((MaterialTextField) hasViews.findViewById(R.id.mtfMobile));
        mtfCaptcha = ((MaterialTextField) hasViews.findViewById(R.id.mtfCaptcha));
        mtfRealName = ((MaterialTextField) hasViews.findViewById(R.id.mtfRealName));
        mtfPassword = ((MaterialTextField) hasViews.findViewById(R.id.mtfPassword));
        btnSendCaptcha = ((CountDownTextView) hasViews.findViewById(R.id.btnSendCaptcha));
        btnRegister = ((Button) hasViews.findViewById(R.id.btnRegister));
        ivCheckBox = ((ImageView) hasViews.findViewById(R.id.ivCheckBox));
        // These three views only need click handlers, so they are held in locals rather than
        // fields.
        View tvFinancialProtocol = hasViews.findViewById(R.id.tvFinancialProtocol);
        View tvAgreement = hasViews.findViewById(R.id.tvAgreement);
        View tvToRegisterInstitution = hasViews.findViewById(R.id.tvToRegisterInstitution);
        if (btnSendCaptcha != null) {
            btnSendCaptcha.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    btnSendCaptchaOnClick();
                }

            }
            );
        }
        if (btnRegister!= null) {
            btnRegister.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    btnRegisterOnClick();
                }

            }
            );
        }
        if (tvFinancialProtocol!= null) {
            tvFinancialProtocol.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    tvFinancialProtocolOnClick();
                }

            }
            );
        }
        if (ivCheckBox!= null) {
            ivCheckBox.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ivCheckBoxOnClick();
                }

            }
            );
        }
        if (tvAgreement!= null) {
            tvAgreement.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    tvAgreementOnClick();
                }

            }
            );
        }
        if (tvToRegisterInstitution!= null) {
            tvToRegisterInstitution.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    tvToRegisterInstitutionOnClick();
                }

            }
            );
        }
        // Called last so that initViews can rely on every field above already being bound.
        initViews();
    }

    protected void showToast(final String message) {
        // Posts to the main thread with zero delay, so callers on any thread can trigger the
        // superclass toast, which then runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                RegisterFragment_.super.showToast(message);
            }

        }
        , 0L);
    }

    void startTimer() {
        // Same main-thread hop, applied to starting the countdown timer.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                RegisterFragment_.super.startTimer();
            }

        }
        , 0L);
    }

    void startRefereeActivity(final RegisterBody request) {
        // The request is captured as final and handed to the superclass on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                RegisterFragment_.super.startRefereeActivity(request);
            }

        }
        , 0L);
    }

    void sendCaptcha(final String phoneNumber) {
        // The superclass captcha request runs on the background executor so the caller's thread is
        // not blocked; any Throwable is passed to the default uncaught-exception handler of the
        // executing thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    RegisterFragment_.super.sendCaptcha(phoneNumber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    void register() {
        // Registration follows the same background pattern, with the same error forwarding.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    RegisterFragment_.super.register();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @SuppressWarnings("unused")
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RegisterFragment>
    {


        @Override
        public RegisterFragment build() {
            // Builds this subclass rather than the base class, so the bindings and thread routing
            // above apply, and hands it the arguments collected by the builder.
            RegisterFragment_ fragment_ = new RegisterFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
