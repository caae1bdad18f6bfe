/*
 * Builds the card screen on top of MyCardActivity by filling its fields from intent extras,
 * binding its view fields to the activity_my_card layout, attaching click handlers, and moving
 * some parent methods onto the UI thread or a background thread. In onCreate, init_ registers the
 * activity as a view-change listener and reads the extras before the parent's onCreate runs.
 * Setting the content view then triggers onViewChanged, which looks up views, wires clicks and
 * ends with initViews. IntentBuilder_ writes the same extra keys that injectExtras_ reads and
 * starts the screen from a Context, a platform Fragment or a support Fragment.
 */
package com.talraria.android.activity.sales.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.ToolbarTransparent;
import com.marshalchen.ultimaterecyclerview.ui.VerticalSwipeRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MyCardActivity_
    extends MyCardActivity
    implements HasViews, OnViewChangedListener
{


    /**
     * Extra keys shared by IntentBuilder_ when writing and injectExtras_ when reading, so the two
     * sides stay in step.
     */
    public final static String TITLE_EXTRA = "MyCardActivity.TITLE";
    public final static String USER_ID_EXTRA = "MyCardActivity.USER_ID";
    /**
     * Per-instance notifier whose listeners are told each time a content view is set through one
     * of the setContentView overrides below.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier slot is swapped so that registerOnViewChangedListener in init_
        // attaches this activity to its own notifier; the previous notifier is restored right
        // after the parent's onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so exceptionHandler, userId and title are already set when
        // the parent's onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier is restored; the override fires onViewChanged, so the view
        // fields stay null until this line.
        setContentView(R.layout.activity_my_card);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the parent's exceptionHandler field with the instance returned by
        // ExceptionHandler_ for this context.
        exceptionHandler = ExceptionHandler_.getInstance_(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is attached, so findViewById in onViewChanged can find
        // the inflated views.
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
     * Entry point for callers: intent(context).userId(id).title(t).start() builds and launches
     * this screen.
     */
    public static MyCardActivity_.IntentBuilder_ intent(Context context) {
        return new MyCardActivity_.IntentBuilder_(context);
    }

    public static MyCardActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new MyCardActivity_.IntentBuilder_(fragment);
    }

    public static MyCardActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new MyCardActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Assigns each parent view field by id. An id absent from the layout leaves that field null,
     * and a view of another type throws ClassCastException at the cast.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((ToolbarTransparent) hasViews.findViewById(R.id.toolbar));
        ivQRCode = ((ImageView) hasViews.findViewById(R.id.ivQRCode));
        civAvatar = ((CircleImageView) hasViews.findViewById(R.id.civAvatar));
        tvName = ((TextView) hasViews.findViewById(R.id.tvName));
        tvGender = ((TextView) hasViews.findViewById(R.id.tvGender));
        tvSign = ((TextView) hasViews.findViewById(R.id.tvSign));
        tvTel = ((TextView) hasViews.findViewById(R.id.tvTel));
        tvRecommendCode = ((TextView) hasViews.findViewById(R.id.tvRecommendCode));
        tvPersonalProfile = ((TextView) hasViews.findViewById(R.id.tvPersonalProfile));
        tvQualifiedNoData = ((TextView) hasViews.findViewById(R.id.tvQualifiedNoData));
        llQualified = ((LinearLayout) hasViews.findViewById(R.id.llQualified));
        tvExperienceNoData = ((TextView) hasViews.findViewById(R.id.tvExperienceNoData));
        llExperience = ((LinearLayout) hasViews.findViewById(R.id.llExperience));
        tvEducationNoData = ((TextView) hasViews.findViewById(R.id.tvEducationNoData));
        llEducation = ((LinearLayout) hasViews.findViewById(R.id.llEducation));
        btnManageMyCard = ((Button) hasViews.findViewById(R.id.btnManageMyCard));
        ivCustomerLevel = ((ImageView) hasViews.findViewById(R.id.ivCustomerLevel));
        tvQualified = ((TextView) hasViews.findViewById(R.id.tvQualified));
        tvActiveDays = ((TextView) hasViews.findViewById(R.id.tvActiveDays));
        tvArticleCount = ((TextView) hasViews.findViewById(R.id.tvArticleCount));
        tvArticle = ((TextView) hasViews.findViewById(R.id.tvArticle));
        mScrollView = ((NestedScrollView) hasViews.findViewById(R.id.mScrollView));
        tvSkilledField = ((TextView) hasViews.findViewById(R.id.tvSkilledField));
        tvPersonalPoint = ((TextView) hasViews.findViewById(R.id.tvPersonalPoint));
        rlButton = ((RelativeLayout) hasViews.findViewById(R.id.rlButton));
        rlMobile = ((RelativeLayout) hasViews.findViewById(R.id.rlMobile));
        rlRecommendCode = ((RelativeLayout) hasViews.findViewById(R.id.rlRecommendCode));
        rlSign = ((RelativeLayout) hasViews.findViewById(R.id.rlSign));
        rlSkilledField = ((RelativeLayout) hasViews.findViewById(R.id.rlSkilledField));
        rlPersonalProfileTitle = ((RelativeLayout) hasViews.findViewById(R.id.rlPersonalProfileTitle));
        llPersonalPointField = ((LinearLayout) hasViews.findViewById(R.id.llPersonalPointField));
        llQualifiedField = ((LinearLayout) hasViews.findViewById(R.id.llQualifiedField));
        llExperienceField = ((LinearLayout) hasViews.findViewById(R.id.llExperienceField));
        llEducationField = ((LinearLayout) hasViews.findViewById(R.id.llEducationField));
        flInstruction = ((FrameLayout) hasViews.findViewById(R.id.flInstruction));
        verticalSwipeRefreshLayout = ((VerticalSwipeRefreshLayout) hasViews.findViewById(R.id.verticalSwipeRefreshLayout));
        llTagView = ((LinearLayout) hasViews.findViewById(R.id.llTagView));
        // The "got it" view is held only in a local; its click is routed to flInstructionOnClick
        // rather than to a handler of its own.
        View view_ivGotIt = hasViews.findViewById(R.id.ivGotIt);
        // Each listener is attached only when its view was found, so a layout lacking one of these
        // ids still loads.
        if (ivQRCode!= null) {
            ivQRCode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCardActivity_.this.ivQRCodeOnClick();
                }

            }
            );
        }
        if (btnManageMyCard!= null) {
            btnManageMyCard.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCardActivity_.this.btnManageMyCardOnClick();
                }

            }
            );
        }
        if (civAvatar!= null) {
            civAvatar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCardActivity_.this.civAvatarOnClick();
                }

            }
            );
        }
        if (tvArticleCount!= null) {
            tvArticleCount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCardActivity_.this.tvArticleCountOnClick();
                }

            }
            );
        }
        if (tvArticle!= null) {
            tvArticle.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCardActivity_.this.tvArticleOnClick();
                }

            }
            );
        }
        if (view_ivGotIt!= null) {
            view_ivGotIt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    MyCardActivity_.this.flInstructionOnClick();
                }

            }
            );
        }
        // Runs last so that initViews sees every bound field and listener in place.
        initViews();
    }

    /**
     * Copies extras into the parent's fields. A missing key leaves that field unchanged; for
     * example, extras holding only a user id of 42 set userId to 42 and keep the old title.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // An intent with no extras skips injection, and both fields keep their current values.
        if (extras_!= null) {
            if (extras_.containsKey(USER_ID_EXTRA)) {
                userId = extras_.getInt(USER_ID_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Reads extras again so that a new intent replaces userId and title; keys missing from it
        // keep their earlier values.
        injectExtras_();
    }

    @Override
    void endRefreshing() {
        // Posts the parent's method to the UI thread with an empty id and no delay, so it may be
        // called from any thread; it returns before the work runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyCardActivity_.super.endRefreshing();
            }

        }
        , 0);
    }

    @Override
    void initQrcode() {
        // Same UI-thread posting as endRefreshing: the parent's QR code setup runs later on the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyCardActivity_.super.initQrcode();
            }

        }
        , 0);
    }

    @Override
    void initBizCardView() {
        // The parent's card view setup is also posted to the UI thread rather than run inline.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MyCardActivity_.super.initBizCardView();
            }

        }
        , 0);
    }

    @Override
    void initData() {
        // Runs the parent's initData on BackgroundExecutor with empty id and serial and no delay;
        // the call returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MyCardActivity_.super.initData();
                } catch (Throwable e) {
                    // No caller waits on the task, so any throwable is passed to the thread's
                    // default uncaught handler instead of being swallowed.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void updateView() {
        // The parent's updateView runs on the background executor as well, with the same error
        // routing as initData.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    MyCardActivity_.super.updateView();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Fluent builder: extra setters return the builder, and startForResult picks the caller type
     * that was supplied at construction.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<MyCardActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, MyCardActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity becomes the builder's context; the fragment is kept so
            // that results go back to the fragment.
            super(fragment.getActivity(), MyCardActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MyCardActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of preference: support fragment, then platform fragment, then the context, so
            // a fragment caller receives onActivityResult itself.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options bundle is passed only on API 16 and above; older devices use the
                    // overload without options.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A non-Activity context has no way to receive a result, so the screen is
                    // started with no request code and requestCode is ignored.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Wraps the builder's context in a PostActivityStarter for the caller's follow-up
            // steps.
            return new PostActivityStarter(context);
        }

        public MyCardActivity_.IntentBuilder_ userId(int userId) {
            // Stored under USER_ID_EXTRA as an int, matching the getInt in injectExtras_.
            return ((MyCardActivity_.IntentBuilder_) super.extra(USER_ID_EXTRA, userId));
        }

        public MyCardActivity_.IntentBuilder_ title(String title) {
            // Stored under TITLE_EXTRA as a String, matching the getString in injectExtras_.
            return ((MyCardActivity_.IntentBuilder_) super.extra(TITLE_EXTRA, title));
        }

    }

}
