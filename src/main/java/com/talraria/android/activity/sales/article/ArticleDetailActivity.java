/*
 * Shows one sales article and lets the reader like it, favorite it, comment on it and open the
 * author's page, while the author also gets edit, share and delete actions. The article arrives
 * either as JSON in an intent extra or only as an id. initViews renders whatever was passed; then
 * every onResume refetches the article and records a view on background threads, and initView
 * redraws it on the UI thread. The single article field is the shared state: background calls
 * replace it or send its id to the server, and the UI-thread Update methods change its counts and
 * flags in place after a like or favorite call succeeds. Event bus traffic runs both ways:
 * POST_COMMENT events are received only between onResume and onPause, and refresh events are
 * posted when the screen finishes or is destroyed.
 */
package com.talraria.android.activity.sales.article;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.fleetlabs.library.utils.ImageUtil;
import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.ShareActivity;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.application.CyvaToConfiguration_;
import com.talraria.android.fragment.common.InputDialogFragment;
import com.talraria.android.fragment.sales.article.ArticleEditFragment_;
import com.talraria.android.fragment.sales.article.PersonalHomePageFragment_;
import com.talraria.android.fragment.sales.article.deprecated.CommentFragment_;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.EventBusType;
import com.talraria.android.utils.TimeAgo;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.api.ArticleApi;
import com.cyvato.spfs.client.model.Article;
import com.cyvato.spfs.client.model.PostCommentBody;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_article_detail)
public class ArticleDetailActivity extends ShareActivity {

    public static final String EVENT_REFRESH_UI = "ArticleDetailFragment.refresh_ui";
    /**
     * Intent extra read in onDestroy to pick which refresh event to post. The values 0, 1 and 2
     * select the all, published and starred refresh, and a missing extra counts as 0.
     */
    public static final String TAB_POSITION = "ArticleDetailFragment.TAB_POSITION";
    /**
     * Intent extra holding the article serialized as JSON with the shared Gson instance; when it
     * is present, the detail can render before the network fetch returns.
     */
    public static final String ARTICLE = "ArticleDetailFragment.article";
    /**
     * Fallback id used for fetching and for view posting only while no article object is known; it
     * defaults to 0 when the extra is absent.
     */
    public static final String ARTICLE_ID = "ArticleDetailActivity.ARTICLE_ID";
    @ViewById
    Toolbar toolbar;
    /**
     * Current article, or null when neither the intent JSON nor a fetch produced one. initData
     * replaces it from a background thread, and the like and favorite Update methods change its
     * counts and flags in place.
     */
    private Article article;
    private int articleId;
    private Context mContext;

    @ViewById
    TextView timeTextView;
    @ViewById
    LinearLayout opsLayout;
    @ViewById
    TextView contentTextView;
    @ViewById
    CircleImageView ivAvatar;
    @ViewById
    TextView tvComments;
    @ViewById
    TextView tvUserName;
    @ViewById
    TextView tvViews;
    @ViewById
    TextView titleTextView;
    @ViewById
    ImageView ivLike;
    @ViewById
    ImageView ivStar;
    @ViewById
    TextView tvLike;
    @ViewById
    TextView tvStar;
    @ViewById
    TextView tvArticleHasDeleted;

    @ViewById
    LinearLayout llStarButton;
    @ViewById
    LinearLayout llLikeButton;
    /**
     * Kept so that startCommentActivity can close the comment input dialog once a comment has been
     * posted.
     */
    private InputDialogFragment dialogFragment;
    /**
     * Stays true until the first initData finishes, whether it succeeds or fails, so later
     * refreshes on resume run without the blocking dialog.
     */
    private boolean showLoading = true;

    @AfterViews
    void initViews() {
        mContext = this;
        toolbar.initDefaultLeft(this);
        toolbar.initCenterTitle(getString(R.string.txt_my_opinion));
        String articleStr = getIntent().getStringExtra(ARTICLE);
        article = JsonUtil.getGson().fromJson(articleStr, Article.class);
        articleId = getIntent().getIntExtra(ARTICLE_ID, 0);
        initView();
    }


    /**
     * Fetches the article by the id of the known object, or by the intent id when no object is
     * known, then redraws through initView. Error code 20008 turns on the deleted notice; any
     * other API error is shown as a toast with the server message.
     */
    @Background
    void initData() {
        if (showLoading) {
            LoadingDialog.showDialog(this);
        }
        ArticleApi articleApi = new ArticleApi();
        try {
            if (article != null) {
                article = articleApi.getSalesArticle(article.getArticleId());
            } else {
                article = articleApi.getSalesArticle(articleId);
            }
            initView();
        } catch (ApiException e) {
            if (e.getErrorModelCode() == 20008) {
                showHasDeletedView();
            } else {
                DialogWrapper.toast(e.getErrorModelMessage());
                e.printStackTrace();
            }
        } finally {
            // the loading dialog is only shown on the first load
            if (showLoading) {
                LoadingDialog.hideDialog();
                showLoading = false;
            }
        }
    }

    /**
     * Reports a view of the article to the server, using the same id choice and error handling as
     * initData. The view count on screen changes only when a later fetch brings the new value
     * back.
     */
    @Background
    void updateView() {
        ArticleApi api = new ArticleApi();
        try {
            if (article != null) {
                api.postArticleView(article.getArticleId());
            } else {
                api.postArticleView(articleId);
            }
        } catch (ApiException e) {
            if (e.getErrorModelCode() == 20008) {
                showHasDeletedView();
            } else {
                DialogWrapper.toast(e.getErrorModelMessage());
                e.printStackTrace();
            }
        }
    }


    @UiThread
    void initView() {
        if (article != null) {
            titleTextView.setText(article.getTitle());
            // Each newline is doubled so paragraphs get a blank line between them; for example
            // "a\nb" becomes "a\n\nb".
            String displayContent = article.getContent().replace("\n", "\n\n");
            contentTextView.setText(displayContent);
            timeTextView.setText(TimeAgo.timeAgo(article.getUpdateTime()));
            // Shows the number of views followed by a fixed text suffix.
            tvViews.setText(article.getViews() + "次浏览");
            opsLayout.setVisibility(View.VISIBLE);
            // The comment count may be null; null or zero shows the generic comment label instead
            // of a number.
            if (article.getComments() != null && article.getComments() > 0) {
                tvComments.setText(article.getComments() + "");
            } else {
                tvComments.setText(mContext.getString(R.string.txt_comment));
            }
            tvUserName.setText(article.getSalesName());
            // Glide loads are started only on the main thread.
            if (Util.isOnMainThread()) {
                ImageUtil.load(getApplicationContext(), article.getSalesAvatar(), ivAvatar);
            }
            // The liked and favorited flags each choose both the icon and the label colour. The
            // counts below follow the same rule as comments: a number when above zero, and the
            // plain label otherwise.
            if (article.getHasLiked()) {//  喜欢的
                ivLike.setImageResource(R.mipmap.icon_like_);
                tvLike.setTextColor(getResources().getColor(R.color.common));
            } else {
                ivLike.setImageResource(R.mipmap.icon_like);
                tvLike.setTextColor(getResources().getColor(R.color.text_gray));
            }

            if (article.getHasFavorited()) {// 收藏的
                ivStar.setImageResource(R.mipmap.like_star_blue);
                tvStar.setTextColor(getResources().getColor(R.color.common));
            } else {
                ivStar.setImageResource(R.mipmap.icon_star);
                tvStar.setTextColor(getResources().getColor(R.color.text_gray));
            }

            if (article.getLikes() > 0) {
                tvLike.setText(String.valueOf(article.getLikes()));
            } else {
                tvLike.setText(getString(R.string.txt_like));
            }

            if (article.getFavorites() > 0) {
                tvStar.setText(String.valueOf(article.getFavorites()));
            } else {
                tvStar.setText(getString(R.string.txt_favorite));
            }

            // The article's owner gets a more menu; the owner is found by comparing the article's
            // sales id with the signed-in profile's user id. Everyone else gets a direct share
            // button.
            if (article.getSalesId().equals(UserManager.getInstance().getProfile().getUserId())) {
                toolbar.initRight(R.mipmap.icon_more, -1);
                toolbar.setOnRightImageClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String[] articleNames = getResources().getStringArray(R.array.article_array);
                        // Listeners are added in the order share, edit, delete and handed over
                        // beside the names from the string array, so the array's entries must keep
                        // that same order.
                        ArrayList<View.OnClickListener> onclickListeners = new ArrayList<>();
                        onclickListeners.add(shareListener);
                        onclickListeners.add(editListener);
                        onclickListeners.add(deleteListener);
                        DialogWrapper.multiSelect(ArticleDetailActivity.this, articleNames, onclickListeners);
                    }
                });
            } else {
                toolbar.initRight(R.mipmap.share_blue, -1);
                toolbar.setOnRightImageClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareArticle();
                    }
                });
            }

        }

    }

    /**
     * Only reveals the deleted notice; the other views keep whatever they last showed.
     */
    @UiThread
    void showHasDeletedView() {
        tvArticleHasDeleted.setVisibility(View.VISIBLE);
    }


    /**
     * Handles only POST_COMMENT, whose payload is the comment text, by posting that text in the
     * background; other ids are ignored. It is called only while the activity is registered,
     * between onResume and onPause.
     */
    public void onEventMainThread(EventBusType e) {
        switch (e.getId()) {
            case EventBusType.POST_COMMENT:
                postComment(e.getObj().toString());
                break;
            default:
                break;
        }
    }


    /**
     * Each return to the screen, including coming back from the comment page or the editor,
     * refetches the article and records another view. Registration is guarded because EventBus
     * throws when the same subscriber is registered twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
        updateView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Tells the list that opened this screen to refresh, choosing the event by TAB_POSITION. The
     * event carries the latest article, including any local like and favorite changes; for
     * example, when opened from tab 1 it posts ARTICLE_REFRESH_PUBLISHED. It then clears Glide's
     * memory cache, which Glide allows only on the main thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        int position = getIntent().getIntExtra(TAB_POSITION, 0);
        switch (position) {
            case 0:
                EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_REFRESH_ALL,
                        article));
                break;
            case 1:
                EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_REFRESH_PUBLISHED,
                        article));
                break;
            case 2:
                EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_REFRESH_STAR,
                        article));
                break;
            default:
                break;
        }
        if(Util.isOnMainThread()){
            Glide.get(getApplicationContext()).clearMemory();
        }
    }

    /**
     * Plays a three-step pop on the like icon, then calls the server. Step one grows the icon from
     * 1x to 1.5x around its centre in 200 ms. Step two swaps the icon and shrinks it to 0.8x in
     * 200 ms, and step three returns it to 1x in 100 ms, so the request starts about 500 ms after
     * the tap. The branch is chosen from hasLiked as it stood at the moment of the tap.
     */
    @Click(R.id.llLikeButton)
    void llLikeButtonOnClick() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.5f, 1, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        ivLike.startAnimation(scaleAnimation);

        // Already liked: the icon turns to the plain one, and deleteLike runs when the last step
        // ends.
        if (article.getHasLiked()) {
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ivLike.setImageResource(R.mipmap.icon_like);
                    ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.5f, 0.8f, 1.5f, 0.8f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation1.setDuration(200);
                    ivLike.startAnimation(scaleAnimation1);
                    scaleAnimation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation2.setDuration(100);
                            ivLike.startAnimation(scaleAnimation2);
                            scaleAnimation2.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The id is read when the animation ends, from whichever
                                    // article the field holds at that moment.
                                    deleteLike(article.getArticleId());
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        } else {
            // Not liked yet: the icon turns to the filled one, and addLike runs when the last step
            // ends.
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ivLike.setImageResource(R.mipmap.icon_like_);
                    ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.5f, 0.8f, 1.5f, 0.8f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation1.setDuration(200);
                    ivLike.startAnimation(scaleAnimation1);
                    scaleAnimation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation2.setDuration(100);
                            ivLike.startAnimation(scaleAnimation2);
                            scaleAnimation2.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    addLike(article.getArticleId());
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }


    }

    /**
     * Uses the same three-step animation and timing as the like button, applied to the star icon.
     * It ends in deleteStar or addStar depending on hasFavorited at the moment of the tap.
     */
    @Click(R.id.llStarButton)
    void llStarButtonOnClick() {

        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.5f, 1, 1.5f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        ivStar.startAnimation(scaleAnimation);

        // Already favorited: switch to the plain star and remove the favorite.
        if (article.getHasFavorited()) {
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ivStar.setImageResource(R.mipmap.icon_star);
                    ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.5f, 0.8f, 1.5f, 0.8f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation1.setDuration(200);
                    ivStar.startAnimation(scaleAnimation1);
                    scaleAnimation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation2.setDuration(100);
                            ivStar.startAnimation(scaleAnimation2);
                            scaleAnimation2.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    deleteStar(article.getArticleId());
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

        } else {
            // Not favorited yet: switch to the blue star and add the favorite.
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    ivStar.setImageResource(R.mipmap.like_star_blue);
                    ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.5f, 0.8f, 1.5f, 0.8f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation1.setDuration(200);
                    ivStar.startAnimation(scaleAnimation1);
                    scaleAnimation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            ScaleAnimation scaleAnimation2 = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.f,
                                    Animation.RELATIVE_TO_SELF, 0.5f,
                                    Animation.RELATIVE_TO_SELF, 0.5f);
                            scaleAnimation2.setDuration(100);
                            ivStar.startAnimation(scaleAnimation2);
                            scaleAnimation2.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    addStar(article.getArticleId());
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }


    }

    /**
     * These extra keys are plain strings and must match the keys that FragmentActivity and
     * the personal home page read.
     */
    @Click(R.id.ivAvatar)
    void IvAvatarOnClick() {
        // Does nothing until an article is known, because the author's id comes from it.
        if (article != null) {
            Intent intent = new Intent(ArticleDetailActivity.this, FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME",
                    PersonalHomePageFragment_.class.getName());
            intent.putExtra("PersonalHomePageFragment.USER_ID", article.getSalesId());
            startActivity(intent);
        }
    }

    /**
     * Opens the comment list; taps are ignored while no article is loaded.
     */
    @Click(R.id.llComments)
    void llCommentsOnClick() {
        if (article != null) {
            startCommentActivity();
        }
    }

    /**
     * Opens the input dialog for a new comment, again only once an article is loaded.
     */
    @Click(R.id.flAddComment)
    void flAddCommentOnClick() {
        if (article != null) {
            showInputDialog();
        }
    }

    /**
     * Shows the dialog in WriteComment mode and keeps it in dialogFragment so that it can be
     * dismissed later.
     */
    private void showInputDialog() {
        dialogFragment = new InputDialogFragment();
        Bundle datas = new Bundle();
        datas.putSerializable("InputDialogFragment.DIALOG_TYPE", InputDialogFragment.DialogType.WriteComment);
        dialogFragment.setArguments(datas);
        dialogFragment.show(getFragmentManager(), "Input  Dialog");
    }

    /**
     * Sends the comment text for the current article. On success it shows a toast and opens the
     * comment list; on failure it shows the server message. The loading dialog is hidden in
     * finally so it closes on both paths.
     */
    @Background
    void postComment(String comment) {
        LoadingDialog.showDialog(ArticleDetailActivity.this);
        ArticleApi api = new ArticleApi();
        PostCommentBody commentBody = new PostCommentBody();
        commentBody.setArticleId(article.getArticleId());
        commentBody.setContent(comment);
        try {
            api.postComment(commentBody);
            DialogWrapper.toast("评论成功");
            startCommentActivity();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    /**
     * Closes the input dialog if it is still showing, then opens the comment list for this
     * article. SHOW_POPUP is added only when the article's comment count, as last fetched or
     * passed in, is null or zero.
     */
    @UiThread
    void startCommentActivity() {
        if (dialogFragment != null && dialogFragment.isVisible()) {
            dialogFragment.dismiss();
        }
        Intent intent = new Intent(ArticleDetailActivity.this, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME",
                CommentFragment_.class.getName());
        intent.putExtra("CommentFragment.ARTICLE_ID", article.getArticleId());
        if (article.getComments() == null || article.getComments() <= 0) {
            intent.putExtra("CommentFragment.SHOW_POPUP", true);
        }
        startActivity(intent);
    }

    /**
     * Deletes the article. The loading dialog was already opened by deleteArticleOnClick and is
     * closed in finally; on success the screen closes through finishCurrentPage.
     */
    @Background
    void deleteArticle() {
        ArticleApi articleApi = new ArticleApi();
        try {
            articleApi.deleteArticle(article.getArticleId());
            DialogWrapper.toast(getString(R.string.e_msg_delete_successfully));
            finishCurrentPage();
        } catch (ApiException e) {
            e.printStackTrace();
            DialogWrapper.toast(e.getErrorModelMessage());
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    /**
     * Posts ARTICLE_REFRESH_LIST with no article, then finishes; onDestroy still posts its own
     * tab-specific refresh afterwards.
     */
    @UiThread
    void finishCurrentPage() {
        EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_REFRESH_LIST, null));
        finish();
    }

    /**
     * Likes the article on the server and updates the local state through UpdateAddLike only if
     * the call succeeds; a failure shows the server message.
     */
    @Background
    void addLike(int articleId) {
        AccountApi api = new AccountApi();
        try {
            api.likeArticle(articleId);
            UpdateAddLike();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }

    }

    /**
     * Mirrors a successful like locally instead of refetching: the count goes up by one, for
     * example from 3 to 4, and the icon, colour and number are set directly.
     */
    @UiThread
    void UpdateAddLike() {
        article.setLikes(article.getLikes() + 1);
        article.setHasLiked(true);
        ivLike.setImageResource(R.mipmap.icon_like_);
        tvLike.setTextColor(getResources().getColor(R.color.common));
        tvLike.setText(String.valueOf(article.getLikes()));
    }

    /**
     * Removes the like on the server; the local state changes only after the call returns without
     * an error.
     */
    @Background
    void deleteLike(int articleId) {
        AccountApi api = new AccountApi();
        try {
            api.removeLikeArticle(articleId);
            UpdateDeleteLike();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }

    }

    /**
     * Undoes a like locally. The count drops by one, and at zero or below the plain like label
     * replaces the number; for example, 1 becomes 0 and the label is shown.
     */
    @UiThread
    void UpdateDeleteLike() {
        article.setLikes(article.getLikes() - 1);
        article.setHasLiked(false);
        ivLike.setImageResource(R.mipmap.icon_like);
        tvLike.setTextColor(getResources().getColor(R.color.text_gray));
        if (article.getLikes() > 0) {
            tvLike.setText(String.valueOf(article.getLikes()));
        } else {
            tvLike.setText(getString(R.string.txt_like));
        }
    }

    /**
     * Favorites the article on the server, then updates the star through UpdateAddStar if the call
     * succeeds.
     */
    @Background
    void addStar(int articleId) {
        AccountApi api = new AccountApi();
        try {
            api.favoriteArticle(articleId);
            UpdateAddStar();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Adds one to the favorite count and shows the blue star and the new number.
     */
    @UiThread
    void UpdateAddStar() {
        article.setFavorites(article.getFavorites() + 1);
        article.setHasFavorited(true);
        ivStar.setImageResource(R.mipmap.like_star_blue);
        tvStar.setTextColor(getResources().getColor(R.color.common));
        tvStar.setText(String.valueOf(article.getFavorites()));
    }

    /**
     * Removes the favorite on the server and updates the star if the call succeeds.
     */
    @Background
    void deleteStar(int articleId) {
        AccountApi api = new AccountApi();
        try {
            api.removeFavoriteArticle(articleId);
            UpdateDeleteStar();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Takes one from the favorite count; at zero or below the plain favorite label replaces the
     * number.
     */
    @UiThread
    void UpdateDeleteStar() {
        article.setFavorites(article.getFavorites() - 1);
        article.setHasFavorited(false);
        ivStar.setImageResource(R.mipmap.icon_star);
        tvStar.setTextColor(getResources().getColor(R.color.text_gray));
        if (article.getFavorites() > 0) {
            tvStar.setText(String.valueOf(article.getFavorites()));
        } else {
            tvStar.setText(getString(R.string.txt_favorite));
        }
    }

    /**
     * Builds a link from the host configured for the current environment, the article id and the
     * signed-in user's sales id, for example host h and article 5 give
     * h/community/article/detail/5?salesId= followed by the sales id. It also builds title and
     * description texts formatted with the article title and author name.
     */
    void shareArticle() {
        String currentApiPath;
        String currentEnvironment = CyvaToApplication_.currentEnvironment;
        currentApiPath = CyvaToConfiguration_.getInstance_(mContext).getShareConfig(currentEnvironment).get("host");
        String shareUrl = currentApiPath + "/community/article/detail/" + article.getArticleId()
                + "?salesId=" + UserManager.getInstance().getProfile().getSalesId();
        final String title = getString(R.string.share_article_detail_link_weixin,
                article.getTitle(), article.getSalesName());
        final String description = getString(R.string.share_article_detail_link_weibo,
                article.getTitle(), article.getSalesName());
    }

    /**
     * Opens the editor with the article as JSON and with flags marking it as an already published
     * article being edited, requesting a result under code 17.
     */
    void editArticle() {
        Intent intent = new Intent(ArticleDetailActivity.this, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", ArticleEditFragment_.class.getName());
        intent.putExtra("ArticleEditFragment.article", JsonUtil.getGson().toJson(article));
        intent.putExtra("ArticleEditFragment.is_publish_article", true);
        intent.putExtra("ArticleEditFragment.is_updated", true);
        intent.putExtra("ArticleEditFragment.IS_EDIT_OLD", true);
        startActivityForResult(intent, 17);
    }

    /**
     * A result code of 17 reloads the article and posts a view; onResume, which Android calls
     * after this method, runs both again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 17) {
            initData();
            updateView();
        }
    }

    /**
     * Asks for confirmation; only the choice value 1 shows the loading dialog and starts the
     * background delete.
     */
    void deleteArticleOnClick() {
        DialogWrapper.confirm(mContext, R.string.e_msg_delete_or_not, new
                DialogWrapper.OnClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (which == 1) {
                            LoadingDialog.showDialog(mContext);
                            deleteArticle();
                        }
                    }
                });
    }

    /**
     * These listener fields serve the owner's more menu, so initView can reuse the same instances
     * each time it rebuilds the toolbar button.
     */
    private View.OnClickListener editListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            editArticle();
        }
    };
    private View.OnClickListener shareListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            shareArticle();
        }
    };
    private View.OnClickListener deleteListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            deleteArticleOnClick();
        }
    };
}
