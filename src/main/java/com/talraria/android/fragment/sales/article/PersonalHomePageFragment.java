/*
 * Shows one user's activity feed as a paged list under a header with their name, avatar and tags,
 * and records a view of that user's business card. loadData fetches 20 items per page on a
 * background thread, anchored to a timestamp fixed at each refresh. loadDataEnd then fills the
 * header and either replaces or extends the adapter on the UI thread. Like and favorite toggles
 * arrive as EventBus events carrying an adapter position; they are sent to the API in the
 * background, the item's counts are adjusted and the list is redrawn. The toolbar fades from
 * transparent to white as the list scrolls.
 */
package com.talraria.android.fragment.sales.article;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.ImageUtil;
import com.talraria.android.R;
import com.talraria.android.activity.sales.account.AvatarImageActivity_;
import com.talraria.android.adapter.article.PersonaHomePageAdapter;
import com.talraria.android.fragment.base.NormalListFragment;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.EventBusType;
import com.talraria.android.utils.CustomerUtil;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.marshalchen.ultimaterecyclerview.ObservableScrollState;
import com.marshalchen.ultimaterecyclerview.ObservableScrollViewCallbacks;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.Activity;
import com.cyvato.spfs.client.model.UserActivities;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class PersonalHomePageFragment extends NormalListFragment {
    /**
     * Intent extra key for the viewed user's id. Every read falls back to 0 when the extra is
     * absent.
     */
    public static final String USER_ID = "PersonalHomePageFragment.USER_ID";
    /**
     * Latest response, replaced on every load. The header and the avatar click handler read it,
     * and it is null until the first load succeeds.
     */
    private UserActivities activities;
    /**
     * Fixed when a refresh starts and reused by later load-more requests, so all pages are read
     * from the same point in time.
     */
    private Long timestamp;
    private PersonaHomePageAdapter adapter;
    private TextView tvUserName;
    private CircleImageView civAvatar;
    private LinearLayout llTagView;
    /**
     * Only the first load shows the blocking dialog; it is cleared once that attempt ends, whether
     * or not it succeeded.
     */
    private boolean showLoading = true;

    @AfterViews
    void initViews() {
        initToolbar();
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        adapter = new PersonaHomePageAdapter(getActivity());
        setAdapter(adapter);
        // The header has to exist before loadDataEnd runs, because that method writes into
        // tvUserName, civAvatar and llTagView.
        addHeaderView();
        loadData(false);
        updateView();
        enableLoadMore();
        enableRefresh();
    }

    /**
     * The event object is turned into an adapter position through toString and Integer.valueOf, so
     * a non-numeric object throws NumberFormatException.
     */
    public void onEventMainThread(EventBusType event) {
        switch (event.getId()) {
            case EventBusType.ARTICLE_PERSONAL_HOME_ADD_LIKE:
                addLike(Integer.valueOf(event.getObj().toString()));
                break;
            case EventBusType.ARTICLE_PERSONAL_HOME_DELETE_LIKE:
                deleteLike(Integer.valueOf(event.getObj().toString()));
                break;
            case EventBusType.ARTICLE_PERSONAL_HOME_ADD_STAR:
                addStar(Integer.valueOf(event.getObj().toString()));
                break;
            case EventBusType.ARTICLE_PERSONAL_HOME_DELETE_STAR:
                deleteStar(Integer.valueOf(event.getObj().toString()));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * The offset is getCurrentPage() * 20 for load-more and 0 for a refresh; a current page of 2
     * asks for items 40 to 59.
     */
    @Background
    void loadData(boolean isLoadMore) {
        if (showLoading)
            LoadingDialog.showDialog(getActivity());
        AccountApi accountApi = new AccountApi();
        boolean success = false;
        try {
            if (!isLoadMore)
                timestamp = System.currentTimeMillis();
            activities = accountApi.getActivitiesV2(getActivity().getIntent().getIntExtra(USER_ID, 0), timestamp, isLoadMore ? getCurrentPage() * 20 : 0, 20,null);
            success = true;
            // success is set before loadDataEnd is queued to the UI thread, so endLoading reports
            // success even before the list has been updated.
            loadDataEnd(isLoadMore);
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            if (showLoading) {
                LoadingDialog.hideDialog();
                showLoading = false;
            }
            // Runs on both success and failure. Success means this request returned a result.
            endLoading(success, isLoadMore);
        }
    }

    /**
     * Records a view of the shown user's business card on initial load and on every refresh. A
     * failure only shows a toast.
     */
    @Background
    void updateView() {
        SalesApi salesApi = new SalesApi();
        try {
            salesApi.postViewBizCard(getActivity().getIntent().getIntExtra(USER_ID, 0));
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void loadDataEnd(boolean isLoadMore) {
        // Skips drawing if the fragment has been detached while the request ran.
        if (getActivity() == null)
            return;
        tvUserName.setText(activities.getName());
        ImageUtil.load(getActivity().getApplicationContext(), activities.getAvatar(), civAvatar);
        CustomerUtil.showTag(llTagView, activities.getIsInstitutionAuthed(), activities.getIsPlatformAuthed());
        // The header is rewritten on every load, load-more included. A refresh replaces the list,
        // while an empty load-more page turns load-more off instead of appending.
        if (!isLoadMore)
            adapter.refresh(activities);
        else {
            if (activities.getActivities().size() == 0) {
                disableLoadMore();
            } else {
                adapter.insert(activities);
            }
        }
    }

    @Override
    protected void onItemClick(View clickedView, int position) {
        super.onItemClick(clickedView, position);
        // LIKE and ARTICLE items open the article detail directly. Every other type opens it with
        // is_from_comment set to true.
        if (adapter.getItem(position).getType() == Activity.TypeEnum.LIKE || adapter.getItem(position).getType() == Activity.TypeEnum.ARTICLE) {
            Bundle bundle = new Bundle();
            bundle.putInt("article_id", adapter.getItem(position).getArticleId());
            openFragment(ArticleDetailFragment_.class, bundle);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("article_id", adapter.getItem(position).getArticleId());
        bundle.putBoolean("is_from_comment", true);
        openFragment(ArticleDetailFragment_.class, bundle);
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        // A pull-to-refresh reloads from offset 0 with a new timestamp and records the card view
        // again.
        loadData(false);
        updateView();
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        loadData(true);
    }

    private void addHeaderView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.header_view_personal_home_page, null);
        tvUserName = (TextView) view.findViewById(R.id.tvUserName);
        civAvatar = (CircleImageView) view.findViewById(R.id.civAvatar);
        llTagView = (LinearLayout) view.findViewById(R.id.llTagView);
        civAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until data has loaded. For another user's profile the viewer hides the
                // toolbar's right action and gets the avatar to show; for the signed-in user's own
                // profile no extras are passed.
                if (activities != null) {
                    Intent intent = new Intent(getActivity(), AvatarImageActivity_.class);
                    if (!activities.getUserId().equals(UserManager.getInstance().getProfile().getUserId())) {
                        intent.putExtra("AvatarImageActivity.SHOW_TOOLBAR_RIGHT", false);
                        intent.putExtra("AvatarImageActivity.USER_AVATAR", activities.getAvatar());
                    }
                    startActivity(intent);
                }
            }
        });
        addHeader(view);
    }

    private void initToolbar() {
        getToolbar().setBackgroundColor(getResources().getColor(R.color.transparency));
        getToolbar().initCenterTitle(getString(R.string.title_personal_home_page));
        getToolbar().initDefaultLeft(getActivity());
        getToolbar().setTitleMaxEms();
        setOnScrollViewListener(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // newAlpha is scrollY / 1.5 capped at 255, and is 0 at or above the top. For
                // example scrollY 300 gives 200 and scrollY 450 or more gives 255.
                int newAlpha = 0;
                if (scrollY > 0) {
                    newAlpha = (int) (scrollY / 1.5);
                    if (newAlpha >= 255)
                        newAlpha = 255;
                }
                // The background is white with the computed alpha, so at scrollY 0 it is fully
                // transparent.
                int newColor = Color.argb(newAlpha, 255, 255, 255);
                getToolbar().setBackgroundColor(newColor);
                // Past 123 the dark back icon, dark title, split line and the user's name are
                // used. For newAlpha 200: 200 - 150 = 50, 105 - 50 = 55, view alpha 1 - 55/122 ≈
                // 0.55; at 255 the result is 0 and the alpha is 1.
                if (newAlpha > 123) {
                    int changeAlpha = 150;
                    newAlpha = newAlpha - changeAlpha;
                    newAlpha = 105 - newAlpha;
                    getToolbar().setAlpha(1 - ((float) newAlpha) / 122.0F);
                    getToolbar().setIvBack(R.mipmap.nav_back);
                    getToolbar().setTitleTextColor(R.color.text_black);
                    getToolbar().setSplitLineVisible(true);
                    if (activities != null)
                        getToolbar().initCenterTitle(activities.getName());
                    else
                        getToolbar().initCenterTitle(getString(R.string.title_personal_home_page));
                } else {
                    // At or below 123 the white icons and the generic title are used. For newAlpha
                    // 0 the view alpha is 1, and for 100 it is about 0.19.
                    getToolbar().setAlpha(1 - (float) newAlpha / 123);
                    getToolbar().setIvBack(R.mipmap.nav_back_white);
                    getToolbar().setTitleTextColor(R.color.common_white);
                    getToolbar().setSplitLineVisible(false);
                    getToolbar().initCenterTitle(getString(R.string.title_personal_home_page));
                }
            }

            @Override
            public void onDownMotionEvent() {

            }

            @Override
            public void onUpOrCancelMotionEvent(ObservableScrollState observableScrollState) {

            }
        });
    }

    /**
     * The like and favorite handlers run on background threads, so the redraw is queued to the UI
     * thread.
     */
    @UiThread
    void updateAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * The like count and flag change only after the API call returns without an ApiException. On
     * failure the item is left unchanged and the error is shown as a toast.
     */
    @Background
    void addLike(int position) {
        AccountApi accountApi = new AccountApi();
        try {
            accountApi.likeArticle(adapter.getItem(position).getArticleId());
            adapter.getItem(position).setLikes(adapter.getItem(position).getLikes() + 1);
            adapter.getItem(position).setHasLiked(true);
            updateAdapter();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Mirrors addLike in reverse: the count drops by one and hasLiked is cleared only after the
     * server accepts the removal.
     */
    @Background
    void deleteLike(int position) {
        AccountApi accountApi = new AccountApi();
        try {
            accountApi.removeLikeArticle(adapter.getItem(position).getArticleId());
            adapter.getItem(position).setLikes(adapter.getItem(position).getLikes() - 1);
            adapter.getItem(position).setHasLiked(false);
            updateAdapter();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same flow as addLike, applied to the favorite count and the hasFavorite flag.
     */
    @Background
    void addStar(int position) {
        AccountApi accountApi = new AccountApi();
        try {
            accountApi.favoriteArticle(adapter.getItem(position).getArticleId());
            adapter.getItem(position).setFavorites(adapter.getItem(position).getFavorites() + 1);
            adapter.getItem(position).setHasFavorite(true);
            updateAdapter();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Mirrors addStar in reverse: the favorite count drops by one and the flag is cleared only
     * after the API call succeeds.
     */
    @Background
    void deleteStar(int position) {
        AccountApi accountApi = new AccountApi();
        try {
            accountApi.removeFavoriteArticle(adapter.getItem(position).getArticleId());
            adapter.getItem(position).setFavorites(adapter.getItem(position).getFavorites() - 1);
            adapter.getItem(position).setHasFavorite(false);
            updateAdapter();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }
}
