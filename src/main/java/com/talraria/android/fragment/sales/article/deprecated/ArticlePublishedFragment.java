/*
 * Shows a paged list of articles with PUBLISHED status from listSalesArticlesV2, ten per page,
 * with like, favourite and delete actions on each item. initViews chooses the toolbar from an
 * intent extra, registers with EventBus and queues the first load, and onDestroy unregisters.
 * Background methods fetch or change data and hand off to UI-thread methods: loadData feeds
 * loadDataEnd, and the like and favourite calls patch an adapter item before updateAdapter
 * redraws. Bus events reload the list, replace one article, or set a comment count at the position
 * stored by an earlier event.
 */
package com.talraria.android.fragment.sales.article.deprecated;

import android.content.Context;
import android.view.View;

import com.talraria.android.R;
import com.talraria.android.adapter.article.AdapterInterface;
import com.talraria.android.adapter.article.ArticleAdapter;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.api.ArticleApi;
import com.cyvato.spfs.client.model.ArticleBody;
import com.cyvato.spfs.client.model.ArticleV2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * Deprecated
 */
@EFragment
public class ArticlePublishedFragment extends ListFragment implements AdapterInterface {

    /**
     * Intent extra key read from the host activity's intent; when absent or false the toolbar is
     * hidden.
     */
    public static final String IS_SHOW_TOOLBAR = "ArticlePublishedFragment.is_show_toolbar";

    /**
     * Last page fetched by loadData; starts empty so the non-null flag passed to endLoading has a
     * list to test before any load.
     */
    private ArrayList<ArticleV2> articleList = new ArrayList<>();
    /**
     * Adapter position set by ARTICLE_POSITION_PUBLISHED and used by
     * ARTICLE_UPDATE_COMMENT_PUBLISHED; it starts at 0, so a comment update before any position
     * event writes to the first item.
     */
    private int pos = 0;
    private Context mContext;
    ArticleAdapter articleAdapter;

    @Override
    public String getTitle() {
        return CyvaToApplication_.getInstance().getContext().getString(R.string.txt_has_sent);
    }

    @AfterViews
    void initViews() {
        mContext = getActivity();
        boolean isShowToolbar = getActivity().getIntent().getBooleanExtra(IS_SHOW_TOOLBAR, false);
        if (isShowToolbar) {
            getToolbar().initDefaultLeft(getActivity());
            getToolbar().initCenter(getString(R.string.txt_opinion), null);
        } else {
            getToolbar().setVisibility(View.GONE);
        }
        // Guarded because initViews runs again when the view is rebuilt, and registering the same
        // subscriber twice is an error in EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        articleAdapter = new ArticleAdapter(mContext);
        setAdapter(articleAdapter);

        initCacheData();

        /**
         * 下拉刷新
         */
        loadData(false);
        enableRefresh();
        enableLoadMore();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initViews so the bus stops delivering to this fragment once
        // it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The onEventMainThread name makes EventBus deliver these events on the main thread, so the
     * adapter can be changed directly.
     */
    public void onEventMainThread(EventBusType event) {
        switch (event.getId()) {
            case EventBusType.ARTICLE_PUBLISHED:
                scrollToTop();
                onRefresh();
                break;
            case EventBusType.ARTICLE_REFRESH_LIST:
                scrollToTop();
                onRefresh();
                break;
            case EventBusType.ARTICLE_UPDATE_COMMENT_PUBLISHED:
                // Sets the comment count, sent as an Integer, on the item at pos; the position
                // event must come first for the right row to change.
                articleAdapter.getItem(pos).setComments(((Integer) event.getObj()));
                articleAdapter.notifyDataSetChanged();
                break;
            case EventBusType.ARTICLE_POSITION_PUBLISHED:
                // Only records the position; nothing is redrawn until the matching comment event
                // arrives.
                pos = (int) event.getObj();
                break;
            case EventBusType.ARTICLE_LIST_REFRESH:
                // Replaces the first item whose article id equals the event's article; when none
                // match, the list is only redrawn.
                ArticleV2 article = (ArticleV2) event.getObj();
                for (int i = 0; i < articleAdapter.getAdapterItemCount(); i++) {
                    if (articleAdapter.getItem(i).getArticleId().equals(article.getArticleId())) {
                        articleAdapter.setItem(i, article);
                        break;
                    }
                }
                articleAdapter.notifyDataSetChanged();
                break;
        }
    }

    public void initCacheData() {
    }

    /**
     * 读取数据
     *
     * @param nextPage true如果是刷新更多
     */
    @Background
    void loadData(boolean nextPage) {
        ArticleApi articleApi = new ArticleApi();
        try {
            int row = 10;
            // Ten rows per page: a refresh starts at offset 0 and load-more at getCurrentPage()
            // times ten, so page 1 gives offset 10.
            int offset = (nextPage ? getCurrentPage() : 0) * row;
            // Asks only for articles with PUBLISHED status, in any category. The cast requires the
            // API to return an ArrayList.
            articleList = (ArrayList<ArticleV2>) articleApi.listSalesArticlesV2(String.valueOf(ArticleBody.StatusEnum.PUBLISHED), null, row, offset);
            loadDataEnd(articleList, nextPage);
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // Runs after success or failure, closing whichever loading indicator this request
            // opened.
            endLoading((articleList != null), nextPage);
        }
    }

    /**
     * 删除文章
     */
    @Background
    void deleteArticle(int articleId) {
        ArticleApi articleApi = new ArticleApi();
        try {
            // The toast and reload run only when the server delete succeeds; the ApiException path
            // toasts the server's message instead.
            articleApi.deleteArticle(articleId);
            DialogWrapper.toast(R.string.e_msg_delete_successfully);
            loadData(false);
        } catch (ApiException e) {
            e.printStackTrace();
            DialogWrapper.toast(e.getErrorModelMessage());
        } finally {
            // Hides the dialog that onItemLongClick shows before calling this method, on every
            // outcome.
            LoadingDialog.hideDialog();
        }
    }

    /**
     * 在此自定义加载数据完毕后的使用
     */
    @UiThread
    void loadDataEnd(ArrayList<ArticleV2> arraylist, boolean nextPage) {
        // Returns early when the fragment has lost its activity, since the result may arrive after
        // it is gone.
        if (getActivity() == null) return;
        // A refresh replaces the list and a load-more page is appended. Only an empty load-more
        // page turns load-more off; a refresh never does.
        if (nextPage) {
            if (arraylist.size() == 0) {
                disableLoadMore();
            } else {
                articleAdapter.insert(arraylist);
            }
        } else {
            articleAdapter.refresh(arraylist);
        }
    }

    @Override
    protected void onRefresh() {
        // The bus handler also calls this after scrollToTop, so those events reload page one the
        // same way a pull does.
        super.onRefresh();
        loadData(false);
    }

    @Override
    protected void onLoadMore() {
        // Load-more relies on getCurrentPage() inside loadData to choose the offset.
        super.onLoadMore();
        loadData(true);
    }

    @Override
    protected void onItemClick(View clickedView, final int position) {

    }

    /**
     * 删除文章
     */
    @Override
    protected boolean onItemLongClick(View clickedItemView, final int position) {
        // Any item may be deleted here; no ownership check comes before the confirm dialog.
        DialogWrapper.confirm(mContext, R.string.e_msg_delete_or_not, new DialogWrapper.OnClickListener() {
            @Override
            public void onClick(int which) {
                // Only a choice of 1 deletes; the loading dialog stays up until deleteArticle's
                // finally block hides it.
                if (which == 1) {
                    LoadingDialog.showDialog(mContext);
                    deleteArticle(articleAdapter.getItem(position).getArticleId());
                }
            }
        });
        // The base handler's result is returned whether or not the dialog was answered.
        return super.onItemLongClick(clickedItemView, position);
    }

    /**
     * AdapterInterface callbacks from the adapter's buttons; each forwards the article id and row
     * position to a background call.
     */
    @Override
    public void onAddLikeButtonPress(int articleId, int position) {
        addLike(articleId, position);
    }

    @Override
    public void onDeleteLikeButtonPress(int articleId, int position) {
        deleteLike(articleId, position);
    }

    @Override
    public void onStarButtonPress(int articleId, int position) {
        addStar(articleId, position);
    }

    @Override
    public void onDeleteStarButtonPress(int articleId, int position) {
        deleteStar(articleId, position);
    }

    /**
     * Lets the background like and favourite calls redraw the list on the UI thread after editing
     * an item.
     */
    @UiThread
    void updateAdapter() {
        articleAdapter.notifyDataSetChanged();
    }

    @Background
    void addLike(int articleId, int position) {
        AccountApi api = new AccountApi();
        try {
            // Local state changes only after likeArticle succeeds: 7 likes become 8 and hasLiked
            // is set; on an ApiException the item is left alone.
            api.likeArticle(articleId);
            articleAdapter.getItem(position).setLikes(articleAdapter.getItem(position).getLikes() + 1);
            articleAdapter.getItem(position).setHasLiked(true);
            updateAdapter();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @Background
    void deleteLike(int articleId, int position) {
        AccountApi api = new AccountApi();
        try {
            api.removeLikeArticle(articleId);
            // After removeLikeArticle succeeds the like count drops by one and hasLiked is
            // cleared.
            articleAdapter.getItem(position).setLikes(articleAdapter.getItem(position).getLikes() - 1);
            articleAdapter.getItem(position).setHasLiked(false);
            updateAdapter();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @Background
    void addStar(int articleId, int position) {
        AccountApi api = new AccountApi();
        try {
            api.favoriteArticle(articleId);
            // After favoriteArticle succeeds the favourite count rises by one and hasFavorited is
            // set.
            articleAdapter.getItem(position).setFavorites(articleAdapter.getItem(position).getFavorites() + 1);
            articleAdapter.getItem(position).setHasFavorited(true);
            updateAdapter();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @Background
    void deleteStar(int articleId, int position) {
        AccountApi api = new AccountApi();
        try {
            api.removeFavoriteArticle(articleId);
            // After removeFavoriteArticle succeeds the favourite count drops by one and
            // hasFavorited is cleared.
            articleAdapter.getItem(position).setFavorites(articleAdapter.getItem(position).getFavorites() - 1);
            articleAdapter.getItem(position).setHasFavorited(false);
            updateAdapter();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }
}
