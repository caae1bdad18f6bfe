/*
 * PlanEditFragment is created as this subclass. It inflates fragment_plan_edit, looks up each
 * @ViewById field, calls initViews once they are set, runs submitPlan on a background executor,
 * and posts createPlanSuccess and showToast to the main thread. onCreate registers this instance
 * with its own notifier, onCreateView supplies the root, and onViewCreated fires onViewChanged,
 * which binds the views. onDestroyView clears every view field, and FragmentBuilder_ creates
 * instances with arguments.
 */
package com.talraria.android.fragment.sales.article.deprecated;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.PlanItemView;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PlanEditFragment_
    extends PlanEditFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * The root view from onCreateView. It is null before that call and after onDestroyView, so
     * findViewById returns null outside that window.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((View) contentView_.findViewById(id));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made current only while init_ registers the listener, so the
        // registration lands in onViewChangedNotifier_; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating the layout when the base class returns no view; attachToRoot is
        // false because the fragment manager attaches the view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_plan_edit, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView. It drops the root and every bound view, so none outlive
        // the destroyed view hierarchy until onViewChanged binds them again.
        contentView_ = null;
        toolbar = null;
        civAvatar = null;
        tvTime = null;
        tvName = null;
        utvAge = null;
        utvHome = null;
        utvIncome = null;
        utvDeadline = null;
        utvReason = null;
        tvRemark = null;
        contentEditText = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Sets the exceptionHandler field inherited from the base class, using the activity that
        // is current during onCreate.
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the view exists, so the lookups in onViewChanged search the inflated layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's type. An id absent from the layout leaves its field
        // null, and initViews runs only after all eleven fields are assigned.
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        civAvatar = ((CircleImageView) hasViews.findViewById(R.id.civAvatar));
        tvTime = ((TextView) hasViews.findViewById(R.id.tvTime));
        tvName = ((TextView) hasViews.findViewById(R.id.tvName));
        utvAge = ((PlanItemView) hasViews.findViewById(R.id.utvAge));
        utvHome = ((PlanItemView) hasViews.findViewById(R.id.utvHome));
        utvIncome = ((PlanItemView) hasViews.findViewById(R.id.utvIncome));
        utvDeadline = ((PlanItemView) hasViews.findViewById(R.id.utvDeadline));
        utvReason = ((PlanItemView) hasViews.findViewById(R.id.utvReason));
        tvRemark = ((TextView) hasViews.findViewById(R.id.tvRemark));
        contentEditText = ((EditText) hasViews.findViewById(R.id.contentEditText));
        initViews();
    }

    @Override
    protected void showToast(final String message) {
        // The base toast is posted to the main thread, so showToast may be called from a
        // background thread.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PlanEditFragment_.super.showToast(message);
            }
        }, 0L);
    }

    @Override
    void createPlanSuccess() {
        // Posting here is what lets submitPlan, running in the background, call createPlanSuccess,
        // which calls finish.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                PlanEditFragment_.super.createPlanSuccess();
            }
        }, 0L);
    }

    @Override
    void submitPlan() {
        // The superclass body runs on an executor thread. ApiException is handled inside it, and
        // any other Throwable is passed to the process's default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PlanEditFragment_.super.submitPlan();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PlanEditFragment>
    {


        @Override
        public PlanEditFragment build() {
            // Returns the subclass, so callers get view binding and thread routing, with any
            // arguments collected by the builder.
            PlanEditFragment_ fragment_ = new PlanEditFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
