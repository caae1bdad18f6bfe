/*
 * Subclass of ClientDetailActivity that supplies view binding, click wiring and thread dispatch
 * for it. onCreate installs this activity's own OnViewChangedNotifier while init_ and
 * super.onCreate run, so the activity registers itself as a listener there; it then restores the
 * previous notifier and sets the layout. Each setContentView override fires notifyViewChanged,
 * which calls onViewChanged to look up views by id, attach click handlers and finally call
 * initViews. Other overridden methods either post the parent's body to the UI thread or run it on
 * BackgroundExecutor. IntentBuilder_ starts the activity from a Context, a platform Fragment or a
 * support Fragment.
 */
package com.talraria.android.activity.sales.client;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.ToolbarTransparent;
import com.talraria.android.view.common.ForwardItemView;
import com.talraria.android.view.common.ListViewInScroll;
import com.talraria.android.view.common.UpDownTextView;
import com.marshalchen.ultimaterecyclerview.ui.VerticalSwipeRefreshLayout;
import com.cyvato.spfs.client.model.Profile;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Implements HasViews so the notifier can look views up through it, and OnViewChangedListener so
 * it is called back once content is set.
 */
public final class ClientDetailActivity_ extends ClientDetailActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that collects the listeners registered while init_ runs, and is later
     * told when the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps in this instance's notifier and returns the one that was active.
        // Any registration made during init_ and the parent's onCreate therefore lands here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the listener is registered and exceptionHandler is set
        // before the parent's onCreate logic executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so that later registrations elsewhere go back to whichever
        // notifier was active before.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last goes through the override below, which triggers onViewChanged
        // once the view hierarchy exists.
        setContentView(R.layout.fragment_client_detail);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which at this point is
        // onViewChangedNotifier_ because onCreate swapped it in first.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Populates the parent's exceptionHandler field from the ExceptionHandler_ factory for
        // this context.
        exceptionHandler = ExceptionHandler_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // super is called first so findViewById in onViewChanged sees the new hierarchy; the other
        // two overloads follow the same order.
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
     * The three factories differ only in origin. The origin decides in startForResult which
     * component receives the result.
     */
    public static ClientDetailActivity_.IntentBuilder_ intent(Context context) {
        return new ClientDetailActivity_.IntentBuilder_(context);
    }

    public static ClientDetailActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ClientDetailActivity_.IntentBuilder_(fragment);
    }

    public static ClientDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment fragmentSupport) {
        return new ClientDetailActivity_.IntentBuilder_(fragmentSupport);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup assigns a parent field. An id absent from the current layout gives null, and
        // the field stays null.
        toolbarTrans = ((ToolbarTransparent) hasViews.findViewById(R.id.toolbarTrans));
        civClientAvatar = ((CircleImageView) hasViews.findViewById(R.id.civClientAvatar));
        tvClientName = ((TextView) hasViews.findViewById(R.id.tvClientName));
        fivSource = ((ForwardItemView) hasViews.findViewById(R.id.fivSource));
        tvNickName = ((TextView) hasViews.findViewById(R.id.tvNickName));
        tvRemarkName = ((TextView) hasViews.findViewById(R.id.tvRemarkName));
        tvPhoneNumber = ((TextView) hasViews.findViewById(R.id.tvPhoneNumber));
        tvBirthday = ((TextView) hasViews.findViewById(R.id.tvBirthday));
        udtvHasInvestedAmount = ((UpDownTextView) hasViews.findViewById(R.id.udtvHasInvestedAmount));
        udtvOrder = ((UpDownTextView) hasViews.findViewById(R.id.udtvOrder));
        udtvRisk = ((UpDownTextView) hasViews.findViewById(R.id.udtvRisk));
        tvLoginTime = ((TextView) hasViews.findViewById(R.id.tvLoginTime));
        tvRegisterTime = ((TextView) hasViews.findViewById(R.id.tvRegisterTime));
        fvMemo = ((ForwardItemView) hasViews.findViewById(R.id.fvMemo));
        lvMemoList = ((ListViewInScroll) hasViews.findViewById(R.id.lvMemoList));
        mScrollView = ((NestedScrollView) hasViews.findViewById(R.id.mScrollView));
        fivGroup = ((ForwardItemView) hasViews.findViewById(R.id.fivGroup));
        llBaseInfo = ((LinearLayout) hasViews.findViewById(R.id.llBaseInfo));
        llBaseInfoHeader = ((LinearLayout) hasViews.findViewById(R.id.llBaseInfoHeader));
        llBaseInfoExpand = ((LinearLayout) hasViews.findViewById(R.id.llBaseInfoExpand));
        nameDivide = hasViews.findViewById(R.id.nameDivide);
        llBirthday = ((LinearLayout) hasViews.findViewById(R.id.llBirthday));
        ivCustomerLevel = ((ImageView) hasViews.findViewById(R.id.ivCustomerLevel));
        ivArrowDirector = ((ImageView) hasViews.findViewById(R.id.ivArrowDirector));
        llExpand = ((LinearLayout) hasViews.findViewById(R.id.llExpand));
        llHeader = ((LinearLayout) hasViews.findViewById(R.id.llHeader));
        emptyTextView = ((TextView) hasViews.findViewById(R.id.emptyTextView));
        verticalSwipeRefreshLayout = ((VerticalSwipeRefreshLayout) hasViews.findViewById(R.id.verticalSwipeRefreshLayout));
        tvCompleteRate = ((TextView) hasViews.findViewById(R.id.tvCompleteRate));
        pbCompleteRate = ((ProgressBar) hasViews.findViewById(R.id.pbCompleteRate));
        tvSendMessage = ((TextView) hasViews.findViewById(R.id.tvSendMessage));
        messageSplit = hasViews.findViewById(R.id.messageSplit);
        tvCall = ((TextView) hasViews.findViewById(R.id.tvCall));
        SMSSplit = hasViews.findViewById(R.id.SMSSplit);
        tvSendSMS = ((TextView) hasViews.findViewById(R.id.tvSendSMS));
        bookSplit = hasViews.findViewById(R.id.bookSplit);
        flInstruction = ((FrameLayout) hasViews.findViewById(R.id.flInstruction));
        vTopInstruction = hasViews.findViewById(R.id.vTopInstruction);
        emptyView = hasViews.findViewById(R.id.emptyView);
        // Views that only need a click handler are kept in locals instead of fields.
        View view_btnBook = hasViews.findViewById(R.id.btnBook);
        View view_llOrder = hasViews.findViewById(R.id.llOrder);
        View view_llRisk = hasViews.findViewById(R.id.llRisk);
        View view_llEditImage = hasViews.findViewById(R.id.llEditImage);
        View view_llHasInvestAmount = hasViews.findViewById(R.id.llHasInvestAmount);
        View view_ivGotIt = hasViews.findViewById(R.id.ivGotIt);
        // Every listener is attached only when its view was found, so a layout without that view
        // simply gets no handler.
        if (tvCall!= null) {
            tvCall.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Qualified with the outer class because inside the anonymous listener `this`
                    // is the listener; every handler below forwards the same way.
                    ClientDetailActivity_.this.tvCallOnClick();
                }

            });
        }
        if (tvSendMessage!= null) {
            tvSendMessage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClientDetailActivity_.this.btnSendMessageOnClick();
                }

            });
        }
        if (tvSendSMS!= null) {
            tvSendSMS.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClientDetailActivity_.this.tvSendSMSOnClick();
                }

            });
        }
        if (view_btnBook!= null) {
            view_btnBook.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClientDetailActivity_.this.btnBookOnClick();
                }

            });
        }
        if (tvRemarkName!= null) {
            tvRemarkName.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClientDetailActivity_.this.tvRemarkNameOnClick();
                }

            });
        }
        if (view_llOrder!= null) {
            view_llOrder.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClientDetailActivity_.this.llOrderOnClick();
                }

            });
        }
        if (view_llRisk!= null) {
            view_llRisk.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClientDetailActivity_.this.llRiskOnClick();
                }

            });
        }
        if (fivGroup!= null) {
            fivGroup.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClientDetailActivity_.this.fivGroupOnClick();
                }

            });
        }
        if (view_llEditImage!= null) {
            view_llEditImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClientDetailActivity_.this.llEditImageOnClick();
                }

            });
        }
        if (llExpand!= null) {
            llExpand.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClientDetailActivity_.this.llExpandOnClick();
                }

            });
        }
        if (civClientAvatar!= null) {
            civClientAvatar.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClientDetailActivity_.this.civClientAvatarOnClick();
                }

            });
        }
        if (view_llHasInvestAmount!= null) {
            view_llHasInvestAmount.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClientDetailActivity_.this.llHasInvestAmountOnClick();
                }

            });
        }
        if (view_ivGotIt!= null) {
            // The ivGotIt view forwards to flInstructionOnClick, so that handler is reached from
            // this view rather than from flInstruction itself.
            view_ivGotIt.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ClientDetailActivity_.this.flInstructionOnClick();
                }

            });
        }
        // Called last, after all fields are bound and listeners attached, so initViews can rely on
        // both.
        initViews();
    }

    @Override
    void endRefreshing() {
        // Hands the parent body to UiThreadExecutor with an empty id and zero delay, so callers on
        // any thread get the work done on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // ClientDetailActivity_.super selects the parent implementation; calling the plain
                // method here would re-enter this override and post again.
                ClientDetailActivity_.super.endRefreshing();
            }

        }, 0L);
    }

    @Override
    void initMemo() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClientDetailActivity_.super.initMemo();
            }

        }, 0L);
    }

    @Override
    void initView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClientDetailActivity_.super.initView();
            }

        }, 0L);
    }

    /**
     * initData is dispatched to the UI thread here, as are initMemo, initView, sendMessage,
     * startCardActivity and endRefreshing above and below.
     */
    @Override
    void initData() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClientDetailActivity_.super.initData();
            }

        }, 0L);
    }

    @Override
    void sendMessage() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClientDetailActivity_.super.sendMessage();
            }

        }, 0L);
    }

    @Override
    void startCardActivity() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ClientDetailActivity_.super.startCardActivity();
            }

        }, 0L);
    }

    @Override
    void getClientProfile() {
        // Runs the parent body on BackgroundExecutor with an empty id, zero delay and an empty
        // serial. getClientProfile, loadMemo, updateClient, deleteMemo and loginAliIm all follow
        // this pattern.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClientDetailActivity_.super.getClientProfile();
                } catch (Throwable e) {
                    // Any Throwable from the parent body is passed to the default uncaught
                    // exception handler with the current thread, so failures still reach the
                    // process-wide handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void loadMemo() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClientDetailActivity_.super.loadMemo();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * alias is final so the anonymous task can capture it; memoId and profile below are captured
     * the same way.
     */
    @Override
    void updateClient(final String alias) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClientDetailActivity_.super.updateClient(alias);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void deleteMemo(final int memoId) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClientDetailActivity_.super.deleteMemo(memoId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void loginAliIm(final Profile profile) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    ClientDetailActivity_.super.loginAliIm(profile);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Builder that creates an intent targeting ClientDetailActivity_. It records the originating
     * fragment, if any, so startForResult can route the launch through it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<ClientDetailActivity_.IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, depending on which constructor was used;
         * both stay null for the Context constructor.
         */
        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClientDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the intent context, so the fragment must already
            // be attached when the builder is created.
            super(fragment.getActivity(), ClientDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ClientDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch precedence: a support fragment first, then a platform fragment, then an
            // Activity context, and otherwise a plain startActivity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The overload taking an options bundle exists from Jelly Bean onward, so
                    // older devices use the overload without lastOptions.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        // ActivityCompat accepts lastOptions on every API level, so no version
                        // check is needed on this path.
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so requestCode is
                        // dropped and the activity is only started.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returns a PostActivityStarter bound to the builder's context, for steps taken after
            // the launch.
            return new PostActivityStarter(context);
        }

    }

}
