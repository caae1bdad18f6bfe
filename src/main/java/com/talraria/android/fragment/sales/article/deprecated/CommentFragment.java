/*
 * Hosts the comment screen for one article: it embeds CommentListFragment for the article id taken
 * from the activity intent and owns the input dialog used to write a comment or a reply. The list
 * and the dialog reach it through EventBus: a tapped comment first sends its author's name and
 * then its id, which opens the reply dialog, and the post events carry the text to send.
 * postComment sends that text in the background and, on success, broadcasts
 * ARTICLE_POST_COMMENT_SUCCESSFUL so the list reloads, then closes the dialog on the UI thread.
 */
package com.talraria.android.fragment.sales.article.deprecated;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.talraria.android.R;
import com.talraria.android.activity.sales.article.ArticleDetailActivity_;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.fragment.common.InputDialogFragment;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.ArticleApi;
import com.cyvato.spfs.client.model.PostCommentBody;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_comment)
public class CommentFragment extends BaseFragment {
    @ViewById
    Toolbar toolbar;

    /**
     * Intent extras read from the host activity: the article id (default 0), whether to open the
     * write dialog on start, and whether to show the toolbar button leading to the article.
     */
    public static final String ARTICLE_ID = "CommentFragment.ARTICLE_ID";
    public static final String SHOW_POPUP = "CommentFragment.SHOW_POPUP";
    public static final String SHOW_ARTICLE_BUTTON = "CommentFragment.SHOW_ARTICLE_BUTTON";

    private CommentListFragment fragment;
    private InputDialogFragment dialogFragment;
    /**
     * Id of the comment being answered; set by ARTICLE_REPLY_COMMENT and never reset, and sent
     * only for replies and only when above 0.
     */
    private int commentID = 0;
    /**
     * Author name shown in the reply dialog; ARTICLE_REPLY_COMMENT_NAME must set it before
     * ARTICLE_REPLY_COMMENT opens that dialog.
     */
    private String replyName;

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle(getString(R.string.title_comment));
        toolbar.initDefaultLeft(getActivity());
        if (getActivity().getIntent().getBooleanExtra(SHOW_ARTICLE_BUTTON, false)) {
            toolbar.initRight(-1, R.string.txt_my_opinion);
            toolbar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ArticleDetailActivity_.class);
                    // Passes this screen's article id on under the detail activity's extra key; it
                    // is 0 when the extra is missing.
                    intent.putExtra("ArticleDetailActivity.ARTICLE_ID", getActivity().getIntent().getIntExtra(CommentFragment.ARTICLE_ID, 0));
                    startActivity(intent);
                }
            });
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // Adds the list only the first time; when initViews runs again while the fragment is still
        // held, the existing one is shown instead of a second copy being added.
        if (fragment == null) {
            fragment = CommentListFragment_.builder().build();
            Bundle bundle = new Bundle();
            bundle.putInt(CommentListFragment.ARTICLE_ID, getActivity().getIntent().getIntExtra(CommentFragment.ARTICLE_ID, 0));
            fragment.setArguments(bundle);
            fragmentTransaction.add(R.id.list_container, fragment);
        } else {
            fragmentTransaction.show(fragment);
        }
        fragmentTransaction.commit();

        // Posted to the current thread's looper and run 100 ms later; the dialog opens only when
        // the SHOW_POPUP extra is true, and then in write mode, never reply mode.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (getActivity().getIntent().getBooleanExtra(SHOW_POPUP, false)) {
                    showInputDialog(false);
                }
            }
        }, 100);

    }

    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(EventBusType event) {
        switch (event.getId()) {
            case EventBusType.ARTICLE_REPLY_COMMENT:
                // The id arrives as an object and is parsed from its text form, so a non-numeric
                // value throws NumberFormatException.
                commentID = Integer.valueOf(event.getObj().toString());
                showInputDialog(true);
                break;
            case EventBusType.ARTICLE_REPLY_COMMENT_NAME:
                replyName = event.getObj().toString();
                break;
            case EventBusType.POST_COMMENT:  //发表评论
                postComment(event.getObj().toString(), false);
                break;
            case EventBusType.POST_COMMENT_REPLY: //回复指定人的评论
                postComment(event.getObj().toString(), true);
                break;
        }
    }




    @Click(R.id.flAddComment)
    void flAddCommentOnClick() {
        showInputDialog(false);
    }

    private void showInputDialog(boolean isForReply) {
        // A new dialog is created on each call and stored, so dismissDialog closes only the most
        // recently shown one.
        dialogFragment = new InputDialogFragment();
        Bundle bundle = new Bundle();
        if (isForReply) {
            bundle.putSerializable("InputDialogFragment.DIALOG_TYPE", InputDialogFragment.DialogType.ReplyComment);
            bundle.putSerializable("InputDialogFragment.REPLY_NAME", replyName);
        } else {
            bundle.putSerializable("InputDialogFragment.DIALOG_TYPE", InputDialogFragment.DialogType.WriteComment);
        }
        dialogFragment.setArguments(bundle);
        dialogFragment.show(getActivity().getFragmentManager(), "InputDialog");
    }

    @Background
    void postComment(String content, boolean isReplay) {
        LoadingDialog.showDialog(getActivity());
        ArticleApi api = new ArticleApi();
        PostCommentBody postCommentBody = new PostCommentBody();
        postCommentBody.setArticleId(getActivity().getIntent().getIntExtra(ARTICLE_ID, 0));
        // A reply with no stored comment id (0) is sent as a plain comment on the article.
        if (isReplay && commentID > 0) {
            postCommentBody.setCommentId((commentID));
        }
        postCommentBody.setContent(content);
        try {
            api.postComment(postCommentBody);
            // CommentListFragment answers this event by reloading its first page.
            EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_POST_COMMENT_SUCCESSFUL, null));
            DialogWrapper.toast("评论成功");
            dismissDialog();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // Runs on success and failure; on failure the input dialog stays open and the server
            // message is toasted.
            LoadingDialog.hideDialog();
        }
    }

    @UiThread
    void dismissDialog() {
        dialogFragment.dismiss();
    }

}
