/*
 * Lists open questions from AsksApi.salesListAsks with no product, sales or user filter, ten per
 * page. initViews sets up the adapter and the first load. Refresh, load-more and each onResume
 * reload through loadData, which fetches on a background thread and applies the results on the UI
 * thread. Rows open QADetailFragment with its answer button enabled, and the answer view opens
 * QAToAnswerFragment directly.
 */
package com.talraria.android.fragment.sales.article.deprecated;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.adapter.QAQuestionAdapter;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AsksApi;
import com.cyvato.spfs.client.model.Ask;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class QAQuestionFragment extends ListFragment {

    private Context mContext;
    QAQuestionAdapter qaQuestionAdapter;
    /**
     * Holds the last fetched page. It is set to null after an ApiException, so the finally block
     * reports the load as failed.
     */
    private List<Ask> askList = new ArrayList<>();

    @AfterViews
    void initViews() {
        mContext = getActivity();
        // The toolbar is hidden every time here, unlike in QAAnswerFragment, where an intent flag
        // can show it.
        getToolbar().setVisibility(View.GONE);
        qaQuestionAdapter = new QAQuestionAdapter(mContext);
        setAdapter(qaQuestionAdapter);
        // Initial page-0 load. onResume's onRefresh sends another page-0 request right after the
        // first display.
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
        AsksApi asksApi = new AsksApi();
        try {
            int page = 0;
            // Offset is 10 * page, so page 3 requests ten questions starting at offset 30.
            if (isLoadMore) {
                page = getCurrentPage();
            }
            // Only the "open" status is requested, and every id filter is null.
            askList = asksApi.salesListAsks(null, null, null, "open", 10, 10 * page);
            loadDataEnd(askList, isLoadMore);
        } catch (ApiException e) {
            askList = null;
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // Success is judged by askList being non-null. After an ApiException, askList is
            // cleared to null.
            endLoading(askList != null, isLoadMore);
        }
    }

    @UiThread
    void loadDataEnd(List<Ask> askList, boolean isLoadMore) {
        // A refresh replaces the adapter contents with the first page.
        if (!isLoadMore) {
            qaQuestionAdapter.refresh(askList);
        } else {
            // An empty page means there is no more data, so load-more is turned off instead of
            // inserting nothing.
            if (askList.size() == 0) {
                disableLoadMore();
            } else {
                qaQuestionAdapter.insert(askList);
            }
        }
    }

    @Override
    protected void onItemClick(View clickedItemView, int position) {
        // to new FragmentActivity
        Intent detailIntent = new Intent(getContext(), FragmentActivity.class);
        detailIntent.putExtra("FragmentActivity.FRAGMENT_NAME", QADetailFragment_.class.getName());
        // Always true, so the detail screen adds its answer button for every open question.
        detailIntent.putExtra(QADetailFragment.IS_ANSWERED, true);
        detailIntent.putExtra(QADetailFragment.QUESTION_DATA, JsonUtil.getGson().toJson(qaQuestionAdapter.getItem(position)));
        startActivity(detailIntent);
    }

    @Override
    protected void onItemViewClick(View clickedItemView, int position) {
        Intent detailIntent;
        switch (clickedItemView.getId()) {
            case R.id.tvTotalAnswers:
                detailIntent = new Intent(getContext(), FragmentActivity.class);
                detailIntent.putExtra("FragmentActivity.FRAGMENT_NAME", QADetailFragment_.class.getName());
                detailIntent.putExtra(QADetailFragment.IS_ANSWERED, true);
                detailIntent.putExtra(QADetailFragment.QUESTION_DATA, JsonUtil.getGson().toJson(qaQuestionAdapter.getItem(position)));
                startActivity(detailIntent);
                break;
            case R.id.tvToAnswers:
                // Opens the answer editor without a result callback. This list picks up any change
                // through the onResume refresh when the user returns.
                Intent toAnswerIntent = new Intent(getContext(), FragmentActivity.class);
                toAnswerIntent.putExtra("FragmentActivity.FRAGMENT_NAME", QAToAnswerFragment_.class.getName());
                toAnswerIntent.putExtra("QAToAnswerFragment.question_data", JsonUtil.getGson().toJson(qaQuestionAdapter.getItem(position)));
                startActivity(toAnswerIntent);
                break;
            default:
                break;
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
}
