/*
 * Subclass that runs the RefereeFragment logic. It binds the layout's views to the inherited
 * fields and attaches the click listeners. The base initViews runs only after that binding, once
 * onViewCreated notifies this instance. It also routes register and getIsApproved onto
 * BackgroundExecutor, and the screen-changing methods onto the UI thread. builder() is the way to
 * create the fragment with arguments.
 */
package com.talraria.android.fragment.sales.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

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

public final class RefereeFragment_
    extends RefereeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier. onViewCreated uses it to deliver the view-binding callback to this
     * fragment only.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only while init_ runs, so the registration in init_ lands on
        // this instance's notifier, and then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, so view lookups in those
        // periods find nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Falls back to inflating fragment_referee when the base class returns no view, so
            // contentView_ is set for findViewById.
            contentView_ = inflater.inflate(R.layout.fragment_referee, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view fields after the view is destroyed keeps no references to a dead
        // layout. Code running later on a background thread would see nulls.
        contentView_ = null;
        toolbar = null;
        mtfRefereeInfo = null;
        btnSubmit = null;
        tvIgnored = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The base exceptionHandler field is filled from the host activity during onCreate.
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged below, which binds the views and then calls initViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Any of these lookups can return null if the id is missing from the layout, which is why
        // the listeners are attached only after a null check.
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        mtfRefereeInfo = ((MaterialTextField) hasViews.findViewById(R.id.mtfRefereeInfo));
        btnSubmit = ((Button) hasViews.findViewById(R.id.btnSubmit));
        tvIgnored = ((TextView) hasViews.findViewById(R.id.tvIgnored));
        if (btnSubmit!= null) {
            btnSubmit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RefereeFragment_.this.btnSubmitOnClick();
                }
            });
        }
        if (tvIgnored!= null) {
            tvIgnored.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RefereeFragment_.this.tvIgnoredOnClick();
                }
            });
        }
        // Called last, so initViews can use all bound views and the listeners already in place.
        initViews();
    }

    @Override
    protected void showToast(final String message) {
        // Posted to the main thread with no delay, so background code such as getIsApproved can
        // call it. The same pattern is used for the two start methods below.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RefereeFragment_.super.showToast(message);
            }
        }, 0L);
    }

    @Override
    void startMainActivity() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RefereeFragment_.super.startMainActivity();
            }
        }, 0L);
    }

    @Override
    void startResultActivity() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RefereeFragment_.super.startResultActivity();
            }
        }, 0L);
    }

    @Override
    void register(final boolean ingore) {
        // Each call queues a new task with an empty id and serial and no delay, so nothing
        // prevents two register tasks running at once after repeated taps.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RefereeFragment_.super.register(ingore);
                } catch (Throwable e) {
                    // Unchecked failures in the background work go to the default
                    // uncaught-exception handler rather than being lost on the executor thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void getIsApproved() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    RefereeFragment_.super.getIsApproved();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, RefereeFragment>
    {


        @Override
        public RefereeFragment build() {
            // The builder's collected args become the fragment arguments of a RefereeFragment_
            // instance.
            RefereeFragment_ fragment_ = new RefereeFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
