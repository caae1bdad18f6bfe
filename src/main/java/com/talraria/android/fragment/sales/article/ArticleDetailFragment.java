/*
 * Shows one sales article, fetched by id, as the header of a comment list, with a footer bar for
 * liking, favoriting and commenting, and lets the viewer post comments, reply to them and like
 * them. initViews starts loadArticleData on a background thread. That fetch then queues
 * initArticleView to fill the header and footer, updateView to record a view, and loadCommentData,
 * which pages comments 20 at a time into the adapter through loadDataEnd. Network calls run in
 * @Background methods, and most view changes are routed to @UiThread methods that first check
 * getActivity(), so results that arrive after detach are dropped. The shared `article` object
 * holds the local counts and flags: like, favorite and comment updates change it, and onDestroy
 * broadcasts it on EventBus. Posting a comment is triggered by POST_COMMENT and POST_COMMENT_REPLY
 * events received while this fragment's input dialog is visible.
 */
package com.talraria.android.fragment.sales.article;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.ImageUtil;
import com.fleetlabs.library.utils.JsonUtil;
import com.fleetlabs.library.utils.ViewUtils;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.adapter.article.ArticleCommentAdapter;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.application.CyvaToConfiguration_;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.fragment.common.InputDialogFragment;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.ViewHelper;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.EventBusType;
import com.talraria.android.utils.TimeAgo;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.view.common.SocialShareView;
import com.talraria.android.view.common.SocialShareView_;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.api.ArticleApi;
import com.cyvato.spfs.client.model.ArticleComment;
import com.cyvato.spfs.client.model.ArticleComments;
import com.cyvato.spfs.client.model.ArticleContent;
import com.cyvato.spfs.client.model.ArticleDetail;
import com.cyvato.spfs.client.model.PostCommentBody;
import com.umeng.socialize.media.UMImage;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;

@EFragment
public class ArticleDetailFragment extends ListFragment {

    /**
     * Used for the fetch, the view report, comment paging and the comment post body. Like,
     * favorite and delete use article.getArticleId() from the fetched object instead.
     */
    @FragmentArg("article_id")
    int articleId;
    /**
     * A one-shot flag: when true, the first completed comment load scrolls to the comment area,
     * then clears it so later loads keep the user's scroll position.
     */
    @FragmentArg("is_from_comment")
    boolean fromComment = false;

    /**
     * Inflated with a null parent and kept GONE until initArticleView has article data to show.
     */
    private View headerView;
    /**
     * Carries the comment, like and favorite buttons; it is also hidden until the article loads.
     */
    private View footerView;

    /**
     * These footer and header widgets are bound in initArticleView and stay null until then;
     * loadDataEnd writes tvCommentNum, tvComments and tvZeroComment, so it depends on
     * initArticleView having run first.
     */
    private TextView tvComments;
    private TextView tvLike;
    private ImageView ivLike;
    private TextView tvStar;
    private ImageView ivStar;
    private TextView tvCommentNum;
    private TextView tvZeroComment;

    /**
     * Null until the first successful fetch. Like, favorite and comment-count updates change it in
     * place, and onDestroy broadcasts it.
     */
    private ArticleDetail article;
    private ArticleCommentAdapter adapter;

    /**
     * Reset to null at the start of each comment request so the finally block in loadCommentData
     * can tell whether that request produced a list.
     */
    private List<ArticleComment> commentList;

    /**
     * The most recently shown input dialog. Comment events are acted on only while it is visible,
     * and updateCommentView dismisses it after a successful post.
     */
    private InputDialogFragment dialogFragment;
    /**
     * Set by onItemClick from the tapped comment and shown by the reply dialog as the name being
     * answered.
     */
    private String replyName;
    /**
     * Id of the comment being replied to. 0 means no target, and postComment attaches it only when
     * it is above 0.
     */
    private int commentID = 0;
    /**
     * Only the first loadArticleData shows the blocking loading dialog. The flag is cleared in
     * that call's finally block, so pull-to-refresh and ARTICLE_MODIFY reloads run without it.
     */
    private boolean showLoading = true;

    /**
     * Sets up the screen in this order: event registration, toolbar, adapter, header and footer,
     * then the first load. Refresh and load-more are enabled last, so neither can fire before the
     * adapter exists.
     */
    @AfterViews
    void initViews() {

        // The guard keeps a repeated @AfterViews call from registering twice, which greenrobot
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initToolbar();

        adapter = new ArticleCommentAdapter(getActivity());
        setAdapter(adapter);

        addHeaderView();
        initFooterView();

        loadArticleData();

        enableRefresh();
        enableLoadMore();
    }

    /**
     * Called on the main thread by greenrobot EventBus through its onEventMainThread naming
     * convention. The two comment events are ignored unless this fragment's input dialog is
     * showing.
     */
    public void onEventMainThread(final EventBusType event) {
        switch (event.getId()) {
            case EventBusType.POST_COMMENT:
                if (dialogFragment != null && dialogFragment.isVisible()) {
                    // The event's object is the typed text; false posts it as a top-level comment.
                    postComment(event.getObj().toString(), false);
                }
                break;
            case EventBusType.POST_COMMENT_REPLY:
                if (dialogFragment != null && dialogFragment.isVisible()) {
                    postComment(event.getObj().toString(), true);
                }
                break;
            // Reloads the article and then its first comment page without the loading dialog,
            // because showLoading is already false.
            case EventBusType.ARTICLE_MODIFY:
                loadArticleData();
                break;
            case EventBusType.ARTICLE_LIKE_COMMENT:
                // The object carries an adapter position as text. For example "3" gives pos 3: if
                // item 3 is already liked, the like is removed, otherwise one is added.
                int pos = Integer.valueOf(event.getObj().toString());
                if (adapter.getItem(pos).getHasLiked()) {
                    DeleteLikeComment(pos);
                } else {
                    likeComment(pos);
                }
                break;
        }
    }

    /**
     * Broadcasts the article with its locally updated counts and flags so a list screen can
     * refresh that row. If the fetch never succeeded, the posted object is null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_DETAIL_UPDATE_LIST, article));
        // unregister event bus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * A refresh reloads the article, which in turn reloads comments from page 0 and replaces the
     * adapter contents.
     */
    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadArticleData();
    }

    /**
     * Appends the next comment page. The page index comes from the base class's getCurrentPage().
     */
    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        loadCommentData(true);
    }

    /**
     * The null check skips toolbar setup if the queued UI task runs after the fragment has
     * detached.
     */
    @UiThread
    void initToolbar() {
        if (getActivity() != null) {
            getToolbar().initDefaultLeft(getActivity());
            getToolbar().initCenterTitle(getString(R.string.txt_my_opinion));
        }
    }

    /**
     * Turns the list's empty view into a full-page message by sizing its text view to the display
     * height minus 44dp. For example, a 1920px tall display at 3x density gives 1920 - 132 =
     * 1788px.
     */
    @UiThread
    void showHasDeletedView() {

        if (getActivity() != null) {

            TextView view = getListEmptyView().getEmptyTextView();

            view.setText(getString(R.string.e_msg_article_has_deleted));
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.common_bg));

            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int height = size.y;

            // The height is in pixels; only 44dp is converted, because Display.getSize already
            // reports pixels.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height - ViewHelper.dip2px(getActivity(), 44));
            view.setLayoutParams(llp);

            getListEmptyView().setVisibility(View.VISIBLE);
            getListEmptyView().getEmptyTextView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Attaches the header before any data exists and hides the empty view, so the list does not
     * show an empty state while the article is still loading.
     */
    private void addHeaderView() {
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_header_article_detail, null);
        headerView.setVisibility(View.GONE);

        addHeader(headerView);

        getListEmptyView().setVisibility(View.GONE);
        getListEmptyView().getEmptyTextView().setVisibility(View.GONE);
    }

    /**
     * Footer is added to the list in the same hidden state as the header and is shown by
     * initArticleView.
     */
    @UiThread
    void initFooterView() {

        if (getActivity() != null) {
            footerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_bottom_article_detail, null);
            footerView.setVisibility(View.GONE);
            addFooterView(footerView);
        }
    }

    /**
     * Fetches the article, then queues the header and footer binding, the view report and the
     * first comment page. On failure it ends the refresh spinner here, since no comment load will
     * run to end it.
     */
    @Background
    void loadArticleData() {

        if (showLoading) {
            LoadingDialog.showDialog(getActivity());
        }

        ArticleApi articleApi = new ArticleApi();

        try {
            // Assigned on the background thread; initArticleView reads it after the UI post that
            // follows.
            article = articleApi.getSalesArticleV2(articleId);
            // initArticleView is queued to the UI thread before the comment request starts, so its
            // view bindings are in place when loadDataEnd arrives.
            initArticleView();
            updateView();
            loadCommentData(false);

        } catch (ApiException e) {

            int errorCode = e.getErrorModelCode();

            // Switches to the full-page deleted message instead of a toast.
            if (errorCode == 20008) {//article delete
                showHasDeletedView();
            } else {
                DialogWrapper.toast(e.getErrorModelMessage());
                e.printStackTrace();
            }

            // On success endLoading is called by loadCommentData instead, so exactly one call ends
            // each load.
            endLoading(false, false);
        } finally {
            // Runs on both success and failure, so only the first attempt ever shows the loading
            // dialog.
            showLoading = false;
            LoadingDialog.hideDialog();
        }
    }

    /**
     * Reports one view of the article to the server and ignores the result. The views count shown
     * in the header comes from the earlier fetch and is not incremented locally.
     */
    @Background
    void updateView() {

        ArticleApi api = new ArticleApi();

        try {

            api.postArticleView(articleId);

        } catch (ApiException e) {
            int errorCode = e.getErrorModelCode();

            // The same error handling as loadArticleData, so a deleted article gives the deleted
            // page from either request.
            if (errorCode == 20008) {//article delete
                showHasDeletedView();
            } else {
                DialogWrapper.toast(e.getErrorModelMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests 20 comments starting at currentPage * 20; a fresh load always uses page 0. For
     * example, getCurrentPage() returning 2 asks for offset 40, which is items 41 to 60.
     */
    @Background
    void loadCommentData(boolean isMore) {

        ArticleApi articleApi = new ArticleApi();

        try {
            commentList = null;
            int currentPage = isMore ? getCurrentPage() : 0;
            // response.getCount() is used below as the total comment count, not the size of this
            // page.
            ArticleComments response = articleApi.listArticleComments(articleId, 20, currentPage * 20);
            commentList = response.getComments();

            loadDataEnd(commentList, isMore, response.getCount());

        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // The success flag comes from commentList, which is null unless this request returned a
            // list.
            endLoading(commentList != null, isMore);
        }
    }

    /**
     * Updates both comment counters from the server total, writes that total into article for the
     * onDestroy broadcast, and then replaces the list or appends to it.
     */
    @UiThread
    void loadDataEnd(List<ArticleComment> response, boolean isMore, int count) {

        if (getActivity() != null) {
            tvCommentNum.setText(getString(R.string.txt_comments_count, count));

            // A zero or negative count shows the plain comment label and the no-comments notice
            // instead of a number.
            if (count <= 0) {
                tvComments.setText(getString(R.string.txt_comment));
                tvZeroComment.setVisibility(View.VISIBLE);
            } else {
                tvComments.setText(String.valueOf(count));
                tvZeroComment.setVisibility(View.GONE);
            }
            article.setComments(count);

            // A fresh load replaces all rows. A load-more that returns an empty page turns
            // load-more off, and any other page is appended.
            if (!isMore) {
                adapter.refresh(response);
            } else {
                if (response.size() == 0) {
                    disableLoadMore();
                } else {
                    adapter.insert(response);
                }
            }

            // Scrolls so list position 1 sits 44dp below the top. This happens once, when the
            // screen was opened to go straight to the comments.
            if (fromComment) {
                fromComment = false;
                getLinearLayoutManager().scrollToPositionWithOffset(1, ViewUtils.convertDpToPixelInt(getActivity(), 44));
            }
        }
    }

    /**
     * Runs on every successful article fetch, so it rebuilds the body, rebinds footer fields and
     * replaces every listener each time. Counts and icon states are taken from article as fetched.
     */
    @UiThread
    void initArticleView() {

        if (getActivity() != null) {
            headerView.setVisibility(View.VISIBLE);

            CircleImageView civAvatar = (CircleImageView) headerView.findViewById(R.id.civAvatar);
            TextView tvName = (TextView) headerView.findViewById(R.id.tvName);
            TextView tvTime = (TextView) headerView.findViewById(R.id.tvTime);
            TextView tvViews = (TextView) headerView.findViewById(R.id.tvViews);
            TextView tvTitle = (TextView) headerView.findViewById(R.id.tvTitle);
            TextView tvCategory = (TextView) headerView.findViewById(R.id.tvCategory);
            LinearLayout llContent = (LinearLayout) headerView.findViewById(R.id.llContent);
            tvCommentNum = (TextView) headerView.findViewById(R.id.tvCommentNum);
            tvZeroComment = (TextView) headerView.findViewById(R.id.tvZeroComment);

            ImageUtil.load(getActivity(), article.getSalesAvatar(), civAvatar);

            tvName.setText(article.getSalesName());
            tvTime.setText(TimeAgo.timeAgo(article.getUpdateTime()));
            tvViews.setText(getString(R.string.view_time, article.getViews()));
            tvTitle.setText(article.getTitle());
            tvCategory.setText(getString(R.string.article_category, article.getCategoryName()));

            // Clearing first keeps a reload from stacking a second copy of the body under the
            // first.
            llContent.removeAllViews();

            // Content blocks are added in server order: "text" blocks become text views, and any
            // other type is treated as an image loaded from its path.
            for (int i = 0; i < article.getContent().size(); i++) {
                ArticleContent content = article.getContent().get(i);

                if (content.getType().equals("text")) {
                    TextView contentText = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.view_article_content_text, null);
                    contentText.setText(content.getContent());
                    llContent.addView(contentText);
                } else {
                    FrameLayout flContent = (FrameLayout) LayoutInflater.from(getActivity()).inflate(R.layout.view_article_content_image, null);
                    ImageView contentImage = (ImageView) flContent.findViewById(R.id.ivContent);
                    ImageHelper.load(content.getPath(), contentImage);
                    llContent.addView(flContent);
                }
            }

            footerView.setVisibility(View.VISIBLE);

            FrameLayout flAddComment = (FrameLayout) footerView.findViewById(R.id.flAddComment);
            LinearLayout llComments = (LinearLayout) footerView.findViewById(R.id.llComments);

            tvComments = (TextView) footerView.findViewById(R.id.tvComments);

            LinearLayout llLikeButton = (LinearLayout) footerView.findViewById(R.id.llLikeButton);
            ivLike = (ImageView) footerView.findViewById(R.id.ivLike);
            tvLike = (TextView) footerView.findViewById(R.id.tvLike);

            LinearLayout llStarButton = (LinearLayout) footerView.findViewById(R.id.llStarButton);
            ivStar = (ImageView) footerView.findViewById(R.id.ivStar);
            tvStar = (TextView) footerView.findViewById(R.id.tvStar);

            //if current article belong to current user then show more icon in toolbar, else show share icon
            if (article.getSalesId().equals(UserManager.getInstance().getProfile().getUserId())) {//is owner

                // The owner gets a more-actions menu built from a string array and a listener
                // list.
                getToolbar().initRight(R.mipmap.icon_more, -1);
                getToolbar().setOnRightImageClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The menu entries are matched to listeners by index, so the array must
                        // list share, edit and delete in the same order as listenerList.
                        String[] menus = getResources().getStringArray(R.array.article_array);

                        ArrayList<View.OnClickListener> listenerList = new ArrayList<View.OnClickListener>();
                        listenerList.add(shareListener);
                        listenerList.add(editListener);
                        listenerList.add(deleteListener);

                        DialogWrapper.multiSelect(getActivity(), menus, listenerList);
                    }
                });

            } else {
                // Non-owners get a single share button that opens the same share sheet as the
                // owner's share entry.
                getToolbar().initRight(R.mipmap.share_blue, -1);
                getToolbar().setOnRightImageClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showShareDialog();
                    }
                });
            }

            // Opens the author's personal page in a FragmentActivity, named by fragment class and
            // given the author's id as an extra.
            civAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FragmentActivity.class);
                    intent.putExtra("FragmentActivity.FRAGMENT_NAME", PersonalHomePageFragment_.class.getName());
                    intent.putExtra("PersonalHomePageFragment.USER_ID", article.getSalesId());

                    startActivity(intent);
                }
            });

            flAddComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showInputDialog(false);
                }
            });

            // A null or zero comment count shows the placeholder labels. loadDataEnd overwrites
            // these texts with the server total once comments arrive.
            if (article.getComments() != null && article.getComments() > 0) {

                tvComments.setText(String.valueOf(article.getComments()));
                tvCommentNum.setText(getString(R.string.txt_comments_count, article.getComments()));

            } else {
                tvComments.setText(getActivity().getString(R.string.txt_comment));
                tvCommentNum.setText(getString(R.string.txt_comments_count, 0));
            }

            // The blue icon and common color mark an existing like; gray icon and gray text mark
            // none. The favorite block below uses the same scheme.
            if (article.getHasLiked()) {
                ivLike.setImageResource(R.mipmap.icon_like_blue_v2);
                tvLike.setTextColor(getResources().getColor(R.color.common));
            } else {
                ivLike.setImageResource(R.mipmap.icon_like_gray_v2);
                tvLike.setTextColor(getResources().getColor(R.color.text_gray));
            }

            if (article.getHasFavorited()) {
                ivStar.setImageResource(R.mipmap.icon_star_blue_v2);
                tvStar.setTextColor(getResources().getColor(R.color.common));
            } else {
                ivStar.setImageResource(R.mipmap.icon_star_gray_v2);
                tvStar.setTextColor(getResources().getColor(R.color.text_gray));
            }

            // A zero count shows the word label instead of "0".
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

            llComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (article != null) {
                        // Uses the same scroll target as loadDataEnd and updateCommentView.
                        getLinearLayoutManager().scrollToPositionWithOffset(1, ViewUtils.convertDpToPixelInt(getActivity(), 44));
                    }
                }
            });

            // Runs three chained scale steps on the icon: 1.0 to 1.5 over 200ms, 1.5 to 0.8 over
            // 200ms, then 0.8 to 1.0 over 100ms, about 500ms in all. The request is sent only when
            // the last step ends.
            llLikeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Pivots are at 0.5 of the view's own size, so the icon grows around its
                    // center.
                    ScaleAnimation shrinkAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    shrinkAnimation.setDuration(200);
                    ivLike.startAnimation(shrinkAnimation);

                    // The branch is chosen from article's flag at click time. The flag itself
                    // changes only in UpdateAddLike or UpdateDeleteLike after the server accepts
                    // the request.
                    if (article.getHasLiked()) {

                        // The listener is attached right after startAnimation and still receives
                        // onAnimationEnd, because a view animation starts on a later frame.
                        shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The icon swaps to gray at the peak of the first step, before the
                                // server answers.
                                ivLike.setImageResource(R.mipmap.icon_like_gray_v2);

                                ScaleAnimation enlargeAnimation = new ScaleAnimation(1.5f, 0.8f, 1.5f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                enlargeAnimation.setDuration(200);
                                ivLike.startAnimation(enlargeAnimation);
                                enlargeAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        ScaleAnimation lastAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        lastAnimation.setDuration(100);
                                        ivLike.startAnimation(lastAnimation);

                                        lastAnimation.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {

                                                // The unlike request is sent only after all three
                                                // animation steps have finished.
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
                        shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The icon swaps to blue at the peak of the first step, before the
                                // server answers.
                                ivLike.setImageResource(R.mipmap.icon_like_blue_v2);

                                ScaleAnimation enlargeAnimation = new ScaleAnimation(1.5f, 0.8f, 1.5f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                enlargeAnimation.setDuration(200);
                                ivLike.startAnimation(enlargeAnimation);
                                enlargeAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        ScaleAnimation lastAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        lastAnimation.setDuration(100);
                                        ivLike.startAnimation(lastAnimation);

                                        lastAnimation.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {

                                                // The like request is sent only after all three
                                                // animation steps have finished.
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
            });

            // Uses the same three-step animation and timing as the like button, applied to the
            // favorite icon, with add or remove chosen from hasFavorited.
            llStarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ScaleAnimation shrinkAnimation = new ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    shrinkAnimation.setDuration(200);
                    ivStar.startAnimation(shrinkAnimation);

                    if (article.getHasFavorited()) {
                        shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The icon swaps to gray at the first step's peak; the count and
                                // flag change later in UpdateDeleteStar.
                                ivStar.setImageResource(R.mipmap.icon_star_gray_v2);

                                ScaleAnimation enlargeAnimation = new ScaleAnimation(1.5f, 0.8f, 1.5f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                enlargeAnimation.setDuration(200);
                                ivStar.startAnimation(enlargeAnimation);

                                enlargeAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        ScaleAnimation lastAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        lastAnimation.setDuration(100);
                                        ivStar.startAnimation(lastAnimation);

                                        lastAnimation.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {

                                                // The unfavorite request is sent only after all
                                                // three animation steps have finished.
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
                        shrinkAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The icon swaps to blue at the first step's peak; the count and
                                // flag change later in UpdateAddStar.
                                ivStar.setImageResource(R.mipmap.icon_star_blue_v2);

                                ScaleAnimation enlargeAnimation = new ScaleAnimation(1.5f, 0.8f, 1.5f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                enlargeAnimation.setDuration(200);
                                ivStar.startAnimation(enlargeAnimation);

                                enlargeAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        ScaleAnimation lastAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                        lastAnimation.setDuration(100);
                                        ivStar.startAnimation(lastAnimation);

                                        lastAnimation.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationStart(Animation animation) {

                                            }

                                            @Override
                                            public void onAnimationEnd(Animation animation) {

                                                // The favorite request is sent only after all three
                                                // animation steps have finished.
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
            });
        }
    }

    /**
     * Creates a fresh input dialog on each call and keeps it in dialogFragment, whose visibility
     * gates the comment events. Reply mode also passes replyName.
     */
    @UiThread
    void showInputDialog(boolean isReply) {

        if (getActivity() != null) {
            dialogFragment = new InputDialogFragment();
            Bundle bundle = new Bundle();

            if (isReply) {
                bundle.putSerializable("InputDialogFragment.DIALOG_TYPE", InputDialogFragment.DialogType.ReplyComment);
                bundle.putSerializable("InputDialogFragment.REPLY_NAME", replyName);
            } else {
                bundle.putSerializable("InputDialogFragment.DIALOG_TYPE", InputDialogFragment.DialogType.WriteComment);
            }

            dialogFragment.setArguments(bundle);
            // Shown through the activity's platform FragmentManager under a fixed tag.
            dialogFragment.show(getActivity().getFragmentManager(), "InputDialog");
        }
    }

    /**
     * The UI is updated only after the server accepts the like. On failure the message is toasted
     * and article is left unchanged.
     */
    @Background
    void addLike(int articleId) {
        AccountApi accountApi = new AccountApi();

        try {
            accountApi.likeArticle(articleId);
            UpdateAddLike();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Adds one to the local like count and marks article as liked, so the footer and the onDestroy
     * broadcast agree without a refetch.
     */
    @UiThread
    void UpdateAddLike() {

        if (getActivity() != null) {
            article.setLikes(article.getLikes() + 1);
            article.setHasLiked(true);
            ivLike.setImageResource(R.mipmap.icon_like_blue_v2);
            tvLike.setTextColor(getResources().getColor(R.color.common));
            tvLike.setText(String.valueOf(article.getLikes()));
        }
    }

    /**
     * The UI is updated only after the server accepts the removal. On failure the message is
     * toasted.
     */
    @Background
    void deleteLike(int articleId) {
        AccountApi accountApi = new AccountApi();

        try {
            accountApi.removeLikeArticle(articleId);
            UpdateDeleteLike();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }

    }

    /**
     * Takes one off the local count. For example, 1 like becomes 0, so the label text is shown in
     * place of a number.
     */
    @UiThread
    void UpdateDeleteLike() {
        if (getActivity() != null) {
            article.setLikes(article.getLikes() - 1);
            article.setHasLiked(false);
            ivLike.setImageResource(R.mipmap.icon_like_gray_v2);
            tvLike.setTextColor(getResources().getColor(R.color.text_gray));
            if (article.getLikes() > 0) {
                tvLike.setText(String.valueOf(article.getLikes()));
            } else {
                tvLike.setText(getString(R.string.txt_like));
            }
        }
    }

    /**
     * The UI is updated only after the server accepts the favorite. On failure the message is
     * toasted.
     */
    @Background
    void addStar(int articleId) {
        AccountApi accountApi = new AccountApi();
        try {

            accountApi.favoriteArticle(articleId);
            UpdateAddStar();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Adds one to the local favorite count and marks article as favorited.
     */
    @UiThread
    void UpdateAddStar() {

        if (getActivity() != null) {
            article.setFavorites(article.getFavorites() + 1);
            article.setHasFavorited(true);
            ivStar.setImageResource(R.mipmap.icon_star_blue_v2);
            tvStar.setTextColor(getResources().getColor(R.color.common));
            tvStar.setText(String.valueOf(article.getFavorites()));
        }
    }

    /**
     * The UI is updated only after the server accepts the removal. On failure the message is
     * toasted.
     */
    @Background
    void deleteStar(int articleId) {
        AccountApi accountApi = new AccountApi();

        try {
            accountApi.removeFavoriteArticle(articleId);
            UpdateDeleteStar();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }

    }

    /**
     * Takes one off the local count. At 0 or below it shows the favorite label instead of a
     * number.
     */
    @UiThread
    void UpdateDeleteStar() {
        if (getActivity() != null) {

            article.setFavorites(article.getFavorites() - 1);
            article.setHasFavorited(false);
            ivStar.setImageResource(R.mipmap.icon_star_gray_v2);
            tvStar.setTextColor(getResources().getColor(R.color.text_gray));
            if (article.getFavorites() > 0) {
                tvStar.setText(String.valueOf(article.getFavorites()));
            } else {
                tvStar.setText(getString(R.string.txt_favorite));
            }
        }
    }


    /**
     * The edit entry of the owner menu, second in listenerList.
     */
    private View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            editArticle();
        }
    };

    /**
     * Sends the whole article to the edit fragment as Gson JSON, with flags that mark an edit of
     * an existing published article. It is started for a result with request code 17.
     */
    void editArticle() {
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", ArticleEditFragment_.class.getName());
        intent.putExtra("ArticleEditFragment.article", JsonUtil.getGson().toJson(article));
        intent.putExtra("ArticleEditFragment.is_publish_article", true);
        intent.putExtra("ArticleEditFragment.is_updated", true);
        intent.putExtra("ArticleEditFragment.IS_EDIT_OLD", true);

        startActivityForResult(intent, 17);
    }

    /**
     * The share entry of the owner menu, first in listenerList.
     */
    private View.OnClickListener shareListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showShareDialog();
        }
    };

    /**
     * The delete entry of the owner menu, third in listenerList.
     */
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            deleteArticleOnClick();
        }
    };

    /**
     * Only confirm index 1 continues. The loading dialog is shown on the UI thread before the
     * background delete, and deleteArticle hides it in its finally block.
     */
    void deleteArticleOnClick() {
        DialogWrapper.confirm(getActivity(), R.string.e_msg_delete_or_not, new DialogWrapper.OnClickListener() {
            @Override
            public void onClick(int index) {

                if (index == 1) {
                    LoadingDialog.showDialog(getActivity());
                    deleteArticle();
                }
            }
        });
    }

    /**
     * Deletes by the fetched article's id. On success it toasts and closes the screen; on failure
     * it only toasts and the screen stays open.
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
     * Asks listeners to refresh their article lists, passing no object, and then closes this
     * screen.
     */
    @UiThread
    void finishCurrentPage() {

        if (getActivity() != null) {
            EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_REFRESH_LIST, null));
            finish();
        }
    }

    /**
     * Sends the typed text for this articleId. The reply target is attached only for a reply with
     * a positive commentID, and a top-level comment never carries one.
     */
    @Background
    void postComment(String content, boolean isReply) {

        LoadingDialog.showDialog(getActivity());

        ArticleApi articleApi = new ArticleApi();

        PostCommentBody postCommentBody = new PostCommentBody();
        postCommentBody.setArticleId(articleId);

        if (isReply && commentID > 0) {
            postCommentBody.setCommentId(commentID);
        }

        postCommentBody.setContent(content);

        try {
            articleApi.postComment(postCommentBody);
            // On success it shows a fixed success toast, starts a fresh page-0 comment load, and
            // separately dismisses the dialog and scrolls to the comments.
            DialogWrapper.toast("评论成功");
            loadCommentData(false);
            updateCommentView();

        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // The loading dialog is hidden whether the post succeeded or failed.
            LoadingDialog.hideDialog();
        }
    }

    /**
     * Closes the input dialog that sent the comment and scrolls to list position 1, 44dp below the
     * top.
     */
    @UiThread
    void updateCommentView() {

        if (getActivity() != null) {
            dialogFragment.dismiss();
            getLinearLayoutManager().scrollToPositionWithOffset(1, ViewUtils.convertDpToPixelInt(getActivity(), 44));
        }
    }

    /**
     * Likes the comment at adapter position pos. After the server accepts, that item's flag and
     * count are changed in place and a redraw is queued on the UI thread.
     */
    @Background
    void likeComment(int pos) {

        AccountApi accountApi = new AccountApi();

        try {
            accountApi.likeComment(adapter.getItem(pos).getCommentId());
            adapter.getItem(pos).setHasLiked(true);
            adapter.getItem(pos).setLikes(adapter.getItem(pos).getLikes() + 1);

            updateAdapter();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }


    /**
     * Removes the like from the comment at adapter position pos. After the server accepts, the
     * flag is cleared and the count lowered by one before the redraw.
     */
    @Background
    void DeleteLikeComment(int pos) {
        AccountApi accountApi = new AccountApi();

        try {
            accountApi.removeLikeComment(adapter.getItem(pos).getCommentId());

            adapter.getItem(pos).setHasLiked(false);
            adapter.getItem(pos).setLikes(adapter.getItem(pos).getLikes() - 1);

            updateAdapter();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Redraws every row, since the changed item's position is not passed along.
     */
    @UiThread
    void updateAdapter() {
        if (getActivity() != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Tapping a comment row makes it the reply target and opens the input dialog in reply mode.
     * The position is used directly as the adapter index.
     */
    @Override
    protected void onItemClick(View clickedView, int position) {
        super.onItemClick(clickedView, position);

        // Both values stay set until the next row tap.
        replyName = adapter.getItem(position).getUserName();
        commentID = adapter.getItem(position).getCommentId();

        showInputDialog(true);
    }

    /**
     * Shows the share view in a bottom sheet that closes when the view reports a dismiss.
     */
    @UiThread
    void showShareDialog() {

        if (getActivity() != null) {

            final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
            SocialShareView socialShareView = SocialShareView_.build(getActivity());
            socialShareView.setActivity(getActivity());
            socialShareView.setBottomDismissListener(new SocialShareView.BottomDismissListener() {
                @Override
                public void onDismiss() {
                    dialog.dismiss();
                }
            });

            // The share host is read from the configuration for the current environment. For
            // example, article 42 shared by a user with sales id 7 gives host +
            // "/community/article/detail/42?salesId=7".
            String env = CyvaToApplication_.currentEnvironment;
            String shareUrl = CyvaToConfiguration_.getInstance_(getActivity()).getShareConfig(env).get("host");
            shareUrl += "/community/article/detail/" + article.getArticleId() + "?salesId=" + UserManager.getInstance().getProfile().getSalesId();

            // Both texts are filled from article title and author name. title is passed twice to
            // setShareContent, after the summary and the desc text.
            String title = getString(R.string.share_article_detail_link_weixin, article.getTitle(), article.getSalesName());
            String desc = getString(R.string.share_article_detail_link_weibo, article.getTitle(), article.getSalesName());

            socialShareView.setShareContent(article.getSummary(), title, desc, title, shareUrl,
                    new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo)));


            dialog.setContentView(socialShareView);

            // BottomSheetDialog wraps the content in its own container, so the behavior is taken
            // from the share view's parent. This works only after setContentView.
            View parent = (View) socialShareView.getParent();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
            // The peek height is in pixels.
            behavior.setPeekHeight(900);

            dialog.show();
        }
    }
}
