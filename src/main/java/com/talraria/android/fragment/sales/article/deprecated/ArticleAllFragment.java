/*
 * Shows a paged list of all articles from ArticleApi, ten per page, and lets the user like,
 * unlike, favourite, unfavourite and, for their own articles, delete them. initViews sets the
 * toolbar from an intent extra, registers for EventBus events, attaches an ArticleAdapter and
 * queues the first load. Network work runs in @Background methods that hand results to @UiThread
 * methods: loadData feeds loadDataEnd, and each like or favourite call patches an adapter item and
 * then calls updateAdapter. Pull-to-refresh, load-more, bus events and a successful delete all
 * route back into loadData.
 */
package com.talraria.android.fragment.sales.article.deprecated;

import android.content.Context;
import android.view.View;

import com.talraria.android.R;
import com.talraria.android.adapter.article.AdapterInterface;
import com.talraria.android.adapter.article.ArticleAdapter;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.api.ArticleApi;
import com.cyvato.spfs.client.model.ArticleV2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * Deprecated
 */
@EFragment
public class ArticleAllFragment extends ListFragment implements AdapterInterface {


    /**
     * Intent extra key read from the hosting activity's intent; when it is absent or false the
     * toolbar is hidden.
     */
    public static final String IS_SHOW_TOOLBAR = "ArticleAllFragment.is_show_toolbar";
    private ArticleAdapter articleAdapter;
    private Context mContext;
    /**
     * Holds the last page returned by loadData; it starts as an empty list so the non-null test in
     * loadData's finally block has a list to check before any load.
     */
    private List<ArticleV2> arrayList = new ArrayList<>();

    @Override
    public String getTitle() {
        return CyvaToApplication_.getInstance().getContext().getString(R.string.txt_whole);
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
        // initViews runs again whenever the view is rebuilt, so registration is guarded, since
        // EventBus treats registering the same subscriber twice as an error.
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
        // Pairs with the guarded register in initViews so the bus stops delivering to this
        // fragment once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus delivers to methods with this name on the main thread, so the adapter can be
     * changed directly. Publish and list-refresh events both scroll to the top and reload the
     * first page.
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
            case EventBusType.ARTICLE_LIST_REFRESH:
                // Swaps in the updated copy for the first adapter item with an equal article id;
                // if none matches, nothing is replaced and the list is only redrawn.
                ArticleV2 article = (ArticleV2) event.getObj();
                for (int i = 0; i < articleAdapter.getAdapterItemCount(); i++) {
                    if (articleAdapter.getItem(i).getArticleId().equals(article.getArticleId())) {
                        articleAdapter.setItem(i, article);
                        break;
                    }
                }
                articleAdapter.notifyDataSetChanged();
                break;
            default:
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
            // Pages are ten rows; a refresh always starts at offset 0, while load-more skips
            // getCurrentPage() pages, so a current page of 2 gives offset 20.
            int offset = (nextPage ? getCurrentPage() : 0) * row;
            arrayList = articleApi.listArticlesV2(null, null, row, offset);
            loadDataEnd(arrayList, nextPage);

        } catch (ApiException e) {
            // On failure the server's error message is toasted and loadDataEnd is not called, so
            // the adapter keeps its current items.
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // endLoading runs whether the request succeeded or threw, so the refresh or load-more
            // indicator is closed either way.
            endLoading(arrayList != null, nextPage);

        }
    }

    /**
     * 删除文章
     */
    @Background
    void deleteArticle(int articleId) {
        ArticleApi articleApi = new ArticleApi();
        try {
            // The success toast and the reload of the first page happen only if the server delete
            // returns without an ApiException.
            articleApi.deleteArticle(articleId);
            DialogWrapper.toast(R.string.e_msg_delete_successfully);
            loadData(false);
        } catch (ApiException e) {
            e.printStackTrace();
            DialogWrapper.toast(e.getErrorModelMessage());
        } finally {
            // Hides the loading dialog that onItemLongClick shows before calling this method, on
            // success and failure alike.
            LoadingDialog.hideDialog();
        }
    }

    /**
     * 在此自定义加载数据完毕后的使用
     */
    @UiThread
    void loadDataEnd(List<ArticleV2> arraylist, boolean nextPage) {
        // Results can arrive after the fragment has left its activity; returning early then keeps
        // the adapter untouched.
        if (getActivity() == null) return;
        // A refresh replaces the list and a load-more page is appended. Only a load-more that
        // returns an empty page turns load-more off. A short but non-empty page leaves it on, and
        // a refresh never turns it off here.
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
        // The base handler runs first, then page one is reloaded; the bus handler also calls this
        // method directly.
        super.onRefresh();
        loadData(false);
    }

    @Override
    protected void onLoadMore() {
        // Load-more asks for the next page, whose offset loadData derives from getCurrentPage().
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
        // Only the author's own articles can be deleted: the confirm dialog appears only when the
        // item's salesId equals the signed-in profile's salesId, and the base handler's result is
        // returned in every case.
        if (articleAdapter.getItem(position).getSalesId().equals(UserManager.getInstance().getProfile().getSalesId())) {
            DialogWrapper.confirm(mContext, R.string.e_msg_delete_or_not, new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int which) {
                    // Only a choice of 1 deletes; the loading dialog shown here stays up until
                    // deleteArticle's finally block hides it.
                    if (which == 1) {
                        LoadingDialog.showDialog(mContext);
                        // The item is looked up by position when the dialog is answered, not when
                        // it was opened.
                        deleteArticle(articleAdapter.getItem(position).getArticleId());
                    }
                }
            });
        }

        return super.onItemLongClick(clickedItemView, position);
    }

    /**
     * The four AdapterInterface callbacks only forward to the matching background call, passing
     * the row position so the result can be written back to that item.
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
     * Runs on the UI thread so the background like and favourite calls can redraw the list after
     * changing an item.
     */
    @UiThread
    void updateAdapter() {
        articleAdapter.notifyDataSetChanged();
    }

    @Background
    void addLike(int articleId, int position) {
        AccountApi api = new AccountApi();
        try {
            // The local count and flag change only after the server accepts the like; on an
            // ApiException the item is unchanged. A count of 4 becomes 5 with hasLiked set to
            // true.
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
            // Mirrors addLike: after removeLikeArticle succeeds, 5 likes become 4 and hasLiked
            // becomes false.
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
            // Same pattern for favourites: the count rises by one and hasFavorited is set only
            // after favoriteArticle succeeds.
            api.favoriteArticle(articleId);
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
