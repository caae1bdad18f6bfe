/*
 * Extends SalesHomeFragment with view binding, click wiring and thread dispatch. onCreate
 * registers the instance with its own OnViewChangedNotifier, and onCreateView inflates
 * fragment_sales_home. onViewCreated then fires onViewChanged, which stores each view in the
 * inherited fields, attaches the click handlers and finally calls initViews. Some overridden
 * methods are sent to the main thread through UiThreadExecutor, and others run on a worker thread
 * through BackgroundExecutor. onDestroyView clears every view field, and FragmentBuilder_ creates
 * instances that carry an argument Bundle.
 */
package com.talraria.android.fragment.sales;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.talraria.android.R;
import com.talraria.android.view.common.UpDownTextView;
import com.marshalchen.ultimaterecyclerview.ui.VerticalSwipeRefreshLayout;
import com.cyvato.spfs.client.model.CompanyAds;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SalesHomeFragment_
    extends SalesHomeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView. It is null before onCreateView and after onDestroyView,
     * and findViewById relies on that.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance. Only listeners registered while it is installed during
     * onCreate receive the view-bound callback.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this instance's notifier as the current static one, so the
        // registration inside init_ attaches onViewChanged to it. The earlier notifier is put back
        // afterwards, so other components registering later are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the listener is in place before any base-class
        // setup runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null when no view exists yet, so view lookups made before onCreateView, or after
        // onDestroyView, give null instead of throwing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class may supply its own view. Only when it returns null is the fixed layout
        // inflated, with attachToRoot false because the fragment manager attaches the returned
        // view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sales_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // The fields are cleared after super.onDestroyView, so base-class teardown still sees the
        // views. Clearing them stops the fragment from holding a detached view tree while it lives
        // on without a view.
        super.onDestroyView();
        contentView_ = null;
        rlCustomer = null;
        banner = null;
        tvDeltaViews = null;
        tvViews = null;
        tvDeltaLikes = null;
        tvLikes = null;
        tvCommission = null;
        rlViews = null;
        rlLikes = null;
        myCommission = null;
        civAvatar = null;
        tvProfileName = null;
        tvPartner = null;
        tvCustomerCount = null;
        tvCommissionAmount = null;
        udtvBookOrder = null;
        udtvSigning = null;
        udtvUnPayOrder = null;
        udtvPending = null;
        udtvProcessingOrder = null;
        llProduct = null;
        llMyStore = null;
        rlPartner = null;
        rlCommissionFromSale = null;
        rlCommunity = null;
        llGroup1 = null;
        llGroup2 = null;
        tvUnreadCount = null;
        ivCustomerLevel = null;
        llShareCard = null;
        ivShareCard = null;
        verticalSwipeRefreshLayout = null;
        parentPanel = null;
        llBrokeBox = null;
        llTagView = null;
        llTipContents = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current. Because onCreate swapped it in first, that
        // is this instance's onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, when contentView_ is already set, so onViewChanged finds
        // the views through findViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments, for example builder().build().
     */
    public static SalesHomeFragment_.FragmentBuilder_ builder() {
        return new SalesHomeFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout lacks that id, so a missing view leaves its
        // field null, and the null checks below then skip attaching its listener.
        rlCustomer = ((RelativeLayout) hasViews.findViewById(R.id.rlCustomer));
        banner = ((ConvenientBanner) hasViews.findViewById(R.id.banner));
        tvDeltaViews = ((TextView) hasViews.findViewById(R.id.tvDeltaViews));
        tvViews = ((TextView) hasViews.findViewById(R.id.tvViews));
        tvDeltaLikes = ((TextView) hasViews.findViewById(R.id.tvDeltaLikes));
        tvLikes = ((TextView) hasViews.findViewById(R.id.tvLikes));
        tvCommission = ((TextView) hasViews.findViewById(R.id.tvCommission));
        rlViews = ((RelativeLayout) hasViews.findViewById(R.id.rlViews));
        rlLikes = ((RelativeLayout) hasViews.findViewById(R.id.rlLikes));
        myCommission = ((RelativeLayout) hasViews.findViewById(R.id.myCommission));
        civAvatar = ((CircleImageView) hasViews.findViewById(R.id.civAvatar));
        tvProfileName = ((TextView) hasViews.findViewById(R.id.tvProfileName));
        tvPartner = ((TextView) hasViews.findViewById(R.id.tvPartner));
        tvCustomerCount = ((TextView) hasViews.findViewById(R.id.tvCustomerCount));
        tvCommissionAmount = ((TextView) hasViews.findViewById(R.id.tvCommissionAmount));
        udtvBookOrder = ((UpDownTextView) hasViews.findViewById(R.id.udtvBookOrder));
        udtvSigning = ((UpDownTextView) hasViews.findViewById(R.id.udtvSigning));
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
        llShareCard = ((LinearLayout) hasViews.findViewById(R.id.llShareCard));
        ivShareCard = ((ImageView) hasViews.findViewById(R.id.ivShareCard));
        verticalSwipeRefreshLayout = ((VerticalSwipeRefreshLayout) hasViews.findViewById(R.id.verticalSwipeRefreshLayout));
        parentPanel = hasViews.findViewById(R.id.parentPanel);
        llBrokeBox = ((LinearLayout) hasViews.findViewById(R.id.llBrokeBox));
        llTagView = ((LinearLayout) hasViews.findViewById(R.id.llTagView));
        llTipContents = ((LinearLayout) hasViews.findViewById(R.id.llTipContents));
        // These views are needed only to attach click handlers, so they are kept as locals instead
        // of fields.
        View view_llBookOrder = hasViews.findViewById(R.id.llBookOrder);
        View view_llSigning = hasViews.findViewById(R.id.llSigning);
        View view_llUnPaid = hasViews.findViewById(R.id.llUnPaid);
        View view_llPending = hasViews.findViewById(R.id.llPending);
        View view_llProcessed = hasViews.findViewById(R.id.llProcessed);
        View view_rlMessage = hasViews.findViewById(R.id.rlMessage);
        View view_rlMyCard = hasViews.findViewById(R.id.rlMyCard);
        // Every listener is attached only when its view exists, so a layout without that id does
        // not fail here.
        if (view_llBookOrder!= null) {
            view_llBookOrder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    llBookOrderOnClick();
                }

            }
            );
        }
        if (view_llSigning!= null) {
            view_llSigning.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    llSigning();
                }

            }
            );
        }
        if (view_llUnPaid!= null) {
            view_llUnPaid.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    llUnPaidOnClick();
                }

            }
            );
        }
        if (view_llPending!= null) {
            view_llPending.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    llPendingOnClick();
                }

            }
            );
        }
        if (view_llProcessed!= null) {
            view_llProcessed.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    llProcessedOnClick();
                }

            }
            );
        }
        if (llMyStore!= null) {
            llMyStore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    llMyStoreOnClick();
                }

            }
            );
        }
        if (rlPartner!= null) {
            rlPartner.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rlPartnerOnClick();
                }

            }
            );
        }
        if (civAvatar!= null) {
            civAvatar.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    civAvatarOnClick();
                }

            }
            );
        }
        if (llProduct!= null) {
            llProduct.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    llProductOnClick();
                }

            }
            );
        }
        if (rlCustomer!= null) {
            rlCustomer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rlCustomerOnClick();
                }

            }
            );
        }
        if (rlCommunity!= null) {
            rlCommunity.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rlCommunityOnClick();
                }

            }
            );
        }
        if (view_rlMessage!= null) {
            view_rlMessage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rlMessageOnClick();
                }

            }
            );
        }
        if (view_rlMyCard!= null) {
            view_rlMyCard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rlMyCardOnClick();
                }

            }
            );
        }
        // A click on myCommission calls rlCommissionFromSaleOnClick. The rlCommissionFromSale
        // field is bound above but gets no listener in this method.
        if (myCommission!= null) {
            myCommission.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rlCommissionFromSaleOnClick();
                }

            }
            );
        }
        if (rlViews!= null) {
            rlViews.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rlViewsOnClick();
                }

            }
            );
        }
        if (rlLikes!= null) {
            rlLikes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    rlLikesOnClick();
                }

            }
            );
        }
        if (llShareCard!= null) {
            llShareCard.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    llShareCardOnClick();
                }

            }
            );
        }
        // initViews runs last, after all fields are bound and all listeners attached, so it can
        // use any of the views.
        initViews();
    }

    @Override
    void initBanner(final List<CompanyAds> adSlides) {
        // The base implementation is handed to the main thread with an empty id and zero delay, so
        // callers on any thread can invoke it. SalesHomeFragment_.super is required because a bare
        // super inside the Runnable would refer to the Runnable's own superclass, and calling
        // initBanner on this would loop back into this override.
        UiThreadExecutor.runTask("", new Runnable() {


                        @Override
                        public void run() {
                    SalesHomeFragment_.super.initBanner(adSlides);
                }


                        }, 0);
    }

    @Override
    void endRefreshing() {
        // Same main-thread hand-off as initBanner, applied to the base endRefreshing.
        UiThreadExecutor.runTask("", new Runnable() {


                        @Override
                        public void run() {
                    SalesHomeFragment_.super.endRefreshing();
                }


                        }, 0);
    }

    @Override
    void updateUnreadCount() {
        // Same main-thread hand-off, applied to the base updateUnreadCount.
        UiThreadExecutor.runTask("", new Runnable() {


                        @Override
                        public void run() {
                    SalesHomeFragment_.super.updateUnreadCount();
                }


                        }, 0);
    }

    @Override
    void initUI() {
        // Same main-thread hand-off, applied to the base initUI.
        UiThreadExecutor.runTask("", new Runnable() {


                        @Override
                        public void run() {
                    SalesHomeFragment_.super.initUI();
                }


                        }, 0);
    }

    @Override
    void startClientImportedFragment() {
        // Starts the base startClientImportedFragment on the main thread, because views and
        // fragment transactions must be handled there.
        UiThreadExecutor.runTask("", new Runnable() {


                        @Override
                        public void run() {
                    SalesHomeFragment_.super.startClientImportedFragment();
                }


                        }, 0);
    }

    @Override
    void confirmImportContacts() {
        // Same main-thread hand-off, applied to the base confirmImportContacts.
        UiThreadExecutor.runTask("", new Runnable() {


                        @Override
                        public void run() {
                    SalesHomeFragment_.super.confirmImportContacts();
                }


                        }, 0);
    }

    @Override
    void startRegisterResultActivity() {
        // Same main-thread hand-off, applied to the base startRegisterResultActivity.
        UiThreadExecutor.runTask("", new Runnable() {


                        @Override
                        public void run() {
                    SalesHomeFragment_.super.startRegisterResultActivity();
                }


                        }, 0);
    }

    @Override
    void startLoginActivity() {
        // Same main-thread hand-off, applied to the base startLoginActivity.
        UiThreadExecutor.runTask("", new Runnable() {


                        @Override
                        public void run() {
                    SalesHomeFragment_.super.startLoginActivity();
                }


                        }, 0);
    }

    @Override
    void showShareDialog(final Bitmap bitmap) {
        // Same main-thread hand-off. The final bitmap parameter lets the Runnable capture it and
        // pass it to the base showShareDialog.
        UiThreadExecutor.runTask("", new Runnable() {


                        @Override
                        public void run() {
                    SalesHomeFragment_.super.showShareDialog(bitmap);
                }


                        }, 0);
    }

    @Override
    void loadData() {
        // Runs the base loadData on a BackgroundExecutor thread, so the caller returns at once and
        // the work stays off the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


                        @Override
                        public void execute() {
                try {
                    SalesHomeFragment_.super.loadData();
                } catch (Throwable e) {
                    // Any Throwable from the base method goes to the default uncaught-exception
                    // handler with the worker thread, so the failure is reported there instead of
                    // being lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


                        });
    }

    @Override
    void loadCustomers() {
        // Same background dispatch and error forwarding as loadData, for loadCustomers.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


                        @Override
                        public void execute() {
                try {
                    SalesHomeFragment_.super.loadCustomers();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


                        });
    }

    @Override
    void loginAliIm() {
        // Same background dispatch and error forwarding, for loginAliIm.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


                        @Override
                        public void execute() {
                try {
                    SalesHomeFragment_.super.loginAliIm();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


                        });
    }

    @Override
    void getContracts() {
        // Same background dispatch and error forwarding, for getContracts.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


                        @Override
                        public void execute() {
                try {
                    SalesHomeFragment_.super.getContracts();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


                        });
    }

    @Override
    void postContact() {
        // Same background dispatch and error forwarding, for postContact.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


                        @Override
                        public void execute() {
                try {
                    SalesHomeFragment_.super.postContact();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


                        });
    }

    @Override
    void importContacts() {
        // Same background dispatch and error forwarding, for importContacts.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


                        @Override
                        public void execute() {
                try {
                    SalesHomeFragment_.super.importContacts();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }


                        });
    }

    /**
     * Builds a fragment whose arguments are collected in the args Bundle inherited from
     * FragmentBuilder. build() returns it typed as the base class.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<SalesHomeFragment_.FragmentBuilder_, SalesHomeFragment>
    {


        @Override
        public SalesHomeFragment build() {
            // Creates this subclass rather than SalesHomeFragment, so the binding and thread
            // dispatch above apply to the built fragment.
            SalesHomeFragment_ fragment_ = new SalesHomeFragment_();
            // The arguments are set before the fragment is returned, which has to happen before
            // the fragment is added to a FragmentManager.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
