/*
 * Subclass that wires PersonalCenterActivity to the framework at runtime: it sets up the exception
 * handler, inflates the layout, binds every view field, attaches the click listeners and then
 * calls initViews. It also overrides the annotated methods so loadData runs on a background
 * executor and initData and endRefreshing are posted to the main thread. A nested builder starts
 * this activity from a context, a platform fragment or a support fragment.
 */
package com.talraria.android.activity.sales.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.ToolbarTransparent;
import com.talraria.android.view.common.ForwardItemView;
import com.marshalchen.ultimaterecyclerview.ui.VerticalSwipeRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonalCenterActivity_
    extends PersonalCenterActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that receives this activity as a listener during init_ and fires
     * onViewChanged once content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier while init_ runs so the registration in init_ lands on
        // it, then restores the previous one afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // super.onCreate runs after init_, so exceptionHandler is already set when the base class
        // starts.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set here, which calls the overridden setContentView and, through the
        // notifier, onViewChanged and then initViews.
        setContentView(R.layout.activity_personal_center);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Supplies the exceptionHandler that loadData uses when the API call fails.
        exceptionHandler = ExceptionHandler_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies listeners after the content is in place, so view lookups in
        // onViewChanged find the new hierarchy.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for the builder; each form records where the activity is started from, which
     * decides how startForResult launches it.
     */
    public static PersonalCenterActivity_.IntentBuilder_ intent(Context context) {
        return new PersonalCenterActivity_.IntentBuilder_(context);
    }

    public static PersonalCenterActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PersonalCenterActivity_.IntentBuilder_(fragment);
    }

    public static PersonalCenterActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PersonalCenterActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are filled from the current layout by id; a view missing from the layout leaves
        // its field null.
        toolbar = ((ToolbarTransparent) hasViews.findViewById(R.id.toolbar));
        civSalesAvatar = ((CircleImageView) hasViews.findViewById(R.id.civSalesAvatar));
        tvSalesName = ((TextView) hasViews.findViewById(R.id.tvSalesName));
        fivMyCompany = ((ForwardItemView) hasViews.findViewById(R.id.fivMyCompany));
        fivMyAffiliate = ((ForwardItemView) hasViews.findViewById(R.id.fivMyAffiliate));
        fivSetting = ((ForwardItemView) hasViews.findViewById(R.id.fivSetting));
        tvAuthenticateResult = ((TextView) hasViews.findViewById(R.id.tvAuthenticateResult));
        ivCustomerLevel = ((ImageView) hasViews.findViewById(R.id.ivCustomerLevel));
        verticalSwipeRefreshLayout = ((VerticalSwipeRefreshLayout) hasViews.findViewById(R.id.verticalSwipeRefreshLayout));
        rlAvatar = ((RelativeLayout) hasViews.findViewById(R.id.rlAvatar));
        llTagView = ((LinearLayout) hasViews.findViewById(R.id.llTagView));
        {
            // Views with no matching field are looked up only to attach a listener; each null
            // check skips a listener when the id is absent.
            View view = hasViews.findViewById(R.id.llMyStore);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalCenterActivity_.this.llMyStoreOnClick();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.findViewById(R.id.llMyCard);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalCenterActivity_.this.llMyCardOnClick();
                    }

                }
                );
            }
        }
        if (fivMyCompany!= null) {
            fivMyCompany.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalCenterActivity_.this.fivMyCompanyOnClick();
                }

            }
            );
        }
        if (fivMyAffiliate!= null) {
            fivMyAffiliate.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalCenterActivity_.this.fivMyAffiliateOnClick();
                }

            }
            );
        }
        {
            View view = hasViews.findViewById(R.id.rlSaleCertificated);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        PersonalCenterActivity_.this.rlSaleCertificatedOnClick();
                    }

                }
                );
            }
        }
        if (fivSetting!= null) {
            fivSetting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalCenterActivity_.this.fivSettingOnClick();
                }

            }
            );
        }
        if (rlAvatar!= null) {
            rlAvatar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PersonalCenterActivity_.this.rlAvatarOnClick();
                }

            }
            );
        }
        // Runs last so initViews sees every field bound and every listener attached.
        initViews();
    }

    @Override
    void endRefreshing() {
        // Posts the base method to the main thread with no delay, so callers on a background
        // thread can stop the spinner.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PersonalCenterActivity_ .super.endRefreshing();
            }

        }
        , 0L);
    }

    @Override
    void initData() {
        // Lets loadData call initData from its worker thread; the base rendering runs later on the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PersonalCenterActivity_ .super.initData();
            }

        }
        , 0L);
    }

    @Override
    void loadData() {
        // Runs the base fetch on a background executor so the network call never blocks the UI
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    PersonalCenterActivity_.super.loadData();
                } catch (Throwable e) {
                    // Any throwable that escapes the base method, not just ApiException, goes to
                    // the process-wide uncaught handler instead of being swallowed by the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Builds the launch Intent for this activity; the fragment fields stay null unless the
     * matching constructor was used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PersonalCenterActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PersonalCenterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PersonalCenterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PersonalCenterActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the launcher in order: support fragment, then platform fragment, then an
         * Activity context, then any other context.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options bundle is passed only from API 16, the first level whose
                    // overloads accept it.
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // An Activity context can receive a result, so the request code is kept here.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A plain Context cannot deliver a result, so the request code is dropped
                        // and the activity is simply started.
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned so the caller can chain follow-up actions on the same context.
            return new PostActivityStarter(context);
        }

    }

}
