/*
 * Extends RegisterResultFragment so that its view fields get bound, its layout is inflated when
 * the parent supplies none, and its UI and background methods run on the right threads. During
 * onCreate this instance's own notifier is made current, so init_ can register the fragment as a
 * view-changed listener and set exceptionHandler. onViewCreated then fires that notifier, which
 * calls onViewChanged to look up each view by id and then call initViews. The overridden methods
 * post the parent's body to the UI thread or to a background executor, and onDestroyView clears
 * the view references.
 */
package com.talraria.android.fragment.sales.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.Toolbar;
import com.marshalchen.ultimaterecyclerview.ui.VerticalSwipeRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterResultFragment_
        extends RegisterResultFragment
        implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must surround init_: registerOnViewChangedListener adds to whichever notifier
        // is current, so this ties the fragment to its own onViewChangedNotifier_, and restoring
        // the previous notifier afterwards leaves the global one as it was.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Searches only inside the inflated content view; before onCreateView or after
        // onDestroyView it returns null, and onViewChanged would then assign null to every field.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view from the parent takes precedence; only when it returns null is
        // fragment_register_result inflated, without attaching it to container, since the fragment
        // manager adds it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_register_result, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the destroyed hierarchy be released while the fragment
        // object itself may live on, for example on the back stack.
        contentView_ = null;
        toolbar = null;
        civResultImage = null;
        tvResultTitle = null;
        tvResultReason = null;
        tvCompanyName = null;
        tvPhoneNumber = null;
        tvRealName = null;
        verticalSwipeRefreshLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the view already exists; this fragment acts as the HasViews source
        // that onViewChanged searches.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each cast assumes the view with that id has this type; an id absent from the layout
        // yields null rather than an error.
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        civResultImage = ((CircleImageView) hasViews.findViewById(R.id.civResultImage));
        tvResultTitle = ((TextView) hasViews.findViewById(R.id.tvResultTitle));
        tvResultReason = ((TextView) hasViews.findViewById(R.id.tvResultReason));
        tvCompanyName = ((TextView) hasViews.findViewById(R.id.tvCompanyName));
        tvPhoneNumber = ((TextView) hasViews.findViewById(R.id.tvPhoneNumber));
        tvRealName = ((TextView) hasViews.findViewById(R.id.tvRealName));
        verticalSwipeRefreshLayout = ((VerticalSwipeRefreshLayout) hasViews.findViewById(R.id.verticalSwipeRefreshLayout));
        // initViews runs only after every field above is assigned, so it can use them when the
        // layout contains each id.
        initViews();
    }

    protected void showToast(final String message) {
        // Posts the parent's showToast to the UI thread with no delay, so background work can call
        // it; the toast appears later, not inside this call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RegisterResultFragment_.super.showToast(message);
            }

        }
                , 0);

    }

    void endRefreshing() {
        // Same UI-thread dispatch as showToast, so the refresh indicator is touched only on the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RegisterResultFragment_.super.endRefreshing();
            }

        }
                , 0);

    }

    void initUI() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RegisterResultFragment_.super.initUI();
            }

        }
                , 0);

    }

    void startMainActivity() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RegisterResultFragment_.super.startMainActivity();
            }

        }
                , 0);

    }

    void startCertificationActivity() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                RegisterResultFragment_.super.startCertificationActivity();
            }

        }
                , 0);

    }

    void getCertification() {
        // Runs the parent's getCertification on a background thread; any Throwable it raises goes
        // to the default uncaught handler, because the caller has already returned and cannot
        // catch it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    RegisterResultFragment_.super.getCertification();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );

    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, RegisterResultFragment> {


        @Override
        public RegisterResultFragment build() {
            // build always produces this subclass, so the view binding and thread dispatch above
            // apply; args is the bundle collected by the builder.
            RegisterResultFragment_ fragment_ = new RegisterResultFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
