/*
 * Shows the current user's favorited articles as a paged list, ten per request, and keeps the rows
 * in step with actions taken here and on other screens. List loads run on a background thread and
 * hand their result to loadDataEnd on the UI thread, which either replaces or extends the adapter.
 * Like, favorite and delete requests also run in the background, change the adapter's item and
 * then ask the UI thread to redraw. EventBus events update one row, reload the list or swap in a
 * changed article; registration happens in initViews and is undone in onDestroy.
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

@EFragment
public class ArticleStarFragment extends ListFragment implements AdapterInterface {

    /**
     * Created in initViews; every event handler and button callback reads rows from it, so those
     * paths assume initViews has run.
     */
    ArticleAdapter articleAdapter;

    private List<ArticleV2> articleList = new ArrayList<>();

    /**
     * Host activity captured in initViews, used for the adapter and for the delete confirmation
     * and loading dialogs.
     */
    private Context mContext;

    @Override
    public String getTitle() {
        return CyvaToApplication_.getInstance().getContext().getString(R.string.txt_star);
    }

    /**
     * Boolean extra read from the host activity's intent; when it is absent or false the toolbar
     * is hidden.
     */
    public static final String IS_SHOW_TOOLBAR = "ArticleStarFragment.is_show_toolbar";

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
        // The check keeps a repeated initViews call from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        articleAdapter = new ArticleAdapter(mContext);

        setAdapter(articleAdapter);

        initCacheData();

        // Fetches the first page (offset 0) in the background; refresh and paging are enabled
        // right after, before that fetch has finished.
        loadData(false);

        enableRefresh();

        enableLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Row index last announced by an ARTICLE_POSITION_STAR event; ARTICLE_UPDATE_COMMENT_STAR
     * writes to this row, so the position event must arrive first or row 0 is updated.
     */
    private int pos = 0;

    public void initCacheData() {

    }

    public void onEventMainThread(EventBusType event) {
        switch (event.getId()) {
            case EventBusType.ARTICLE_POSITION_STAR:
                // The event object is a boxed row index; the cast unboxes it and throws
                // ClassCastException if it is not an Integer.
                pos = (int) event.getObj(); //当前文章所在的位置
                break;
            case EventBusType.ARTICLE_UPDATE_COMMENT_STAR:
                // The event object is the new comment count, which CommentListFragment posts when
                // its activity's tab position is 2.
                articleAdapter.getItem(pos).setComments((Integer) event.getObj());
                articleAdapter.notifyDataSetChanged();
                break;
            case EventBusType.ARTICLE_REFRESH_LIST:
                scrollToTop();
                onRefresh();
                break;
            case EventBusType.ARTICLE_LIST_REFRESH:
                // Replaces the first row whose article id matches the event's article; if none
                // matches, the rows stay as they are but are still redrawn.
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


    @Background
    void loadData(boolean isMoreLoading) {
        ArticleApi articleApi = new ArticleApi();
        try {
            // Offset is page times ten: a refresh asks from offset 0, and a load-more with
            // getCurrentPage() at 3 asks for 10 rows from offset 30. The result is passed to
            // loadDataEnd, which runs on the UI thread.
            articleList = articleApi.listFavoriteArticlesV2(null, 10, (isMoreLoading ? getCurrentPage().intValue() : 0) * 10);
            loadDataEnd(articleList, isMoreLoading);
        } catch (ApiException e) {
            // On failure the server's message is toasted and articleList keeps the value it had
            // before this call.
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // Runs after success or failure; ListFragment is told whether articleList is non-null
            // at this point.
            endLoading(articleList != null, isMoreLoading);
        }
    }


    @Background
    void deleteArticle(int articleId) {
        ArticleApi articleApi = new ArticleApi();
        try {
            articleApi.deleteArticle(articleId);
            // On success a toast is shown and the list is loaded again from the first page.
            DialogWrapper.toast(R.string.e_msg_delete_successfully);
            loadData(false);
        } catch (ApiException e) {
            e.printStackTrace();
            DialogWrapper.toast(e.getErrorModelMessage());
        } finally {
            // Hides the loading dialog that onItemLongClick opened before calling this, whether or
            // not the delete succeeded.
            LoadingDialog.hideDialog();
        }
    }

    @UiThread
    void loadDataEnd(List<ArticleV2> response, boolean isMoreLoading) {
        // loadDataEnd runs later on the UI thread; if the fragment has been detached by then, the
        // page is dropped.
        if (getActivity() == null) {
            return;
        }
        // An empty page during load-more means the end was reached, so further paging is switched
        // off. An empty first page leaves paging enabled. A refresh replaces the list and any other
        // page is appended.
        if (isMoreLoading && response.size() == 0) {
            disableLoadMore();
        } else if (isMoreLoading) {
            articleAdapter.insert(response);
        } else {
            articleAdapter.refresh(response);
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        loadData(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        loadData(true);
    }

    @Override
    protected void onItemClick(View clickedView, int position) {
    }

    @Override
    protected boolean onItemLongClick(View clickedItemView, final int position) {

        // Deletion is offered only on articles whose sales id equals the signed-in user's; other
        // rows just go on to the base long-click handling.
        if (articleAdapter.getItem(position).getSalesId().equals(UserManager.getInstance().getProfile().getSalesId())) {
            DialogWrapper.confirm(mContext, R.string.e_msg_delete_or_not, new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int which) {
                    // which == 1 is taken as the confirming button; the loading dialog opened here
                    // is closed by deleteArticle's finally block. The row is read again at this
                    // position when the user confirms.
                    if (which == 1) {
                        LoadingDialog.showDialog(mContext);
                        deleteArticle(articleAdapter.getItem(position).getArticleId());
                    }
                }
            });
        }

        return super.onItemLongClick(clickedItemView, position);
    }

    /**
     * The four button callbacks from the adapter go straight to background requests that change
     * the row at the given position.
     */
    @Override
    public void onAddLikeButtonPress(int articleID, int position) {
        addLike(articleID, position);
    }

    @Override
    public void onDeleteLikeButtonPress(int articleID, int position) {
        deleteLike(articleID, position);
    }

    @Override
    public void onStarButtonPress(int articleID, int position) {
        addStar(articleID, position);
    }

    @Override
    public void onDeleteStarButtonPress(int articleID, int position) {
        deleteStar(articleID, position);
    }

    @UiThread
    void updateAdapter() {
        // Skips the redraw once the fragment is detached.
        if (getActivity() != null)
            articleAdapter.notifyDataSetChanged();
    }

    @Background
    void addLike(int articleId, int position) {
        AccountApi api = new AccountApi();
        try {
            api.likeArticle(articleId);
            // Runs on the background thread: the item is changed only after the server accepted
            // the like, then the redraw is posted to the UI thread. The count is adjusted locally
            // by one rather than fetched again, e.g. 4 likes become 5.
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
            // Same pattern with one like less and the liked flag cleared; on an ApiException the
            // row is left unchanged and the server message is toasted.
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
            // The favorite count is raised locally by one, not fetched again from the server.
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
            // Removing a favorite lowers the count, but the row stays in this favorites list until
            // the next reload.
            articleAdapter.getItem(position).setFavorites(articleAdapter.getItem(position).getFavorites() - 1);
            articleAdapter.getItem(position).setHasFavorited(false);
            updateAdapter();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

}
