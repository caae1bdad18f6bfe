/*
 * Shows a paged list of articles for one category under one of three tabs (0 all, 1 published, 2
 * favorites), backed by a per-tab, per-category cache of the first page. initViews copies homeTab
 * into tab, starts a load, registers for EventBus events and shows any cached list, then enables
 * pull-to-refresh and load-more. loadData runs in the background, picks the API by tab, and hands
 * the result to loadDataEnd on the main thread, which either replaces the list and rewrites the
 * cache or appends a page. Events switch tabs, trigger reloads or patch one item in place, and a
 * long press lets the owner delete an article.
 */
package com.talraria.android.fragment.sales.article;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fleetlabs.library.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.talraria.android.R;
import com.talraria.android.adapter.article.ArticleAdapter;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.helper.CacheHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.UserManager;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.ArticleApi;
import com.cyvato.spfs.client.model.ArticleBodyV2;
import com.cyvato.spfs.client.model.ArticleContent;
import com.cyvato.spfs.client.model.ArticleDetail;
import com.cyvato.spfs.client.model.ArticleV2;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;

@EFragment
public class ArticleListFragment extends ListFragment {
    private Context mContext;
    @FragmentArg
    int homeTab = 0;
    @FragmentArg
    int articleCategory;

    private ArticleAdapter articleAdapter;
    private List<ArticleV2> articleList = new ArrayList<ArticleV2>();
    /**
     * Current tab, changed by the select events; loadData and the cache keys read it.
     */
    private int tab = 0;

    @AfterViews
    void initViews() {
        mContext = getActivity();
        getToolbar().setVisibility(View.GONE);

        articleAdapter = new ArticleAdapter(mContext);
        setAdapter(articleAdapter);
        tab = homeTab;

        // loadData only queues background work, so the cached list below is shown at once and the
        // network result replaces it when loadDataEnd runs.
        loadData(false);

        // Guarded so that a repeated initViews does not register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initCacheData();
        enableRefresh();
        enableLoadMore();
    }

    public void initCacheData() {
        // Cache key is the current tab plus category; when nothing is cached, the adapter keeps
        // whatever it showed before, for example the previous tab's items.
        String cache = CacheHelper.getArticleCache(tab, articleCategory);
        if (!StringUtil.isEmpty(cache)) {
            articleList = JsonUtil.getGson().fromJson(cache, new TypeToken<List<ArticleV2>>() {
            }.getType());
            articleAdapter.refresh(articleList);
        }
    }
    public void onEventMainThread(EventBusType eventId) {
        switch (eventId.getId()) {
            case EventBusType.ARTICLE_REFRESH_LIST:
                loadData(false);
                break;
            case EventBusType.ARTICLE_MODIFY:
                loadData(false);
                break;
            case EventBusType.ARTICLE_LIST_SELECT_ALL:
                // Each tab switch first shows that tab's cache, then fetches fresh data.
                tab = 0;
                initCacheData();
                loadData(false);
                break;
            case EventBusType.ARTICLE_LIST_SELECT_PUBLISHED:
                tab = 1;
                initCacheData();
                loadData(false);
                break;
            case EventBusType.ARTICLE_LIST_SELECT_FAV:
                tab = 2;
                initCacheData();
                loadData(false);
                break;
            case EventBusType.ARTICLE_DETAIL_UPDATE_LIST:
                // Only the first adapter item with the same id is patched; notifyDataSetChanged
                // runs even when nothing matched.
                final ArticleDetail article = (ArticleDetail) eventId.getObj();
                for (int i = 0; i < articleAdapter.getAdapterItemCount(); i++) {
                    if (articleAdapter.getItem(i).getArticleId().equals(article.getArticleId())) {
                        //Article Title
                        if (!article.getTitle().equals(articleAdapter.getItem(i).getTitle()))
                            articleAdapter.getItem(i).setTitle(article.getTitle());
                        //Article Content text
                        String content = articleAdapter.getItem(i).getContent();
                        // The first text block becomes the content. If there is none, content
                        // stays the item's current content.
                        for (ArticleContent articleContent : article.getContent()) {
                            if (articleContent.getType().equals("text")) {
                                content = articleContent.getContent();
                                break;
                            }
                        }
                        if (content != null && !content.equals(articleAdapter.getItem(i).getContent()))
                            articleAdapter.getItem(i).setContent(content);
                        //Article Content image
                        String image = "";
                        // The first image block supplies the thumbnail path.
                        for (ArticleContent articleContent : article.getContent()) {
                            if (articleContent.getType().equals("image")) {
                                image = articleContent.getPath();
                                break;
                            }
                        }
                        // A suffix is appended to the path, e.g. a/b.jpg becomes
                        // a/b.jpg-article.list; with no image block the item's image is cleared to
                        // empty.
                        if (image.length() > 0)
                            image += "-article.list";
                        if (!image.equals(articleAdapter.getItem(i).getImage()))
                            articleAdapter.getItem(i).setImage(image);
                        //Article likes count
                        if (!article.getLikes().equals(articleAdapter.getItem(i).getLikes()))
                            articleAdapter.getItem(i).setLikes(article.getLikes());
                        //Article favorites count
                        if (!article.getFavorites().equals(articleAdapter.getItem(i).getFavorites()))
                            articleAdapter.getItem(i).setFavorites(article.getFavorites());
                        //Article views count
                        if (!article.getViews().equals(articleAdapter.getItem(i).getViews()))
                            articleAdapter.getItem(i).setViews(article.getViews());
                        //Article comments count
                        if (!article.getComments().equals(articleAdapter.getItem(i).getComments()))
                            articleAdapter.getItem(i).setComments(article.getComments());
                        break;
                    }
                }
                articleAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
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
        // Only the id is passed; the detail fragment loads the rest itself.
        ArticleV2 data = articleAdapter.getItem(position);
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("article_id", data.getArticleId());
            openFragment(ArticleDetailFragment_.class, bundle);
        }
    }

    @Override
    protected boolean onItemLongClick(View clickedItemView, final int position) {
        // Only articles whose sales id matches the logged-in profile offer deletion; the long
        // click is passed to the superclass either way.
        if (articleAdapter.getItem(position).getSalesId().equals(UserManager.getInstance().getProfile().getSalesId())) {
            DialogWrapper.confirm(mContext, R.string.e_msg_delete_or_not, new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int which) {
                    // which equal to 1 counts as confirmation; the loading dialog shown here is
                    // hidden in deleteArticle's finally block.
                    if (which == 1) {
                        LoadingDialog.showDialog((Context) mContext);
                        deleteArticle(articleAdapter.getItem(position).getArticleId());
                    }
                }
            });
        }
        return super.onItemLongClick(clickedItemView, position);
    }

    @Background
    void loadData(boolean isMore) {
        ArticleApi articleApi = new ArticleApi();
        // The tab is snapshotted so that a result arriving after a tab switch is dropped instead
        // of shown under the wrong tab; endLoading still runs.
        int loadTab = tab;
        try {
            switch (loadTab) {
                case 0:
                    // Pages hold 10 items; load-more uses offset 10 times the current page (page 2
                    // gives 20), while refresh uses 0.
                    articleList = articleApi.listArticlesV2(articleCategory, null, 10, 10 * (isMore ? getCurrentPage() : 0));
                    break;
                case 1:
                    articleList = articleApi.listSalesArticlesV2(String.valueOf(ArticleBodyV2.StatusEnum.PUBLISHED), articleCategory, 10, 10 * (isMore ? getCurrentPage() : 0));
                    break;
                case 2:
                    articleList = articleApi.listFavoriteArticlesV2(articleCategory, 10, 10 * (isMore ? getCurrentPage() : 0));
                    break;
            }
            if (loadTab == tab)
                loadDataEnd(articleList, isMore);
        } catch (ApiException e) {
            // Null marks failure, so endLoading is told that the load did not succeed.
            articleList = null;
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // Runs on success and failure, so the refresh or load-more indicator always stops.
            endLoading(articleList != null, isMore);
        }
    }

    @UiThread
    void loadDataEnd(List<ArticleV2> articleList, boolean isMore) {
        // The result is discarded once the fragment is detached from its activity.
        if (getActivity() == null)
            return;
        if (!isMore) {
            articleAdapter.refresh(articleList);
            // Only a first-page result is cached, which is what initCacheData restores.
            CacheHelper.setArticleCache(JsonUtil.getGson().toJson(articleList), tab, articleCategory);
        } else {
            // An empty page means the end of the list, so load-more is turned off.
            if (articleList.size() == 0) {
                disableLoadMore();
            } else {
                articleAdapter.insert(articleList);
            }
        }
    }

    @Background
    void deleteArticle(int articleId) {
        ArticleApi articleApi = new ArticleApi();
        try {
            articleApi.deleteArticle(articleId);
            DialogWrapper.toast(getString(R.string.e_msg_delete_successfully));
            // Reloads the first page after a delete, in a new background task.
            loadData(false);
        } catch (ApiException e) {
            e.printStackTrace();
            DialogWrapper.toast(e.getErrorModelMessage());
        } finally {
            // Hides the dialog shown in onItemLongClick whether or not the delete succeeded.
            LoadingDialog.hideDialog();
        }
    }
}
