/*
 * Concrete SalesProductDetailActivity subclass that wires the parent's fields and handlers to the
 * activity_sales_product_detail layout and moves marked methods onto the right thread. onCreate
 * registers this object on its own notifier, runs the parent's onCreate, then sets the content
 * view. Each setContentView overload fires the notifier, and onViewChanged assigns every view
 * field, attaches the click listeners and finally calls initViews. UI methods are posted through
 * UiThreadExecutor and data methods run through BackgroundExecutor, each calling the parent's
 * implementation. IntentBuilder_ builds the intent that starts this class and picks how to launch
 * it for a result.
 */
package com.talraria.android.activity.sales.product;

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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.ToolbarTransparent;
import com.talraria.android.view.common.ForwardItemView;
import com.talraria.android.view.common.HorizontalListView;
import com.talraria.android.view.common.TitleView;
import com.talraria.android.view.common.UpDownTextView;
import com.talraria.android.view.sales.product.DateProgressBar;
import com.talraria.android.view.sales.product.LineChartView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SalesProductDetailActivity_
  extends SalesProductDetailActivity
  implements HasViews, OnViewChangedListener
{

  /**
   * Holds the listener registered in init_. It is kept per instance so that view binding reaches
   * only this activity.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this instance's notifier the current one, so registerOnViewChangedListener in init_
    // adds this activity to it. The previous notifier is restored after the parent's onCreate so
    // that later registrations go elsewhere.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called after the parent's onCreate, so onViewChanged and initViews run once the parent has
    // done its setup.
    setContentView(R.layout.activity_sales_product_detail);
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Fills the parent's exceptionHandler before super.onCreate runs, so it is already set during
    // the parent's onCreate.
    exceptionHandler = ExceptionHandler_.getInstance_(this);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each overload notifies after the layout is set, so fields are bound whichever overload is
    // used. Calling setContentView again re-runs the binding and initViews against the new views.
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
   * Entry points for starting this screen; the fragment forms also let startForResult deliver the
   * result to that fragment.
   */
  public static SalesProductDetailActivity_.IntentBuilder_ intent(Context context) {
    return new SalesProductDetailActivity_.IntentBuilder_(context);
  }

  public static SalesProductDetailActivity_.IntentBuilder_ intent(Fragment fragment) {
    return new SalesProductDetailActivity_.IntentBuilder_(fragment);
  }

  public static SalesProductDetailActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
    return new SalesProductDetailActivity_.IntentBuilder_(supportFragment);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup returns null if the id is absent from the current layout. The click wiring below
    // checks for null before attaching a listener.
    toolbar = ((ToolbarTransparent) hasViews.findViewById(R.id.toolbar));
    tvProductName = ((TextView) hasViews.findViewById(R.id.tvProductName));
    tvAnnualizedReturn = ((UpDownTextView) hasViews.findViewById(R.id.tvAnnualizedReturn));
    utvDeadline = ((UpDownTextView) hasViews.findViewById(R.id.utvDeadline));
    pbProgress = ((ProgressBar) hasViews.findViewById(R.id.pbProgress));
    tvProgressTitle = ((TextView) hasViews.findViewById(R.id.tvProgressTitle));
    hlvVideo = ((HorizontalListView) hasViews.findViewById(R.id.hlvVideo));
    cvVideo = ((TitleView) hasViews.findViewById(R.id.cvVideo));
    llDocData = ((LinearLayout) hasViews.findViewById(R.id.llDocData));
    cvDocData = ((TitleView) hasViews.findViewById(R.id.cvDocData));
    fivOrder = ((ForwardItemView) hasViews.findViewById(R.id.fivOrder));
    llRecommendedReason = ((LinearLayout) hasViews.findViewById(R.id.llRecommendedReason));
    tvRecommendedReason = ((TextView) hasViews.findViewById(R.id.tvRecommendedReason));
    llBaseInfo = ((LinearLayout) hasViews.findViewById(R.id.llBaseInfo));
    llRecommendedPart = ((LinearLayout) hasViews.findViewById(R.id.llRecommendedPart));
    btnProduct = ((Button) hasViews.findViewById(R.id.btnProduct));
    btnOrderProduct = ((Button) hasViews.findViewById(R.id.btnOrderProduct));
    rlProgress = ((LinearLayout) hasViews.findViewById(R.id.rlProgress));
    tvRemainTime = ((TextView) hasViews.findViewById(R.id.tvRemainTime));
    tvCommissionRate = ((TextView) hasViews.findViewById(R.id.tvCommissionRate));
    tvProductType = ((TextView) hasViews.findViewById(R.id.tvProductType));
    isProxy = ((TextView) hasViews.findViewById(R.id.isProxy));
    mScrollView = ((NestedScrollView) hasViews.findViewById(R.id.mScrollView));
    rlHeader = ((RelativeLayout) hasViews.findViewById(R.id.rlHeader));
    flInstruction = ((FrameLayout) hasViews.findViewById(R.id.flInstruction));
    tvInvestInfo = ((TextView) hasViews.findViewById(R.id.tvInvestInfo));
    dpDateProgress = ((DateProgressBar) hasViews.findViewById(R.id.dpDateProgress));
    lcLineChart = ((LineChartView) hasViews.findViewById(R.id.lcLineChart));
    llChart = ((LinearLayout) hasViews.findViewById(R.id.llChart));
    tvProductStatus = ((TextView) hasViews.findViewById(R.id.tvProductStatus));
    ivViewAllAnnualizedReturn = ((ImageView) hasViews.findViewById(R.id.ivViewAllAnnualizedReturn));
    llViewAnnualizedReturn = ((LinearLayout) hasViews.findViewById(R.id.llViewAnnualizedReturn));
    llStatusMemo = ((LinearLayout) hasViews.findViewById(R.id.llStatusMemo));
    tvCommissionRateTitle = ((TextView) hasViews.findViewById(R.id.tvCommissionRateTitle));
    parentPanel = ((RelativeLayout) hasViews.findViewById(R.id.parentPanel));
    ivHeadBackground = ((ImageView) hasViews.findViewById(R.id.ivHeadBackground));
    emptyView = hasViews.findViewById(R.id.emptyView);
    btnEdit = ((Button) hasViews.findViewById(R.id.btnEdit));
    isStoreIssued = ((LinearLayout) hasViews.findViewById(R.id.isStoreIssued));
    llCommissionTitle = ((LinearLayout) hasViews.findViewById(R.id.llCommissionTitle));
    ivButtonInstruction = ((ImageView) hasViews.findViewById(R.id.ivButtonInstruction));
    // Kept only as a local: it is used to attach the listener and is not stored on the activity.
    View view_ivGotIt = hasViews.findViewById(R.id.ivGotIt);
    if (llRecommendedReason!= null) {
      llRecommendedReason.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SalesProductDetailActivity_.this.llRecommendedReasonOnClick();
        }

      }
      );
    }
    if (fivOrder!= null) {
      fivOrder.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SalesProductDetailActivity_.this.fivOrderOnClick();
        }

      }
      );
    }
    if (btnOrderProduct!= null) {
      btnOrderProduct.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SalesProductDetailActivity_.this.btnOrderProductOnClick();
        }

      }
      );
    }
    if (btnProduct!= null) {
      btnProduct.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SalesProductDetailActivity_.this.btnProductOnClick();
        }

      }
      );
    }
    if (isProxy!= null) {
      isProxy.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SalesProductDetailActivity_.this.isProxyOnClick();
        }

      }
      );
    }
    if (view_ivGotIt!= null) {
      view_ivGotIt.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          // A tap on ivGotIt runs flInstructionOnClick, not a handler named after the tapped view.
          SalesProductDetailActivity_.this.flInstructionOnClick();
        }

      }
      );
    }
    if (btnEdit!= null) {
      btnEdit.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          SalesProductDetailActivity_.this.btnEdit();
        }

      }
      );
    }
    // Runs last, after every field and listener is set, so initViews can use any of them.
    initViews();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1 is handed to onResult; other codes reach just the parent's
    // onActivityResult.
    switch (requestCode) {
      case 1:
        onResult(resultCode, data);
        break;
      default:
        break;
    }
  }

  @Override
  void initView() {
    // Posted to the main-thread handler with no delay. Even a call made on the main thread runs
    // after the current work finishes, not inline.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SalesProductDetailActivity_.super.initView();
      }

    }, 0L);
  }

  @Override
  void dismissPopupWindow() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SalesProductDetailActivity_.super.dismissPopupWindow();
      }

    }, 0L);
  }

  @Override
  void startCommissionsActivity(final String data, final int type) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        // The arguments are captured as finals, so the posted task passes the same values to the
        // parent method.
        SalesProductDetailActivity_.super.startCommissionsActivity(data, type);
      }

    }, 0L);
  }

  @Override
  void btnProductResult() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SalesProductDetailActivity_.super.btnProductResult();
      }

    }, 0L);
  }

  @Override
  void updateReasonText(final String reason) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        SalesProductDetailActivity_.super.updateReasonText(reason);
      }

    }, 0L);
  }

  @Override
  void loadData() {
    // Runs the parent's loadData on the background executor, and the caller returns at once.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          SalesProductDetailActivity_.super.loadData();
        } catch (Throwable e) {
          // Any Throwable, runtime errors included, goes to the default uncaught exception handler
          // with the worker thread rather than being lost inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  @Override
  void sendEmail(final String mail) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          // Same pattern as loadData: the mail string is captured and the parent's sendEmail runs
          // off the main thread.
          SalesProductDetailActivity_.super.sendEmail(mail);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  @Override
  void removeProduct() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          // Runs the parent's removeProduct on a background thread; failures go to the default
          // uncaught exception handler.
          SalesProductDetailActivity_.super.removeProduct();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  @Override
  void addProduct(final String reason) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          // Same as removeProduct, passing the reason captured from the caller.
          SalesProductDetailActivity_.super.addProduct(reason);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    });
  }

  /**
   * Builds the launch intent for SalesProductDetailActivity_ and remembers which fragment, if any,
   * should receive the result.
   */
  public static class IntentBuilder_
      extends ActivityIntentBuilder<SalesProductDetailActivity_.IntentBuilder_> {

    /**
     * At most one of these is set, depending on the constructor used; both stay null for the
     * Context form.
     */
    private Fragment fragment_;
    private android.support.v4.app.Fragment fragmentSupport_;

    public IntentBuilder_(Context context) {
      super(context, SalesProductDetailActivity_.class);
    }

    public IntentBuilder_(Fragment fragment) {
      // Uses getActivity as the context, so the fragment must be attached to an activity when the
      // builder is made.
      super(fragment.getActivity(), SalesProductDetailActivity_.class);
      fragment_ = fragment;
    }

    public IntentBuilder_(android.support.v4.app.Fragment fragment) {
      super(fragment.getActivity(), SalesProductDetailActivity_.class);
      fragmentSupport_ = fragment;
    }

    @Override
    public PostActivityStarter startForResult(int requestCode) {
      // Order of choice: support fragment, then framework fragment, then an Activity context. The
      // result goes back to whichever one starts the activity.
      if (fragmentSupport_!= null) {
        fragmentSupport_.startActivityForResult(intent, requestCode);
      } else {
        if (fragment_!= null) {
          // The framework Fragment overload that takes options exists only from JELLY_BEAN, so
          // older versions drop lastOptions.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment_.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment_.startActivityForResult(intent, requestCode);
          }
        } else {
          if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
          } else {
            // A context that is not an Activity can only start the activity plainly: requestCode
            // is unused and no result comes back.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              context.startActivity(intent, lastOptions);
            } else {
              context.startActivity(intent);
            }
          }
        }
      }
      // Returns a PostActivityStarter wrapping the same context used for the launch.
      return new PostActivityStarter(context);
    }

  }

}
