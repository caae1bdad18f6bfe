/*
 * Subclass of DeclarationOrderFragment that binds its view fields, attaches its click handlers and
 * moves selected parent methods onto the main thread or a background pool. onCreate installs this
 * fragment's notifier so that init_ can register the fragment as a listener and obtain the
 * exception handler before the parent's onCreate runs. onCreateView stores the root view, and
 * onViewCreated fires the notifier. That calls onViewChanged, which looks up every view, sets the
 * click listeners and finally calls initViews. onDestroyView clears every bound reference, and
 * FragmentBuilder_ creates instances with their arguments.
 */
package com.talraria.android.fragment.sales.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.GridViewInScroll;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeclarationOrderFragment_
  extends DeclarationOrderFragment
  implements HasViews, OnViewChangedListener
{

  /**
   * Collects the listeners registered during onCreate and fires them once from onViewCreated, when
   * the view hierarchy exists.
   */
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  /**
   * Root view returned by onCreateView; it is null before creation and after onDestroyView, so
   * findViewById returns null then.
   */
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Makes this fragment's notifier current so the registration inside init_ lands on it; the
    // previous notifier is restored afterwards so later registrations go elsewhere.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ runs before super.onCreate, so exceptionHandler is already set while the parent's
    // onCreate executes.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Lookups are limited to this fragment's own root view; with no view yet, every lookup yields
    // null.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The parent may supply its own view; only when it returns null is fragment_declaration_order
    // inflated, with attachToRoot false so the container is not attached twice.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_declaration_order, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // After the parent's teardown, the root and all bound views are released so the fragment
    // object does not keep the old hierarchy; they are rebound on the next onViewCreated.
    super.onDestroyView();
    contentView_ = null;
    toolbar = null;
    tvProductName = null;
    tvClientName = null;
    civAvatar = null;
    tvAmount = null;
    ivSlip = null;
    ivDelete = null;
    gvContracts = null;
    rlIdentityNum = null;
    tvIdentityNum = null;
    tvContractNum = null;
    tvRemark = null;
    llRemark = null;
    rlContractNum = null;
    llErrorLayout = null;
    tvErrorMessage = null;
    btnSubmit = null;
    ivRemarkForwardImage = null;
    ivContractNumForward = null;
    ivIdentityNumForward = null;
    ivRealNameForward = null;
    llContracts = null;
    rlRealName = null;
    tvClientRealName = null;
    rlButton = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // getActivity is usable here because onCreate runs after the fragment is attached.
    exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Passes this fragment as the HasViews source, so onViewChanged resolves ids through the
    // findViewById above against contentView_.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // Each lookup yields null when the layout lacks the id; a view of a different type throws
    // ClassCastException at the cast.
    toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
    tvProductName = ((TextView) hasViews.findViewById(R.id.tvProductName));
    tvClientName = ((TextView) hasViews.findViewById(R.id.tvClientName));
    civAvatar = ((CircleImageView) hasViews.findViewById(R.id.civAvatar));
    tvAmount = ((TextView) hasViews.findViewById(R.id.tvAmount));
    ivSlip = ((ImageView) hasViews.findViewById(R.id.ivSlip));
    ivDelete = ((ImageView) hasViews.findViewById(R.id.ivDelete));
    gvContracts = ((GridViewInScroll) hasViews.findViewById(R.id.gvContracts));
    rlIdentityNum = ((RelativeLayout) hasViews.findViewById(R.id.rlIdentityNum));
    tvIdentityNum = ((TextView) hasViews.findViewById(R.id.tvIdentityNum));
    tvContractNum = ((TextView) hasViews.findViewById(R.id.tvContractNum));
    tvRemark = ((TextView) hasViews.findViewById(R.id.tvRemark));
    llRemark = ((RelativeLayout) hasViews.findViewById(R.id.llRemark));
    rlContractNum = ((RelativeLayout) hasViews.findViewById(R.id.rlContractNum));
    llErrorLayout = ((LinearLayout) hasViews.findViewById(R.id.llErrorLayout));
    tvErrorMessage = ((TextView) hasViews.findViewById(R.id.tvErrorMessage));
    btnSubmit = ((Button) hasViews.findViewById(R.id.btnSubmit));
    ivRemarkForwardImage = ((ImageView) hasViews.findViewById(R.id.ivRemarkForwardImage));
    ivContractNumForward = ((ImageView) hasViews.findViewById(R.id.ivContractNumForward));
    ivIdentityNumForward = ((ImageView) hasViews.findViewById(R.id.ivIdentityNumForward));
    ivRealNameForward = ((ImageView) hasViews.findViewById(R.id.ivRealNameForward));
    llContracts = ((LinearLayout) hasViews.findViewById(R.id.llContracts));
    rlRealName = ((RelativeLayout) hasViews.findViewById(R.id.rlRealName));
    tvClientRealName = ((TextView) hasViews.findViewById(R.id.tvClientRealName));
    rlButton = ((RelativeLayout) hasViews.findViewById(R.id.rlButton));
    {
      // rlSlip is not kept in a field; it is looked up only to receive its click handler.
      View view = hasViews.findViewById(R.id.rlSlip);
      if (view!= null) {
        view.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            DeclarationOrderFragment_.this.rlSlipOnClick();
          }

        }
        );
      }
    }
    // Each listener is attached only when its view exists, so a missing view silently gets no
    // handler instead of failing.
    if (btnSubmit!= null) {
      btnSubmit.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          DeclarationOrderFragment_.this.btnSubmitOnClick();
        }

      }
      );
    }
    if (llRemark!= null) {
      llRemark.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          DeclarationOrderFragment_.this.llRemarkOnClick();
        }

      }
      );
    }
    if (rlContractNum!= null) {
      rlContractNum.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          DeclarationOrderFragment_.this.rlContractNumOnClick();
        }

      }
      );
    }
    if (rlIdentityNum!= null) {
      rlIdentityNum.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          DeclarationOrderFragment_.this.rlIdentityNumOnClick();
        }

      }
      );
    }
    if (rlRealName!= null) {
      rlRealName.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          DeclarationOrderFragment_.this.rlRealNameNumOnClick();
        }

      }
      );
    }
    // Runs last, after every field is bound and every listener set, so initViews can rely on all
    // of them.
    initViews();
  }

  @Override
  protected void showToast(final String message) {
    // Posts the parent's showToast to the main thread with no delay, so it can be called from
    // background tasks such as the ones below.
    UiThreadExecutor.runTask("", new Runnable() {


      public void run() {
        DeclarationOrderFragment_.super.showToast(message);
      }
    }, 0);

  }

  @Override
  void startViewImageActivity(final ArrayList<String> photos, final int position, final int photoType) {
    // Starts the image viewer from the main thread; the list, index and type are captured as
    // finals for the posted task.
    UiThreadExecutor.runTask("", new Runnable() {


      public void run() {
        DeclarationOrderFragment_.super.startViewImageActivity(photos, position, photoType);
      }
    }, 0);

  }

  @Override
  void initData() {
    // Because the parent's initData is posted to the main thread, it may run after the caller has
    // already returned.
    UiThreadExecutor.runTask("", new Runnable() {


      public void run() {
        DeclarationOrderFragment_.super.initData();
      }
    }, 0);

  }

  @Override
  void setResult() {
    // The result is set from the main thread.
    UiThreadExecutor.runTask("", new Runnable() {


      public void run() {
        DeclarationOrderFragment_.super.setResult();
      }
    }, 0);

  }

  @Override
  void setImage(final String tempPath) {
    // tempPath is captured for the posted task; the parent's setImage then runs on the main
    // thread.
    UiThreadExecutor.runTask("", new Runnable() {


      public void run() {
        DeclarationOrderFragment_.super.setImage(tempPath);
      }
    }, 0);

  }

  @Override
  void getDeclaration() {
    // The parent's getDeclaration runs on the background pool; an empty id and serial put the task
    // in no cancel group or serial queue, so it may run alongside other tasks.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      public void execute() {
        try {
          DeclarationOrderFragment_.super.getDeclaration();
        } catch (Throwable e) {
          // Any Throwable is handed to the thread's default uncaught-exception handler so the
          // failure is reported rather than lost inside the executor.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  void declaration() {
    // Same background pattern, applied to declaration.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      public void execute() {
        try {
          DeclarationOrderFragment_.super.declaration();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  void uploadImage(final String path) {
    // The path is captured as a final so the background task uploads the value given at call time.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      public void execute() {
        try {
          DeclarationOrderFragment_.super.uploadImage(path);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  void saveImage(final Intent data) {
    // The Intent is captured and the parent's saveImage runs off the main thread.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      public void execute() {
        try {
          DeclarationOrderFragment_.super.saveImage(data);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  @Override
  void saveImageHighSDK(final Intent data) {
    // Same as saveImage, dispatching to the parent's saveImageHighSDK on the background pool.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      public void execute() {
        try {
          DeclarationOrderFragment_.super.saveImageHighSDK(data);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    }
    );
  }

  /**
   * Builder whose inherited args bundle accumulates the arguments that build hands to the new
   * fragment.
   */
  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, DeclarationOrderFragment>
  {


    @Override
    public DeclarationOrderFragment build() {
      // The subclass is instantiated so the binding and thread dispatch above apply, and the
      // arguments are set before the fragment is returned for attachment.
      DeclarationOrderFragment_ fragment_ = new DeclarationOrderFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

  }

}
