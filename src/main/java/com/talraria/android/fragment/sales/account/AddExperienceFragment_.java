/*
 * Subclass of AddExperienceFragment that binds its views and moves some parent methods onto other
 * threads. During onCreate it installs its own OnViewChangedNotifier, so that init_ registers this
 * fragment as a listener, and then restores the previous notifier. onCreateView keeps the parent's
 * view or inflates fragment_add_experience. onViewCreated then fires the notifier, which calls
 * onViewChanged to look up the toolbar, fields and date rows, attach the date click handlers and
 * call initViews. showToast and finishCurrentPage are posted to the UI thread, the two add methods
 * run on a background executor, and onDestroyView drops every view reference.
 */
package com.talraria.android.fragment.sales.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.EditViewWithTitle;
import com.talraria.android.view.sales.client.CustomerBaseInfoChild;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AddExperienceFragment_ extends AddExperienceFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public AddExperienceFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier hands back the notifier that was active before; restoring it after
        // super.onCreate keeps the registration made in init_ tied to this fragment's own
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookups go through the root kept by onCreateView, so before that view exists or after
     * onDestroyView this returns null and onViewChanged would leave the fields null.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        } else {
            return contentView_.findViewById(id);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the parent takes priority; inflation uses attachToRoot false because
        // the fragment's container adds the view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_add_experience, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Views are released once destroyed so the fragment holds no detached views; onViewChanged
        // assigns them again when a new view is created.
        contentView_ = null;
        toolbar = null;
        fivCompanyOrSchool = null;
        fivDepartmentOrCollege = null;
        fivPositionOrDegree = null;
        llStartDate = null;
        llEndDate = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Set before super.onCreate runs, so exceptionHandler is already available inside the
        // parent's onCreate.
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged on this fragment, the listener registered in init_, after the
        // parent has seen the new view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    public void onViewChanged(HasViews hasViews) {
        // Missing ids yield null, and the null checks below then skip attaching click handlers;
        // initViews runs only after every field has been assigned.
        toolbar = (Toolbar) hasViews.findViewById(R.id.toolbar);
        fivCompanyOrSchool = (EditViewWithTitle) hasViews.findViewById(R.id.fivCompanyOrSchool);
        fivDepartmentOrCollege = (EditViewWithTitle) hasViews.findViewById(R.id.fivDepartmentOrCollege);
        fivPositionOrDegree = (EditViewWithTitle) hasViews.findViewById(R.id.fivPositionOrDegree);
        llStartDate = (CustomerBaseInfoChild) hasViews.findViewById(R.id.llStartDate);
        llEndDate = (CustomerBaseInfoChild) hasViews.findViewById(R.id.llEndDate);
        if (llStartDate != null) {
            llStartDate.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AddExperienceFragment_.this.llBeginDateOnClick();
                }

            });
        }
        if (llEndDate != null) {
            llEndDate.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    AddExperienceFragment_.this.llEndDateOnClick();
                }

            });
        }
        initViews();
    }

    protected void showToast(final String message) {
        // A zero delay posts the parent's showToast to the main thread at once, so callers on
        // background threads can use it.
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AddExperienceFragment_.super.showToast(message);
            }

        }
        , 0L);
    }

    void finishCurrentPage() {
        UiThreadExecutor.runTask("", new Runnable() {


            public void run() {
                AddExperienceFragment_.super.finishCurrentPage();
            }

        }
        , 0L);
    }

    void addLearnExperience() {
        // Runs the parent's addLearnExperience off the main thread; any Throwable is handed to the
        // thread's default uncaught handler instead of being dropped silently.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    AddExperienceFragment_.super.addLearnExperience();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    void addWorkExperience() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            public void execute() {
                try {
                    AddExperienceFragment_.super.addWorkExperience();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AddExperienceFragment>
    {


        public AddExperienceFragment build() {
            // Building this subclass rather than the parent ensures the view binding and thread
            // routing above apply to fragments made through the builder.
            AddExperienceFragment_ fragment_ = new AddExperienceFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
