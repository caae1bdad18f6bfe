/*
 * Subclass of CertificationFragment that carries out its AndroidAnnotations wiring. onCreate
 * registers the fragment with its own view notifier, onCreateView inflates fragment_cetification,
 * and onViewCreated fires onViewChanged. onViewChanged looks up each view field, attaches the two
 * click handlers and then calls initViews. Methods marked @UiThread in the parent are re-posted to
 * the main thread through UiThreadExecutor, @Background ones run on BackgroundExecutor, and each
 * then calls the parent body. onDestroyView clears the view references, and the nested builder
 * creates instances with arguments.
 */
package com.talraria.android.fragment.sales.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fleetlabs.library.view.CountDownTextView;
import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.MaterialTextField;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CertificationFragment_
        extends CertificationFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Per-fragment notifier. notifyViewChanged on it reaches only the listeners registered while
     * it was installed in onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in so that init_ registers this fragment with its own notifier.
        // The previous one is restored afterwards, so code outside this onCreate keeps using it.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so onViewChanged only sees
        // views of the current layout.
        return (contentView_ == null) ? null : contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the parent takes precedence. Only when it is null is the annotated
        // layout inflated, unattached, because the fragment manager adds it to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_cetification, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these lets the destroyed view hierarchy be collected while the fragment
        // instance lives on. onViewChanged binds them again when a new view is created.
        contentView_ = null;
        toolbar = null;
        civCompanyLogo = null;
        tvCompanyName = null;
        mtfRealName = null;
        mtfMobile = null;
        mtfCaptcha = null;
        btnSendCaptcha = null;
        btnSubmit = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the inherited exceptionHandler field with the ExceptionHandler_ instance for the
        // hosting activity.
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the parent's onViewCreated, so field binding and initViews happen only once
        // the view exists.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
        civCompanyLogo = (CircleImageView) hasViews.findViewById(R.id.civCompanyLogo);
        tvCompanyName = (TextView) hasViews.findViewById(R.id.tvCompanyName);
        mtfRealName = (MaterialTextField) hasViews.findViewById(R.id.mtfRealName);
        mtfMobile = (MaterialTextField) hasViews.findViewById(R.id.mtfMobile);
        mtfCaptcha = (MaterialTextField) hasViews.findViewById(R.id.mtfCaptcha);
        btnSendCaptcha = (CountDownTextView) hasViews.findViewById(R.id.btnSendCaptcha);
        btnSubmit = (Button) hasViews.findViewById(R.id.btnSubmit);
        {
            View view = hasViews.findViewById(R.id.btnSendCaptcha);
            // The null check lets a layout without this button skip the listener instead of
            // throwing.
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CertificationFragment_.this.btnSendCaptchaOnClick();
                    }
                });
            }
        }
        {
            View view = hasViews.findViewById(R.id.btnSubmit);
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        CertificationFragment_.this.btnSubmitOnClick();
                    }
                });
            }
        }
        // initViews comes last so the @AfterViews code can use every bound field.
        initViews();
    }

    @Override
    protected void showToast(final String msg) {
        // An empty id and zero delay post the parent call to the main thread without waiting.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CertificationFragment_.super.showToast(msg);
            }
        }, 0L);
    }

    @Override
    void initData() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CertificationFragment_.super.initData();
            }
        }, 0L);
    }

    @Override
    void startTimer() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CertificationFragment_.super.startTimer();
            }
        }, 0L);
    }

    @Override
    void startRegisterResultActivity() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                CertificationFragment_.super.startRegisterResultActivity();
            }
        }, 0L);
    }

    @Override
    void loadData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CertificationFragment_.super.loadData();
                } catch (Throwable e) {
                    // Any throwable from the parent body is handed to the process's default
                    // uncaught-exception handler, together with the worker thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void certificateSales() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CertificationFragment_.super.certificateSales();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * phoneNumber is final so the anonymous task can capture it for the parent call.
     */
    @Override
    void sendCaptcha(final String phoneNumber) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CertificationFragment_.super.sendCaptcha(phoneNumber);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<com.talraria.android.fragment.sales.account.CertificationFragment_.FragmentBuilder_, CertificationFragment> {


        @Override
        public CertificationFragment build() {
            CertificationFragment_ fragment_ = new CertificationFragment_();
            // args holds whatever was set on the builder and becomes this fragment's argument
            // bundle.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
