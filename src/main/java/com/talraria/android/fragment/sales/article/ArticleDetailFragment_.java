/*
 * Backs ArticleDetailFragment with argument injection, view tracking and thread routing for many
 * of the parent's methods. onCreate makes this instance's OnViewChangedNotifier current while
 * init_ runs, so the listener registration lands on it, and onViewCreated then fires it so that
 * initViews runs once the view exists. Methods that touch views are posted to the main thread
 * through UiThreadExecutor. Loading, like, star, comment and delete calls run on
 * BackgroundExecutor, so a background method in the parent can call a UI method here and have it
 * handed back to the main thread. FragmentBuilder_ writes articleId and fromComment into the
 * arguments Bundle that injectFragmentArguments_ reads back.
 */
package com.talraria.android.fragment.sales.article;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talraria.android.helper.ExceptionHandler_;
import com.cyvato.spfs.client.model.ArticleComment;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ArticleDetailFragment_
    extends ArticleDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys shared by FragmentBuilder_, which writes them, and injectFragmentArguments_,
     * which reads them; renaming one side alone silently drops the argument.
     */
    public final static String ARTICLE_ID_ARG = "article_id";
    public final static String FROM_COMMENT_ARG = "is_from_comment";
    /**
     * Root view returned by the parent's onCreateView; it is null before that call and again after
     * onDestroyView.
     */
    private View contentView_;
    /**
     * Notifier owned by this instance; the listener registered in init_ is added here because
     * onCreate makes it current first.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier installs this notifier and returns the one it displaced, so the previous
        // notifier can be put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so articleId, fromComment and exceptionHandler are
        // already set when the parent's onCreate reads them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Putting the previous notifier back keeps registrations from objects created later from
        // being attached to this fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null rather than throwing when no view exists, for example when called after
        // onDestroyView.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference lets the old view hierarchy go and makes findViewById return null
        // until a new view is created.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        injectFragmentArguments_();
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
        // Registers with whichever notifier is current, which is this instance's own during
        // onCreate, so onViewChanged is called from onViewCreated.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState) ;
        // Fires only after the parent's onViewCreated has finished, so initViews sees a fully
        // set-up view.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static ArticleDetailFragment_.FragmentBuilder_ builder() {
        return new ArticleDetailFragment_.FragmentBuilder_();
    }

    /**
     * Only keys that are present overwrite fields. For example, builder().articleId(42).build()
     * sets articleId to 42 and leaves fromComment at whatever value the parent gave it.
     */
    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(ARTICLE_ID_ARG)) {
                articleId = args_.getInt(ARTICLE_ID_ARG);
            }
            if (args_.containsKey(FROM_COMMENT_ARG)) {
                fromComment = args_.getBoolean(FROM_COMMENT_ARG);
            }
        }
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        initViews();
    }

    @Override
    protected void showToast(final String msg) {
        // runTask with an empty id and zero delay hands the parent's method to the main thread, so
        // it may be called from a background task; the caller does not wait for it to run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleDetailFragment_.super.showToast(msg);
            }
        }, 0);
    }

    @Override
    protected void endLoading(final boolean isNotNull, final boolean more) {
        // Same main-thread hand-off as showToast; both booleans are captured as final so the
        // Runnable reads the values passed in.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleDetailFragment_.super.endLoading(isNotNull, more);
            }
        }, 0);
    }

    @Override
    void initToolbar() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleDetailFragment_.super.initToolbar();
            }
        }, 0);
    }

    @Override
    void showHasDeletedView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleDetailFragment_.super.showHasDeletedView();
            }
        }, 0);
    }

    @Override
    void initFooterView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleDetailFragment_.super.initFooterView();
            }
        }, 0);
    }

    @Override
    void loadDataEnd(final List<ArticleComment> comments, final boolean more, final int commentCounts) {
        // The list is captured by reference, so changes made to it before the Runnable runs are
        // what the parent's loadDataEnd sees.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleDetailFragment_.super.loadDataEnd(comments, more, commentCounts);
            }
        }, 0);
    }

    @Override
    void initArticleView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleDetailFragment_.super.initArticleView();
            }
        }, 0);
    }

    @Override
    void showInputDialog(final boolean isSubComment) {
        // isSubComment is captured when the call is made and is read when the posted task runs on
        // the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleDetailFragment_.super.showInputDialog(isSubComment);
            }
        }, 0);
    }

    @Override
    void UpdateAddLike() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleDetailFragment_.super.UpdateAddLike();
            }
        }, 0);
    }

    @Override
    void UpdateDeleteLike() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleDetailFragment_.super.UpdateDeleteLike();
            }
        }, 0);
    }

    @Override
    void UpdateAddStar() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleDetailFragment_.super.UpdateAddStar();
            }
        }, 0);
    }

    @Override
    void UpdateDeleteStar() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleDetailFragment_.super.UpdateDeleteStar();
            }
        }, 0);
    }

    @Override
    void finishCurrentPage() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleDetailFragment_.super.finishCurrentPage();
            }
        }, 0);
    }

    @Override
    void updateCommentView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleDetailFragment_.super.updateCommentView();
            }
        }, 0);
    }

    @Override
    void updateAdapter() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleDetailFragment_.super.updateAdapter();
            }
        }, 0);
    }

    @Override
    void showShareDialog() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ArticleDetailFragment_.super.showShareDialog();
            }
        }, 0);
    }

    @Override
    void loadArticleData() {
        // Runs the parent's loadArticleData on a background thread, so it may block on network
        // calls, and the caller returns at once.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ArticleDetailFragment_.super.loadArticleData();
                } catch (Throwable e) {
                    // Any Throwable is passed to the default uncaught-exception handler with the
                    // worker thread, so it is reported like a crash on that thread rather than
                    // lost inside the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void updateView() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ArticleDetailFragment_.super.updateView();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void loadCommentData(final boolean more) {
        // more is captured as final and forwarded unchanged to the parent's loadCommentData on the
        // background thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ArticleDetailFragment_.super.loadCommentData(more);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void addLike(final int index) {
        // index is captured at call time, so it refers to the position when the tap happened, not
        // when the task runs.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ArticleDetailFragment_.super.addLike(index);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void deleteLike(final int index) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ArticleDetailFragment_.super.deleteLike(index);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void addStar(final int index) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ArticleDetailFragment_.super.addStar(index);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void deleteStar(final int index) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ArticleDetailFragment_.super.deleteStar(index);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void deleteArticle() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ArticleDetailFragment_.super.deleteArticle();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void postComment(final String content, final boolean isSubComment) {
        // Both the comment text and the sub-comment flag are captured here and reach the parent's
        // postComment unchanged.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ArticleDetailFragment_.super.postComment(content, isSubComment);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void likeComment(final int clickIndex) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ArticleDetailFragment_.super.likeComment(clickIndex);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void DeleteLikeComment(final int clickIndex) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ArticleDetailFragment_.super.DeleteLikeComment(clickIndex);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    /**
     * A fragment builder for {@link ArticleDetailFragment}, which can be obtained through
     * {@link ArticleDetailFragment_#builder()}.
     * <p/>
     * You need to call {@link ArticleDetailFragment_.FragmentBuilder_#build()} before it
     * can be attached to an activity.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ArticleDetailFragment> {

        /**
         * Creates this subclass rather than the parent, so argument injection and thread routing
         * apply, while the declared return type stays ArticleDetailFragment.
         */
        @Override
        public ArticleDetailFragment build() {
            ArticleDetailFragment_ fragment_ = new ArticleDetailFragment_();
            // Arguments must be attached before the fragment is added; injectFragmentArguments_
            // reads them back during onCreate.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ articleId(int articleId) {
            // Stored as an int under ARTICLE_ID_ARG and read back with getInt; returning this
            // allows chains such as builder().articleId(7).fromComment(true).build().
            args.putInt(ARTICLE_ID_ARG, articleId);
            return this;
        }

        public FragmentBuilder_ fromComment(boolean fromComment) {
            args.putBoolean(FROM_COMMENT_ARG, fromComment);
            return this;
        }

    }

}
