/*
 * Extends HomeActivity with view binding, click wiring and thread dispatch, all driven by the
 * AndroidAnnotations runtime. onCreate makes this instance's notifier current while the superclass
 * onCreate runs, then sets activity_home_page; that fires onViewChanged, which fills the view
 * fields, attaches click listeners and finally calls initViews. initBanner, endRefreshing,
 * updateUnreadCount, initUI, startRegisterResultActivity and startLoginActivity queue the
 * superclass body onto the main thread. loadData, loadCustomers, getAds and loginAliIm run theirs
 * on a background executor. IntentBuilder_ starts this activity from a Context, a framework
 * Fragment or a support Fragment.
 */
package com.talraria.android.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.common.UpDownTextView;
import com.marshalchen.ultimaterecyclerview.ui.VerticalSwipeRefreshLayout;
import com.cyvato.spfs.client.model.CompanyAds;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HomeActivity_
    extends HomeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Owned by this instance and shared by all three setContentView overloads, so onViewChanged
     * runs again after every content change, not only the first one.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ attaches to whichever notifier is current, so
        // this instance's notifier is swapped in first and the previous one is put back once
        // super.onCreate returns; without the swap onViewChanged would not be called for this
        // activity.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate, so exceptionHandler is already set when HomeActivity's
        // own onCreate code runs; view fields are still null at that point because the layout is
        // only set afterwards.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here goes through the override below, which notifies the listener and
        // binds every view field before onCreate returns.
        setContentView(R.layout.activity_home_page);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        exceptionHandler = ExceptionHandler_.getInstance_(this);
    }

    /**
     * Each overload calls super first so the new hierarchy exists before the notifier asks for
     * views; calling any of them again re-binds all fields and attaches fresh click listeners.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry points for starting this screen, for example HomeActivity_.intent(context) from an
     * Activity, or intent(fragment) when the result should go back to that fragment.
     */
    public static HomeActivity_.IntentBuilder_ intent(Context context) {
        return new HomeActivity_.IntentBuilder_(context);
    }

    public static HomeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new HomeActivity_.IntentBuilder_(fragment);
    }

    public static HomeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new HomeActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Binds every field by id from the hierarchy just set; findViewById yields null for an id
     * missing from the layout, so such a field stays null. Each listener below is attached only
     * when its view exists, so a missing view simply gets no click handling.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        rlCustomer = ((RelativeLayout) hasViews.findViewById(R.id.rlCustomer));
        banner = ((ConvenientBanner) hasViews.findViewById(R.id.banner));
        tvDeltaViews = ((TextView) hasViews.findViewById(R.id.tvDeltaViews));
        tvViews = ((TextView) hasViews.findViewById(R.id.tvViews));
        tvDeltaLikes = ((TextView) hasViews.findViewById(R.id.tvDeltaLikes));
        tvLikes = ((TextView) hasViews.findViewById(R.id.tvLikes));
        tvDeltaFavorites = ((TextView) hasViews.findViewById(R.id.tvDeltaFavorites));
        tvFavorites = ((TextView) hasViews.findViewById(R.id.tvFavorites));
        civAvatar = ((CircleImageView) hasViews.findViewById(R.id.civAvatar));
        tvProfileName = ((TextView) hasViews.findViewById(R.id.tvProfileName));
        tvOrganizationName = ((TextView) hasViews.findViewById(R.id.tvOrganizationName));
        tvPartner = ((TextView) hasViews.findViewById(R.id.tvPartner));
        tvCustomerCount = ((TextView) hasViews.findViewById(R.id.tvCustomerCount));
        tvCommissionAmount = ((TextView) hasViews.findViewById(R.id.tvCommissionAmount));
        udtvBookOrder = ((UpDownTextView) hasViews.findViewById(R.id.udtvBookOrder));
        udtvUnPayOrder = ((UpDownTextView) hasViews.findViewById(R.id.udtvUnPayOrder));
        udtvPending = ((UpDownTextView) hasViews.findViewById(R.id.udtvPending));
        udtvProcessingOrder = ((UpDownTextView) hasViews.findViewById(R.id.udtvProcessingOrder));
        llProduct = ((RelativeLayout) hasViews.findViewById(R.id.llProduct));
        llMyStore = ((RelativeLayout) hasViews.findViewById(R.id.llMyStore));
        rlPartner = ((RelativeLayout) hasViews.findViewById(R.id.rlPartner));
        rlCommissionFromSale = ((RelativeLayout) hasViews.findViewById(R.id.rlCommissionFromSale));
        rlCommunity = ((RelativeLayout) hasViews.findViewById(R.id.rlCommunity));
        llGroup1 = ((LinearLayout) hasViews.findViewById(R.id.llGroup1));
        llGroup2 = ((LinearLayout) hasViews.findViewById(R.id.llGroup2));
        tvUnreadCount = ((TextView) hasViews.findViewById(R.id.tvUnreadCount));
        ivCustomerLevel = ((ImageView) hasViews.findViewById(R.id.ivCustomerLevel));
        verticalSwipeRefreshLayout = ((VerticalSwipeRefreshLayout) hasViews.findViewById(R.id.verticalSwipeRefreshLayout));
        // These six views are used only to receive clicks and are not kept in fields.
        View view_llBookOrder = hasViews.findViewById(R.id.llBookOrder);
        View view_llUnPaid = hasViews.findViewById(R.id.llUnPaid);
        View view_llProcessed = hasViews.findViewById(R.id.llProcessed);
        View view_llPending = hasViews.findViewById(R.id.llPending);
        View view_rlMessage = hasViews.findViewById(R.id.rlMessage);
        View view_rlMyCard = hasViews.findViewById(R.id.rlMyCard);
        if (view_llBookOrder!= null) {
            view_llBookOrder.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.llBookOrderOnClick();
                }

            }
            );
        }
        if (view_llUnPaid!= null) {
            view_llUnPaid.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.llUnPaidOnClick();
                }

            }
            );
        }
        if (view_llProcessed!= null) {
            view_llProcessed.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.llProcessedOnClick();
                }

            }
            );
        }
        if (view_llPending!= null) {
            view_llPending.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.llPendingOnClick();
                }

            }
            );
        }
        // The remaining listeners reuse fields bound above instead of looking the views up again.
        if (llMyStore!= null) {
            llMyStore.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.llMyStoreOnClick();
                }

            }
            );
        }
        if (rlPartner!= null) {
            rlPartner.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.rlPartnerOnClick();
                }

            }
            );
        }
        if (civAvatar!= null) {
            civAvatar.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.civAvatarOnClick();
                }

            }
            );
        }
        if (llProduct!= null) {
            llProduct.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.llProductOnClick();
                }

            }
            );
        }
        if (rlCustomer!= null) {
            rlCustomer.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.rlCustomerOnClick();
                }

            }
            );
        }
        if (rlCommunity!= null) {
            rlCommunity.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.rlCommunityOnClick();
                }

            }
            );
        }
        if (view_rlMessage!= null) {
            view_rlMessage.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.rlMessageOnClick();
                }

            }
            );
        }
        if (view_rlMyCard!= null) {
            view_rlMyCard.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.rlMyCardOnClick();
                }

            }
            );
        }
        if (rlCommissionFromSale!= null) {
            rlCommissionFromSale.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    HomeActivity_.this.rlCommissionFromSaleOnClick();
                }

            }
            );
        }
        // Called last so that initViews sees every field and listener in place; fields whose ids
        // are absent from the layout are still null here.
        initViews();
    }

    /**
     * The call only queues the superclass body on the main thread with no delay and returns at
     * once, so a background task such as getAds can call it and the caller does not wait for the
     * banner to be built.
     */
    @Override
    void initBanner(final List<CompanyAds> adSlides) {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                // adSlides is captured as is, so the superclass receives the same list object the
                // caller passed.
                HomeActivity_.super.initBanner(adSlides);
            }

        }
        , 0L);
    }

    /**
     * Same main-thread hand-off as initBanner, so a background load can end the refresh indicator
     * without touching views off the main thread.
     */
    @Override
    void endRefreshing() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                HomeActivity_.super.endRefreshing();
            }

        }
        , 0L);
    }

    /**
     * Queued to the main thread so the unread badge can be updated from any thread.
     */
    @Override
    void updateUnreadCount() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                HomeActivity_.super.updateUnreadCount();
            }

        }
        , 0L);
    }

    /**
     * Queued to the main thread; the UI update happens after the caller has returned.
     */
    @Override
    void initUI() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                HomeActivity_.super.initUI();
            }

        }
        , 0L);
    }

    /**
     * Starting an activity is queued on the main thread, so it can be requested from a background
     * task.
     */
    @Override
    void startRegisterResultActivity() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                HomeActivity_.super.startRegisterResultActivity();
            }

        }
        , 0L);
    }

    @Override
    void startLoginActivity() {
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                HomeActivity_.super.startLoginActivity();
            }

        }
        , 0L);
    }

    /**
     * The superclass body runs on a BackgroundExecutor thread, never on the caller's thread, so it
     * may block on network calls.
     */
    @Override
    void loadData() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HomeActivity_.super.loadData();
                } catch (Throwable e) {
                    // Any Throwable from the body is passed to the default uncaught-exception
                    // handler instead of disappearing inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Same background hand-off and error forwarding as loadData.
     */
    @Override
    void loadCustomers() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HomeActivity_.super.loadCustomers();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs the ad request off the main thread; showing the results is expected to go through
     * initBanner, which moves back to the main thread.
     */
    @Override
    void getAds() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HomeActivity_.super.getAds();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Runs loginAliIm in the background with the same error forwarding as the other background
     * tasks.
     */
    @Override
    void loginAliIm() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    HomeActivity_.super.loginAliIm();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Which constructor is used decides who receives the activity result: at most one of fragment_
     * and fragmentSupport_ is set, and neither is set for the Context constructor.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<HomeActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, HomeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment must be attached when the builder is made, since its activity becomes
            // the builder's context.
            super(fragment.getActivity(), HomeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), HomeActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Picks the result receiver in order: support fragment, then framework fragment, then an
         * Activity context, and otherwise a plain startActivity. Example: a builder made from an
         * application Context reaches the last branch, so requestCode is ignored and no result
         * comes back. lastOptions are dropped on framework paths below Jelly Bean.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned so the caller can chain a transition call on the same context after
            // starting.
            return new PostActivityStarter(context);
        }

    }

}
