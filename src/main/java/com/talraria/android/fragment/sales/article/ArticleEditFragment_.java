/*
 * Adds view binding, listener wiring and thread routing on top of ArticleEditFragment, overriding
 * its hooks so that callers need not care which thread they call from. During onCreate it
 * registers itself with its own notifier; once the view exists, onViewCreated fires that notifier,
 * and onViewChanged looks up the views through findViewById, attaches click and focus handlers and
 * then calls initViews. Overrides that touch the UI repost the superclass body to the main thread
 * through UiThreadExecutor, while loading, counting, uploading, creating and updating run the
 * superclass body on BackgroundExecutor. The static builder yields this subclass with a bundle of
 * arguments set.
 */
package com.talraria.android.fragment.sales.article;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.helper.ExceptionHandler_;
import com.talraria.android.view.base.Toolbar;
import com.cyvato.spfs.client.model.ArticleBodyV2;
import com.cyvato.spfs.client.model.ArticleContent;
import com.cyvato.spfs.client.model.Count;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArticleEditFragment_
  extends ArticleEditFragment
  implements HasViews, OnViewChangedListener
{

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The notifier is swapped in so that the registration inside init_ attaches this instance to
    // its own notifier; the previous one is restored afterwards so other components keep theirs.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    // init_ runs before super.onCreate, so exceptionHandler is already set when the superclass
    // onCreate executes.
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public View findViewById(int id) {
    // Lookups return null before onCreateView and after onDestroyView, so the null checks in
    // onViewChanged then skip the listener setup.
    if (contentView_ == null) {
      return null;
    }
    return contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // A view returned by the superclass wins; the layout is inflated only when it returns null,
    // with attachToRoot false so the container is not attached to twice.
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_article_edit, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    // Dropping every view reference lets a destroyed hierarchy be collected while the fragment
    // itself lives on; code that runs later must expect these fields to be null.
    super.onDestroyView();
    contentView_ = null;
    toolbar = null;
    etTitle = null;
    llContent = null;
    etContent = null;
    llDraftsBox = null;
    tvDraftsBox = null;
    ivAddImage = null;
    tvTypeName = null;
    flBottomBar = null;
    vFocus = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(final View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Bound only after super.onViewCreated has finished, which triggers onViewChanged below.
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static FragmentBuilder_ builder() {
    return new FragmentBuilder_();
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    toolbar = ((Toolbar) hasViews.findViewById(R.id.toolbar));
    etTitle = ((EditText) hasViews.findViewById(R.id.etTitle));
    llContent = ((LinearLayout) hasViews.findViewById(R.id.llContent));
    etContent = ((EditText) hasViews.findViewById(R.id.etContent));
    llDraftsBox = ((LinearLayout) hasViews.findViewById(R.id.llDraftsBox));
    tvDraftsBox = ((TextView) hasViews.findViewById(R.id.tvDraftsBox));
    ivAddImage = ((ImageView) hasViews.findViewById(R.id.ivAddImage));
    tvTypeName = ((TextView) hasViews.findViewById(R.id.tvTypeName));
    flBottomBar = ((FrameLayout) hasViews.findViewById(R.id.flBottomBar));
    vFocus = hasViews.findViewById(R.id.vFocus);
    // The category view is kept in a local only, because it just needs a click handler and no
    // field.
    View view_flCategory = hasViews.findViewById(R.id.flCategory);
    // Each handler is attached only when the layout actually contains that view.
    if (ivAddImage!= null) {
      ivAddImage.setOnClickListener(new View.OnClickListener() {


          @Override
          public void onClick(View view) {
            ArticleEditFragment_.this.imageTextView();
          }

      }
      );
    }
    if (llDraftsBox!= null) {
      llDraftsBox.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ArticleEditFragment_.this.llDraftsBoxOnClick();
        }

      }
      );
    }
    if (view_flCategory!= null) {
      view_flCategory.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ArticleEditFragment_.this.flCategoryOnClick();
        }

      }
      );
    }
    if (vFocus!= null) {
      vFocus.setOnClickListener(new View.OnClickListener() {


        @Override
        public void onClick(View view) {
          ArticleEditFragment_.this.vFocusOnClick();
        }

      }
      );
    }
    if (etTitle!= null) {
      etTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {


        @Override
        public void onFocusChange(View view, boolean hasFocus) {
          ArticleEditFragment_.this.tvTitleOnFocusChange(view, hasFocus);
        }

      }
      );
    }
    // initViews comes last, so it can rely on every field and listener above being set.
    initViews();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Result codes are passed on to the matching handler; any other request code is ignored here
    // after the superclass has seen it.
    switch (requestCode) {
      case 3:
        getImageResult(resultCode, data);
        break;
      case 4:
        takePhotoResult(resultCode, data);
        break;
      case 5:
        getImageResultHighSDK(resultCode, data);
        break;
      default:
        break;
    }
  }

  @Override
  protected void showToast(final String message) {
    // Posted with zero delay to the main thread, so background tasks such as loadArticle can call
    // it directly.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ArticleEditFragment_.super.showToast(message);
      }

    }, 0L);
  }

  @Override
  void initArticleView() {
    // Runs the superclass view setup on the main thread, because it may be called from background
    // work.
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ArticleEditFragment_.super.initArticleView();
      }

    }, 0L);
  }

  @Override
  void updateDraftUI(final Count count) {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ArticleEditFragment_.super.updateDraftUI(count);
      }

    }, 0L);
  }

  @Override
  void createArticleFinished() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ArticleEditFragment_.super.createArticleFinished();
      }

    }, 0L);
  }

  @Override
  void updateArticleFinished() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ArticleEditFragment_.super.updateArticleFinished();
      }

    }, 0L);
  }

  @Override
  void showShareDialog() {
    UiThreadExecutor.runTask("", new Runnable() {


      @Override
      public void run() {
        ArticleEditFragment_.super.showShareDialog();
      }

    }, 0L);
  }

  @Override
  void loadArticle() {
    // The superclass body runs off the main thread; any throwable is handed to the default
    // uncaught exception handler rather than being dropped.
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          ArticleEditFragment_.super.loadArticle();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void countImage(final ArticleBodyV2 .StatusEnum type, final boolean isUpdate, final boolean isPublish) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          ArticleEditFragment_.super.countImage(type, isUpdate, isPublish);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void uploadImage(final int index, final String path, final ArticleBodyV2 .StatusEnum type, final boolean isUpdate, final boolean isPublish) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          ArticleEditFragment_.super.uploadImage(index, path, type, isUpdate, isPublish);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void updateArticle(final String title, final List<ArticleContent> content, final ArticleBodyV2 .StatusEnum type, final boolean isPublish) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          ArticleEditFragment_.super.updateArticle(title, content, type, isPublish);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void createArticle(final String title, final List<ArticleContent> content, final ArticleBodyV2 .StatusEnum type) {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          ArticleEditFragment_.super.createArticle(title, content, type);
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  @Override
  void getDraftsCount() {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


      @Override
      public void execute() {
        try {
          ArticleEditFragment_.super.getDraftsCount();
        } catch (Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }

    }
    );
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<FragmentBuilder_, ArticleEditFragment> {



    @Override
    public ArticleEditFragment build() {
      ArticleEditFragment_ fragment_ = new ArticleEditFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }

}
