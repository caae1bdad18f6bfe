/*
 * Shows the risk-survey results for one client: the client's and the salesperson's survey type,
 * the answered questions, and a footer with both remarks. initViews sets up the toolbar, reads the
 * client id from the host activity's intent, binds the adapter and starts loadData. loadData
 * fetches the SurveyResult on a background thread into intention, then hands off to initData on
 * the UI thread, which switches between the empty panel and the data panel. The toolbar's right
 * action opens DoSurveyFragment for the same client, and a returned result code of 1 triggers a
 * reload.
 */
package com.talraria.android.fragment.sales.client;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.adapter.client.SurveyAdapter;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.Question;
import com.cyvato.spfs.client.model.SurveyResult;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list_risk)
public class RiskSurveyResultFragment extends BaseFragment {

    /**
     * The same key is used to read the client id from this screen's intent and to pass it on to
     * DoSurveyFragment.
     */
    public final static String CLIENT_ID = "RiskSurveyResultFragment.CLIENT_ID";

    /**
     * This value is compared against the result code, not the request code (the survey screen is
     * started with request code 2).
     */
    public final static int DO_SURVEY_RESULT_CODE = 1;

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView tvCustomerResult;

    @ViewById
    TextView tvSaleResult;

    @ViewById
    ListView mListView;

    @ViewById
    TextView emptyTextView;

    @ViewById
    LinearLayout llEmpty;

    @ViewById
    LinearLayout llDataView;

    private Context mContext;

    private List<Question> questions;

    private SurveyAdapter riskSurveyAdapter;

    private int userId;

    private View footerView;

    /**
     * The latest fetched result; it is written on the background thread and read by initData on
     * the UI thread.
     */
    private SurveyResult intention;

    @AfterViews
    void initViews() {
        mContext = getActivity();
        toolbar.initCenterTitle(getString(R.string.title_risk_survey));
        toolbar.initDefaultLeft(getActivity());
        toolbar.initRight(-1, R.string.txt_instead_of_customer);
        toolbar.getRightTextView2().setTextColor(getResources().getColor(R.color.common_link));
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads userId when clicked, so the assignment below is already done
                // by then.
                Intent intent = new Intent(mContext, FragmentActivity.class);
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", DoSurveyFragment_.class.getName());
                intent.putExtra(CLIENT_ID, userId);
                startActivityForResult(intent, 2);
            }
        });
        // Falls back to 0 when the intent carries no client id.
        userId = getActivity().getIntent().getIntExtra(CLIENT_ID, 0);

        // questions is still null here; rows appear only after initData calls refresh.
        riskSurveyAdapter = new SurveyAdapter(mContext, questions);
        mListView.setAdapter(riskSurveyAdapter);
        mListView.setEmptyView(emptyTextView);
        loadData();
    }

    @Background
    void loadData() {
        SalesApi salesApi = new SalesApi();
        try {
            // On ApiException the error message is toasted and neither panel changes, so the
            // previous state stays on screen.
            intention = salesApi.listCustomerSurvey(userId, 2);
            initData();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void initData() {
        // The load may finish after the fragment is detached; in that case getActivity is null and
        // the UI update is skipped entirely.
        if (getActivity() != null) {
            // The empty panel is shown when there is no result or when both survey types are
            // empty; any questions are ignored in that case.
            if (intention == null || (StringUtil.isEmpty(intention.getSalesSuveryType()) && StringUtil.isEmpty(intention.getUserSuveryType()))) {
                llDataView.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
            } else {
                llDataView.setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
                questions = intention.getQuestions();
                riskSurveyAdapter.refresh(questions);

                // "--" stands in for a missing survey type in each summary line.
                tvCustomerResult.setText(getString(R.string.txt_customer_survey_result, StringUtil.isNotNullOrEmpty(intention.getUserSuveryType()) ? intention.getUserSuveryType() : "--"));
                tvSaleResult.setText(getString(R.string.txt_sale_instead_customer_survey_result, StringUtil.isNotNullOrEmpty(intention.getSalesSuveryType()) ? intention.getSalesSuveryType() : "--"));

                // The footer is inflated once and reused, so a reload updates the same views
                // instead of creating new ones.
                if (footerView == null) {
                    footerView = LayoutInflater.from(mContext).inflate(R.layout.list_footer_survey, null);
                }
                TextView tvCustomerRemark = (TextView) footerView.findViewById(R.id.tvCustomerRemark);
                TextView tvSaleRemark = (TextView) footerView.findViewById(R.id.tvSaleRemark);

                // The remark text is built even when the memo is empty; the visibility check below
                // hides it in that case.
                String customerRemark = getString(R.string.txt_client_comments) + intention.getUserMemo();
                SpannableStringBuilder customerBuilder = new SpannableStringBuilder(customerRemark);
                ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.common));
                // The colour covers the first five characters, meant for the label prefix; setSpan
                // throws if the combined text is shorter than five characters.
                customerBuilder.setSpan(blueSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvCustomerRemark.setText(customerBuilder);
                tvCustomerRemark.setVisibility(StringUtil.isEmpty(intention.getUserMemo()) ? View.GONE : View.VISIBLE);

                String saleRemark = getString(R.string.txt_my_comments) + intention.getSalesMemo();
                SpannableStringBuilder saleBuilder = new SpannableStringBuilder(saleRemark);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.common_red));
                saleBuilder.setSpan(redSpan, 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvSaleRemark.setText(saleBuilder);
                tvSaleRemark.setVisibility(StringUtil.isEmpty(intention.getSalesMemo()) ? View.GONE : View.VISIBLE);

                TextView title = (TextView) footerView.findViewById(R.id.tvTitle);
                // The title is visible only while at least one remark is shown.
                if (!StringUtil.isEmpty(intention.getUserMemo()) || !StringUtil.isEmpty(intention.getSalesMemo())) {
                    title.setVisibility(View.VISIBLE);
                } else {
                    title.setVisibility(View.GONE);
                }

                // This check keeps a reload from adding a second footer; the existing footer
                // already shows the updated text.
                if (mListView.getFooterViewsCount() < 1) {
                    mListView.addFooterView(footerView);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity returning result code 1 triggers a reload, whatever the request code was.
        if (resultCode == DO_SURVEY_RESULT_CODE) {
            loadData();
        }
    }
}
