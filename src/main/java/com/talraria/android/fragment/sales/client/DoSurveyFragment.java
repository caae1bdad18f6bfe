/*
 * Lets a salesperson fill in a survey for the customer whose id arrives in the CLIENT_ID extra and
 * then save it; both API calls use the fixed argument 2. initViews sets up the toolbar and adapter
 * and starts loadData, which fetches the survey in the background. initData then runs on the UI
 * thread, pre-selects options that already carry a sales value and adds a memo footer. Three
 * parallel lists hold the answers: entry k says question optionIndexes[k] was answered with choice
 * indexes[k], whose id is optionIds[k]. setAnswer keeps them in step as the user taps, and
 * postSurvey sends optionIds plus the memo with addCustomerSurvey.
 */
package com.talraria.android.fragment.sales.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.talraria.android.R;
import com.talraria.android.adapter.client.SurveyAdapter;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.Option;
import com.cyvato.spfs.client.model.Question;
import com.cyvato.spfs.client.model.SurveyRequestBody;
import com.cyvato.spfs.client.model.SurveyResult;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_common_list)
public class DoSurveyFragment extends BaseFragment {

    public static final int REQUEST_CODE = 2;
    public static final String CLIENT_ID = "RiskSurveyResultFragment.CLIENT_ID";

    @ViewById
    ListView mListView;
    @ViewById
    Toolbar toolbar;
    private SurveyAdapter riskSurveyAdapter;
    private Context mContext;

    private int userId;
    private SurveyResult intention;
    private List<Question> questions;
    /**
     * Parallel answer lists that must always be changed together, because setAnswer locates entry
     * k in optionIndexes and edits the same k in the other two.
     */
    private List<Integer> optionIds = new ArrayList<>();
    private List<Integer> optionIndexes = new ArrayList<>();
    private List<Integer> indexes = new ArrayList<>();
    private View footerView;
    private EditText etContent;

    @AfterViews
    void initViews() {
        mContext = getActivity();
        toolbar.initCenterTitle(getString(R.string.txt_instead_of_customer));
        toolbar.initDefaultLeft(getActivity());
        toolbar.initRight(-1, R.string.txt_save);
        toolbar.getRightTextView2().setTextColor(getResources().getColor(R.color.common_link));
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs at least as many recorded answers as the adapter reports rows.
                // Otherwise a toast asks the user to finish every question.
                if (optionIds != null && optionIds.size() >= riskSurveyAdapter.getCount()) {
                    postSurvey();
                } else {
                    DialogWrapper.toast(R.string.e_msg_must_finish_all);
                }
            }
        });

        toolbar.setOnLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any recorded answer, including ones pre-selected from the server, makes the back
                // arrow ask before leaving. Only button index 1 actually goes back.
                if (optionIds.size() > 0) {
                    DialogWrapper.confirm(mContext,
                            getString(R.string.e_msg_back_tip_title),
                            getString(R.string.e_msg_not_save_answer_exit_direct),
                            null,
                            null,
                            new DialogWrapper.OnClickListener() {
                                @Override
                                public void onClick(int which) {
                                    switch (which) {
                                        case 1:
                                            getActivity().onBackPressed();
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                } else {
                    getActivity().onBackPressed();
                }
            }
        });

        // A missing CLIENT_ID extra yields 0.
        userId = getActivity().getIntent().getIntExtra(CLIENT_ID, 0);
        // questions is still null here; the adapter receives the real list later through refresh
        // in initData.
        riskSurveyAdapter = new SurveyAdapter(mContext, questions, true);
        mListView.setAdapter(riskSurveyAdapter);

        riskSurveyAdapter.setItemSelectedListener(new SurveyAdapter.ItemSelectedListener() {
            @Override
            public void selected(int position, int childIndex, int id) {
                setAnswer(position, childIndex, id);
            }
        });
        loadData();
    }

    @Background
    void loadData() {
        SalesApi salesApi = new SalesApi();
        try {
            // On ApiException, intention keeps its previous value (null on the first load),
            // initData is not called and only a toast is shown.
            intention = salesApi.listCustomerSurvey(userId, 2);
            initData();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @Background
    void postSurvey() {
        SalesApi salesApi = new SalesApi();
        SurveyRequestBody body = new SurveyRequestBody();
        body.setOptionIds(optionIds);
        // The memo field exists only after initData has run; before that the body carries no memo.
        if (etContent != null)
            body.setMemo(etContent.getText().toString().trim());
        try {
            salesApi.addCustomerSurvey(userId, 2, body);
            DialogWrapper.toast(R.string.e_msg_save_successfully);
            // Reached only when addCustomerSurvey did not throw. setResult runs on the UI thread,
            // returns result code 1 to the host activity and closes the screen.
            setResult();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void setResult() {
        if (getActivity() != null) {
            getActivity().setResult(1);
            finish();
        }
    }

    @UiThread
    void initData() {
        // Skips everything if the fragment has lost its activity or no survey has been loaded.
        if (getActivity() != null && intention != null) {
            questions = intention.getQuestions();
            if (questions != null && questions.size() > 0) {
                for (int i = 0; i < questions.size(); i++) {
                    if (questions.get(i).getOptions() != null) {
                        for (int j = 0; j < questions.get(i).getOptions().size(); j++) {
                            Option option = questions.get(i).getOptions().get(j);
                            // An option with a non-empty getSales value counts as a saved answer.
                            // For example, option 1 of question 3 with id 57 adds 1 to indexes, 3
                            // to optionIndexes and 57 to optionIds.
                            if (StringUtil.isNotNullOrEmpty(option.getSales())) {
                                indexes.add(j);
                                optionIndexes.add(i);
                                optionIds.add(option.getOptionId());
                            }
                        }
                    }
                }
            }
            riskSurveyAdapter.setSelected(optionIndexes, indexes);
            riskSurveyAdapter.refresh(questions);
            // The footer is inflated once and added only while the list has no footer, so a second
            // initData reuses it instead of stacking footers. The memo text is still refilled from
            // getSalesMemo each time.
            if (footerView == null) {
                footerView = LayoutInflater.from(mContext).inflate(R.layout.list_footer_do_survey, null);
            }
            etContent = (EditText) footerView.findViewById(R.id.etContent);
            etContent.setText(intention.getSalesMemo());
            if (mListView.getFooterViewsCount() < 1) {
                mListView.addFooterView(footerView);
            }
        }
    }

    /**
     * Replaces the answer in place when the question is already in optionIndexes, or appends a new
     * triple. Example: with optionIndexes [0, 2], indexes [1, 0] and optionIds [11, 30], picking
     * choice 3 (id 33) on question 2 gives indexes [1, 3] and optionIds [11, 33]. Picking choice 0
     * (id 20) on question 1 then appends, giving optionIndexes [0, 2, 1].
     */
    private void setAnswer(int position, int childIndex, int id) {
        boolean isExist = false;
        for (int i = 0; i < optionIndexes.size(); i++) {
            if (position == optionIndexes.get(i)) {
                // Because i is an int, remove(i) removes by position, not by Integer value.
                optionIds.remove(i);
                optionIds.add(i, id);
                indexes.remove(i);
                indexes.add(i, childIndex);
                isExist = true;
                break;
            }
        }
        if (!isExist) {
            optionIds.add(id);
            indexes.add(childIndex);
            optionIndexes.add(position);
        }
    }
}
