/*
 * Lists questions (Ask records) from the sales asks endpoint, ten per page. They are filtered by
 * product, sales, user and status, which come from the launching intent or, for community use,
 * from the fragment arguments. initViews reads those filters once, sets up the adapter and starts
 * the first load. Refresh, load-more and every onResume go back through loadData, which runs the
 * request on a background thread and hands the page to loadDataEnd on the UI thread to replace or
 * append rows. Clicking a row or its answer-count view opens QADetailFragment, and the answer view
 * opens QAToAnswerFragment, each inside FragmentActivity with the Ask passed as JSON.
 */
package com.talraria.android.fragment.sales.article.deprecated;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.adapter.QAAnswerAdapter;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.helper.StringUtil;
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
public class QAAnswerFragment extends ListFragment {

    /**
     * Intent extra key. When true, the toolbar gets a back button and the Q&A title; otherwise the
     * toolbar is hidden.
     */
    public static final String IS_SHOW_TOOLBAR = "QAAnswerFragment.is_show_toolbar";
    /**
     * Argument key, read from getArguments rather than the intent. When true, only SALES_ID and
     * STATUS are read from the arguments, and productId and userId stay null.
     */
    public static final String IS_COMMUNITY = "QAAnswerFragment.IS_COMMUNITY";

    private Context mContext;
    QAAnswerAdapter qaAnswerAdapter;
    private List<Ask> askList = new ArrayList<>();
    private boolean isShowToolbar;
    private boolean isCommunity;
    /**
     * Id filters passed to salesListAsks. An extra that is absent or 0 is stored as null rather
     * than 0.
     */
    private Integer productId;
    private Integer salesId;
    private Integer userId;
    /**
     * Status filter: it defaults to "answered" when the extra is empty, and "ALL" is turned into
     * null before any request.
     */
    private String status;
    public static final String PRODUCT_ID = "QAAnswerFragment.product_id";
    public static final String SALES_ID = "QAAnswerFragment.sales_id";
    public static final String USER_ID = "QAAnswerFragment.user_id";
    public static final String STATUS = "QAAnswerFragment.status";

    @AfterViews
    void initViews() {
        mContext = getActivity();
        Intent intent = getActivity().getIntent();
        isShowToolbar = intent.getBooleanExtra(IS_SHOW_TOOLBAR, false);
        if (isShowToolbar) {
            getToolbar().initDefaultLeft(getActivity());
            getToolbar().initCenter(getString(R.string.txt_question_and_answer), null);
        } else {
            getToolbar().setVisibility(View.GONE);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            isCommunity = bundle.getBoolean(IS_COMMUNITY);
        }
        // isCommunity can only be true when bundle was non-null, so the bundle reads in this
        // branch never run on a null bundle.
        if (isCommunity) {
            // Zero maps to null: a SALES_ID of 0 gives null, while 37 gives 37.
            salesId = bundle.getInt(SALES_ID, 0) == 0 ? null : bundle.getInt(SALES_ID, 0);
            status = StringUtil.isEmpty(bundle.getString(STATUS)) ? "answered" : bundle.getString(STATUS);
        } else {
            productId = intent.getIntExtra(PRODUCT_ID, 0) == 0 ? null : intent.getIntExtra(PRODUCT_ID, 0);
            salesId = intent.getIntExtra(SALES_ID, 0) == 0 ? null : intent.getIntExtra(SALES_ID, 0);
            userId = intent.getIntExtra(USER_ID, 0) == 0 ? null : intent.getIntExtra(USER_ID, 0);
            status = StringUtil.isEmpty(intent.getStringExtra(STATUS)) ? "answered" : intent.getStringExtra(STATUS);
        }
        // status is never null at this point, because both branches default it to "answered".
        if (status.equals("ALL")) {
            status = null;
        }
        qaAnswerAdapter = new QAAnswerAdapter(mContext);
        // Community lists are flagged to the adapter as not being about a product.
        qaAnswerAdapter.setIsAboutProduct(!isCommunity);
        setAdapter(qaAnswerAdapter);
        // First page-0 load. onResume calls onRefresh right after the first display, so a second
        // page-0 request follows.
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
            // page stays 0 on refresh; on load more it comes from getCurrentPage. With limit 10
            // and offset 10 * page, page 2 requests the items at offsets 20 to 29.
            int page = 0;
            if (isLoadMore) {
                page = getCurrentPage();
            }
            // Blocking network call; @Background keeps it off the UI thread.
            askList = asksApi.salesListAsks(productId, salesId, userId, status, 10, 10 * page);
            // Because loadDataEnd is @UiThread, this call posts the adapter update to the main
            // thread.
            loadDataEnd(askList, isLoadMore);
        } catch (ApiException e) {
            askList = null;
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // Success is judged by askList being non-null. After an ApiException, askList is set
            // to null.
            endLoading(askList != null, isLoadMore);
        }
    }

    @UiThread
    void loadDataEnd(List<Ask> askList, boolean isLoadMore) {
        if (!isLoadMore) {
            qaAnswerAdapter.refresh(askList);
        } else {
            // An empty extra page marks the end of the data and stops further load-more requests
            // instead of inserting nothing.
            if (askList.size() == 0) {
                disableLoadMore();
            } else {
                qaAnswerAdapter.insert(askList);
            }
        }
    }

    @Override
    protected void onItemClick(View clickedItemView, int position) {
        // to new FragmentActivity
        Intent detailIntent = new Intent(getContext(), FragmentActivity.class);
        detailIntent.putExtra("FragmentActivity.FRAGMENT_NAME", QADetailFragment_.class.getName());
        // The flag is true when the question's answers are null or empty. QADetailFragment uses it
        // to decide whether to add its answer button.
        detailIntent.putExtra(QADetailFragment.IS_ANSWERED, (qaAnswerAdapter.getItem(position).getAnswers() == null || qaAnswerAdapter.getItem(position).getAnswers().size() <= 0));
        detailIntent.putExtra(QADetailFragment.QUESTION_DATA, JsonUtil.getGson().toJson(qaAnswerAdapter.getItem(position)));
        startActivity(detailIntent);
    }

    @Override
    protected void onItemViewClick(View clickedItemView, int position) {
        Intent detailIntent;
        switch (clickedItemView.getId()) {
            // Tapping the answer count does the same as a row click.
            case R.id.tvTotalAnswers:
                detailIntent = new Intent(getContext(), FragmentActivity.class);
                detailIntent.putExtra("FragmentActivity.FRAGMENT_NAME", QADetailFragment_.class.getName());
                detailIntent.putExtra(QADetailFragment.IS_ANSWERED, (qaAnswerAdapter.getItem(position).getAnswers() == null || qaAnswerAdapter.getItem(position).getAnswers().size() <= 0));
                detailIntent.putExtra(QADetailFragment.QUESTION_DATA, JsonUtil.getGson().toJson(qaAnswerAdapter.getItem(position)));
                startActivity(detailIntent);
                break;
            // Opens the answer editor with the same question JSON, without waiting for a result.
            // This list sees a new answer only through its onResume refresh.
            case R.id.tvToAnswers:
                detailIntent = new Intent(getContext(), FragmentActivity.class);
                detailIntent.putExtra("FragmentActivity.FRAGMENT_NAME", QAToAnswerFragment_.class.getName());
                detailIntent.putExtra("QAToAnswerFragment.question_data", JsonUtil.getGson().toJson(qaAnswerAdapter.getItem(position)));
                startActivity(detailIntent);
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
