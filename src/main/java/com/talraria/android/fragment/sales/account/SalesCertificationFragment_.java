/*
 * Subclass of SalesCertificationFragment that binds the fragment's views, attaches its click
 * handlers and moves selected superclass methods onto the right thread. During onCreate it
 * registers itself on its own view-change notifier; onViewCreated then fires that notifier, which
 * looks up every view field, hooks the two card images and the submit button, and finally calls
 * initViews. Overridden display methods post the superclass body to the main thread, while image
 * saving, authentication and submit run the superclass body on a background thread. Instances come
 * from the nested builder, which applies the collected arguments.
 */
package com.talraria.android.fragment.sales.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.Toolbar;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SalesCertificationFragment_
    extends SalesCertificationFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; listeners registered while onCreate runs attach to it, and
     * onViewCreated fires it once the view exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned from onCreateView; findViewById depends on it, and it is null before the
     * view is created and after onDestroyView.
     */
    private View contentView_;

    public static SalesCertificationFragment_.FragmentBuilder_ builder() {
        return new SalesCertificationFragment_.FragmentBuilder_();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped so the registration inside init_ lands on this fragment's
        // notifier, and the previous one is restored afterwards so other components keep theirs.
        // init_ runs before super.onCreate, so exceptionHandler is already set when the superclass
        // code runs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null rather than failing when there is no view, so lookups made before
        // onCreateView or after onDestroyView yield null.
        return ((contentView_ == null)?null:contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view supplied by the superclass takes precedence; the fragment layout is inflated only
        // when it returns null, with attachToRoot false because the fragment manager attaches the
        // view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sales_certification, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Every view reference is dropped once the view is gone; the next onViewChanged binds
        // fresh ones.
        contentView_ = null;
        toolbar = null;
        ivCardPositive = null;
        ivCardNegative = null;
        gvContracts = null;
        btnSubmit = null;
        llErrorLayout = null;
        tvErrorMessage = null;
        tvStatus = null;
        llInfoImages = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which is onViewChangedNotifier_ because
        // onCreate swapped it in first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Firing here binds the fields and listeners as soon as the view exists, before any later
        // lifecycle step uses them.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null when the layout has no view with that id.
        toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
        ivCardPositive = ((ImageView) hasViews.findViewById(R.id.ivCardPositive));
        ivCardNegative = ((ImageView) hasViews.findViewById(R.id.ivCardNegative));
        gvContracts = ((GridView) hasViews.findViewById(R.id.gvContracts));
        btnSubmit = ((Button) hasViews.findViewById(R.id.btnSubmit));
        llErrorLayout = ((LinearLayout) hasViews.findViewById(R.id.llErrorLayout));
        tvErrorMessage = ((TextView) hasViews.findViewById(R.id.tvErrorMessage));
        tvStatus = ((TextView) hasViews.findViewById(R.id.tvStatus));
        llInfoImages = ((LinearLayout) hasViews.findViewById(R.id.llInfoImages));
        {
            View view = hasViews.findViewById(R.id.ivCardPositive);
            // A listener is attached only if the view exists, so a layout without one of these ids
            // simply leaves that action unwired.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SalesCertificationFragment_.this.ivCardPositiveOnClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.ivCardNegative);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SalesCertificationFragment_.this.setIvCardNegative();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.btnSubmit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        SalesCertificationFragment_.this.btnSubmitOnClick();
                    }

                }
                );
            }
        }
        // Runs last so it sees every bound field and installed click listener.
        initViews();
    }

    @Override
    protected void showToast(final String message) {
        // Runs the superclass body on the main thread under an empty task id with no delay; the
        // caller does not wait for it to finish. The four overrides that follow use the same
        // pattern.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesCertificationFragment_.super.showToast(message);
            }

        }
        , 0);
    }

    @Override
    void initData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesCertificationFragment_.super.initData();
            }

        }
        , 0);
    }

    @Override
    void setImage(final String tempPath) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesCertificationFragment_.super.setImage(tempPath);
            }

        }
        , 0);
    }

    @Override
    void setResult() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesCertificationFragment_.super.setResult();
            }

        }
        , 0);
    }

    @Override
    void startViewImageActivity(final ArrayList<String> photos, final int position, final int photoType) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesCertificationFragment_.super.startViewImageActivity(photos, position, photoType);
            }

        }
        , 0);
    }

    @Override
    void saveImage(final Intent data) {
        // Runs the superclass body on a background thread. Any Throwable is passed to the default
        // uncaught-exception handler so the failure still surfaces. The overrides that follow use
        // the same pattern.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SalesCertificationFragment_.super.saveImage(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void saveImageHighSDK(final Intent data) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SalesCertificationFragment_.super.saveImageHighSDK(data);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void authenticate() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SalesCertificationFragment_.super.authenticate();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getAuthenticate() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SalesCertificationFragment_.super.getAuthenticate();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void btnSubmitOnClick() {
        // The submit button's listener calls this from the main thread, so the superclass submit
        // logic runs off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SalesCertificationFragment_.super.btnSubmitOnClick();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder whose arguments are collected by FragmentBuilder and applied in build.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<SalesCertificationFragment_.FragmentBuilder_, SalesCertificationFragment>
    {


        @Override
        public SalesCertificationFragment build() {
            // Creates this subclass rather than the base class, so the wiring above applies to the
            // fragment that is returned.
            SalesCertificationFragment_ fragment_ = new SalesCertificationFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
