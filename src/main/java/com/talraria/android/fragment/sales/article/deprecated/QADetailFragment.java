/*
 * Shows one question as a list header, followed by its answers loaded ten at a time through
 * AsksApi.listAnswers. The question arrives as Ask JSON in the QUESTION_DATA intent extra, and
 * IS_ANSWERED decides whether an answer button is added as a footer. The button opens
 * QAToAnswerFragment for a result; when that returns RESULT_CODE, answeredOnResult sets isAnswered
 * and refreshFooter hides the footer layout. Loading uses the same split as the question lists:
 * fetch on a background thread, update the adapter on the UI thread, with onResume, refresh and
 * load-more all going through loadData.
 */
package com.talraria.android.fragment.sales.article.deprecated;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.adapter.QAAnswerDetailAdapter;
import com.talraria.android.fragment.base.ListFragment;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.utils.TimeAgo;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AsksApi;
import com.cyvato.spfs.client.model.Answer;
import com.cyvato.spfs.client.model.Ask;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;

@EFragment
public class QADetailFragment extends ListFragment {

    private Context mContext;
    private List<Answer> answerList = new ArrayList<>();
    private boolean isAnswered = false;
    QAAnswerDetailAdapter answerDetailAdapter;
    /**
     * Starts as the Ask decoded from the intent and is replaced by each listAnswers response, so
     * later page requests use the askId of the latest response.
     */
    private Ask ask;
    /**
     * Created at most once, by addFooter. It stays null when IS_ANSWERED was false, and then
     * refreshFooter does nothing.
     */
    private Button btnAnswer;
    public static final String QUESTION_DATA = "QADetailFragment.question_data";
    public static final String IS_ANSWERED = "QADetailFragment.IS_ANSWERED";
    /**
     * The result code from QAToAnswerFragment that this screen treats as a posted answer.
     */
    public static final int RESULT_CODE = 0x2001;

    @AfterViews
    void initViews() {
        mContext = getActivity();
        getToolbar().initDefaultLeft(getActivity());
        getToolbar().initCenter(R.string.title_q_a_detail, -1);
        String questionStr = getActivity().getIntent().getStringExtra(QUESTION_DATA);
        // QUESTION_DATA must hold Ask JSON. If the extra is missing, Gson returns null, and
        // initHeader and loadData then dereference ask.
        this.ask = JsonUtil.getGson().fromJson(questionStr, Ask.class);
        isAnswered = getActivity().getIntent().getBooleanExtra(IS_ANSWERED, false);
        // When true, the footer button is added. QAAnswerFragment sends true for questions with no
        // answers, and QAQuestionFragment always sends true.
        if (isAnswered) {
            addFooter();
        }
        answerDetailAdapter = new QAAnswerDetailAdapter(mContext);
        setAdapter(answerDetailAdapter);
        // The header is built from the copy of ask taken from the intent, before any reload
        // replaces it.
        initHeader();
        loadData(false);
        enableRefresh();
        enableLoadMore();
    }

    private void initHeader() {
        // Reuses the question list-row layout for the header, with its selection marker hidden
        // below. Inflating with a null parent means the layout params on the XML root are not
        // applied.
        LinearLayout qaHeader = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.list_item_qa, null);
        CircleImageView civAvatar = (CircleImageView) qaHeader.findViewById(R.id.civAvatar);
        TextView tvName = (TextView) qaHeader.findViewById(R.id.tvName);
        TextView tvTime = (TextView) qaHeader.findViewById(R.id.tvTime);
        TextView tvContent = (TextView) qaHeader.findViewById(R.id.tvContent);
        ImageView ivSelected = (ImageView) qaHeader.findViewById(R.id.ivSelected);
        ImageHelper.load(mContext, ask.getUserAvatar(), civAvatar);
        tvName.setText(ask.getUserName());
        tvTime.setText(TimeAgo.timeAgo(ask.getCreateTime()));
        tvContent.setText(ask.getContent());
        ivSelected.setVisibility(View.GONE);
        addPageHeader(qaHeader);
    }

    private void addFooter() {
        // This guard keeps repeated calls from adding a second footer.
        if (btnAnswer == null) {
            btnAnswer = new Button(getActivity());
            btnAnswer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            btnAnswer.setText("我来回答");
            btnAnswer.setTextColor(getResources().getColor(R.color.common_white));
            btnAnswer.setTextSize(16);
            btnAnswer.setBackgroundColor(getResources().getColor(R.color.common));
            btnAnswer.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent toAnswerIntent = new Intent(getContext(), FragmentActivity.class);
                            toAnswerIntent.putExtra("FragmentActivity.FRAGMENT_NAME", QAToAnswerFragment_.class.getName());
                            toAnswerIntent.putExtra("QAToAnswerFragment.question_data", JsonUtil.getGson().toJson(ask));
                            // Started for a result so that answeredOnResult receives the reply
                            // under QAToAnswerFragment.REQUEST_CODE. The current ask, possibly
                            // refreshed by loadData, is what gets sent.
                            startActivityForResult(toAnswerIntent, QAToAnswerFragment.REQUEST_CODE);
                        }
                    }
            );
            addFooterView(btnAnswer);
        }
    }

    private void refreshFooter() {
        if (btnAnswer != null) {
            // Hides the whole footer layout, not only the button. Once isAnswered is true, it
            // stays hidden.
            getFooterLayout().setVisibility(isAnswered ? View.GONE : View.VISIBLE);
        }
    }

    @OnActivityResult(QAToAnswerFragment.REQUEST_CODE)
    void answeredOnResult(int resultCode) {
        // Any other result code, such as a cancelled answer screen, leaves the footer as it is.
        if (resultCode == RESULT_CODE) {
            isAnswered = true;
            refreshFooter();
        }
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
            if (isLoadMore) {
                page = getCurrentPage();
            }
            // Offset is 10 * page. Refresh uses page 0 and gets the first 10 answers; load more
            // starts at the page from getCurrentPage.
            ask = asksApi.listAnswers(ask.getAskId(), 10, 10 * page);
            // The answers come embedded in the returned Ask, not as a separate response.
            answerList = ask.getAnswers();
            loadDataEnd(answerList, isLoadMore);
        } catch (ApiException e) {
            answerList = null;
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            // Success is judged by answerList being non-null. After an ApiException, answerList
            // is null.
            endLoading(answerList != null, isLoadMore);
        }
    }

    @UiThread
    void loadDataEnd(List<Answer> askList, boolean isLoadMore) {
        if (!isLoadMore) {
            answerDetailAdapter.refresh(askList);
        } else {
            // An empty extra page turns load-more off instead of inserting nothing.
            if (askList.size() == 0) {
                disableLoadMore();
            } else {
                answerDetailAdapter.insert(askList);
            }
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
