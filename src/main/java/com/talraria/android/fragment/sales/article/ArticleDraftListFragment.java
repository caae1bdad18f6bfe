/*
 * Lists the user's draft sales articles ten at a time. A resume or pull-to-refresh reloads from
 * the start, load-more appends the next page, a tap opens the draft for editing, and a confirmed
 * long press deletes it. The @Background methods make the ArticleApi calls, and loadDataEnd, on
 * the UI thread, replaces or extends the adapter. A successful delete reloads the first page and
 * posts ARTICLE_DELETE_DRAFT on the default EventBus.
 */
package com.talraria.android.fragment.sales.article;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.adapter.article.DraftListAdapter;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.ArticleApi;
import com.cyvato.spfs.client.model.ArticleBodyV2;
import com.cyvato.spfs.client.model.ArticleV2;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class ArticleDraftListFragment extends ListFragment {

    private Context mContext;

    private DraftListAdapter adapter;

    private List<ArticleV2> articlesDraft;

    /**
     * Passed to LoadingDialog.showDialog as its second argument. onRefresh and onLoadMore set it,
     * and loadData clears it in its finally block.
     */
    private boolean isOnRefresh = false;

    @AfterViews
    void initViews() {
        mContext = getActivity();

        getToolbar().setVisibility(View.VISIBLE);
        getToolbar().initDefaultLeft(getActivity());
        getToolbar().initCenterTitle(getString(R.string.txt_drafts_box));

        adapter = new DraftListAdapter(getActivity());
        setAdapter(adapter);

        getScrolledView().setBackgroundColor(getResources().getColor(R.color.common_bg));

        loadData(false);
        enableRefresh();
        enableLoadMore();
    }

    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    @Background
    void loadData(boolean isLoadMore) {
        ArticleApi api = new ArticleApi();
        try {
            LoadingDialog.showDialog(getActivity(), isOnRefresh);

            // Page size is 10 and the offset is page times 10. For example, a load-more with
            // getCurrentPage() at 2 asks for offset 20, while a refresh always asks for offset 0.
            articlesDraft = api.listSalesArticlesV2(
                    String.valueOf(ArticleBodyV2.StatusEnum.DRAFT),
                    null,
                    10,
                    (isLoadMore ? getCurrentPage() : 0) * 10);
            loadDataEnd(articlesDraft, isLoadMore);
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            isOnRefresh = false;
            LoadingDialog.hideDialog();
            endLoading(!(null == articlesDraft), isLoadMore);
        }
    }

    @Background
    void deleteDraft(int articleId) {
        ArticleApi api = new ArticleApi();
        LoadingDialog.showDialog(getActivity());
        try {
            api.deleteArticle(articleId);
            LoadingDialog.hideDialog();
            // Called through the annotated subclass, this queues a fresh background load from
            // offset 0 rather than running inline.
            loadData(false);

            DialogWrapper.toast(R.string.e_msg_delete_successfully);
            EventBus.getDefault().post(new EventBusType(EventBusType.ARTICLE_DELETE_DRAFT, null));
        } catch (ApiException e) {
            LoadingDialog.hideDialog();
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void loadDataEnd(List<ArticleV2> articlesDraft, boolean isLoadMore) {
        // The UI task may run after the fragment has been detached, so no adapter work is done
        // without an activity.
        if (getActivity() != null) {
            if (!isLoadMore) {
                adapter.refresh(articlesDraft);
            } else {
                // On load-more, an empty page turns load-more off; a refresh replaces the whole
                // adapter contents instead.
                if (articlesDraft.size() == 0) {
                    disableLoadMore();
                } else {
                    adapter.insert(articlesDraft);
                }
            }
        }
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        isOnRefresh = true;
        loadData(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        isOnRefresh = true;
        loadData(true);
    }

    @Override
    protected void onItemClick(View view, int pos) {

        ArticleV2 item = adapter.getItem(pos);

        if (item != null) {
            Intent intent = new Intent(getContext(), FragmentActivity.class);
            // Extras are keyed by these strings for the edit screen, and the request code 16
            // matches the value checked in onActivityResult.
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", ArticleEditFragment_.class.getName());
            intent.putExtra("ArticleEditFragment.is_publish_article", false);
            intent.putExtra("ArticleEditFragment.article_id", item.getArticleId());
            intent.putExtra("ArticleEditFragment.IS_DRAFT", true);
            intent.putExtra("ArticleEditFragment.is_updated", true);
            startActivityForResult(intent, 16);
        }
    }

    @Override
    protected boolean onItemLongClick(View view, final int pos) {

        DialogWrapper.confirm(mContext, R.string.e_msg_delete_or_not, new DialogWrapper.OnClickListener() {
            @Override
            public void onClick(int index) {
                // Only choice index 1 deletes; any other index closes the dialog with no effect.
                if (index == 1) {
                    // pos is final so the listener uses the row that was long-pressed; the item is
                    // looked up again when the choice is made.
                    deleteDraft(adapter.getItem(pos).getArticleId());
                }
            }
        });
        // Returning true marks the long click as consumed.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks only the result code; a 16 is passed on to the host activity and this screen
        // closes.
        if (resultCode == 16) {
            getActivity().setResult(16);
            finish();
        }
    }
}
