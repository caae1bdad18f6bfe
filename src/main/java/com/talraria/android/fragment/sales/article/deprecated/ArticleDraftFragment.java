/*
 * Lists articles with DRAFT status from listSalesArticlesV2, ten per page, and lets a long press
 * delete one after confirmation. loadData runs in the background and passes each page to
 * loadDataEnd on the UI thread, which replaces the list on refresh and appends on load-more. The
 * list is loaded from initViews and reloaded by onResume, pull-to-refresh and each successful
 * delete.
 */
package com.talraria.android.fragment.sales.article.deprecated;

import android.content.Context;
import android.view.View;

import com.talraria.android.R;
import com.talraria.android.adapter.article.ArticleAdapter;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.ArticleApi;
import com.cyvato.spfs.client.model.ArticleBody;
import com.cyvato.spfs.client.model.ArticleV2;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

/**
 * Deprecated
 */
@EFragment
public class ArticleDraftFragment extends ListFragment {

    private Context mContext;
    private ArrayList<ArticleV2> articlesDraft = new ArrayList<>();
    ArticleAdapter articleAdapter;

    @Override
    public String getTitle() {
        return CyvaToApplication_.getInstance().getContext().getString(R.string.txt_draft);
    }

    @AfterViews
    void initViews() {
        mContext = getActivity();
        // The toolbar is always hidden here; no intent extra can show it.
        getToolbar().setVisibility(View.GONE);
        articleAdapter = new ArticleAdapter(mContext);
        setAdapter(articleAdapter);
        loadData(false);
        enableRefresh();
        enableLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page one every time the fragment resumes; on first display this comes in
        // addition to the load queued by initViews.
        onRefresh();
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
            // With ten rows per page a refresh reads from offset 0 and load-more from
            // getCurrentPage() times ten, so page 3 gives offset 30.
            int offset = (nextPage ? getCurrentPage() : 0) * row;
            // Asks only for articles with DRAFT status, in any category. The cast requires the API
            // to return an ArrayList.
            articlesDraft = (ArrayList<ArticleV2>) articleApi.listSalesArticlesV2(String.valueOf(ArticleBody.StatusEnum.DRAFT), null, row, offset);
            loadDataEnd(articlesDraft, nextPage);
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // Closes the refresh or load-more indicator whether the request succeeded or threw.
            endLoading((articlesDraft != null), nextPage);
        }
    }

    /**
     * 刪除草稿
     */
    @Background
    void deleteDraft(int articleId) {
        ArticleApi articleApi = new ArticleApi();
        try {
            articleApi.deleteArticle(articleId);
            // Reload and toast follow only a successful delete; no loading dialog is shown around
            // this call.
            loadData(false);
            DialogWrapper.toast(R.string.e_msg_delete_successfully);
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * 在此自定义加载数据完毕后的使用
     */
    @UiThread
    void loadDataEnd(ArrayList<ArticleV2> arraylist, boolean nextPage) {
        // Skips the update when the fragment is no longer attached to an activity. An empty
        // load-more page turns load-more off; a refresh only replaces the items.
        if (getActivity() == null) return;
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

    /**
     * 删除草稿
     */
    @Override
    protected boolean onItemLongClick(View clickedItemView, final int position) {
        // Every long press asks for confirmation, with no ownership check, and only a choice of 1
        // deletes the draft at that position.
        DialogWrapper.confirm(mContext, R.string.e_msg_delete_or_not, new DialogWrapper.OnClickListener() {
            @Override
            public void onClick(int which) {
                if (which == 1) {
                    deleteDraft(articleAdapter.getItem(position).getArticleId());
                }
            }
        });
        // Returning true reports the long press as handled rather than deferring to the base
        // class.
        return true;
    }

}
