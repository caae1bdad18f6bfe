/*
 * Hosts two child list fragments behind a two-segment control: QAQuestionFragment for new
 * questions and QAAnswerFragment for answered ones. Each child is created on its first selection
 * and added into flContent; after that it is only hidden or shown, so each keeps its list state
 * while the user switches tabs. initViews shows the question tab first, and when the SHOW_ANSWER
 * argument is true it then selects the second segment.
 */
package com.talraria.android.fragment.sales.article.deprecated;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.application.CyvaToApplication_;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.view.common.SegmentedGroupView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.community_item_fragment)
public class QAFragment extends BaseFragment {
    @Override
    public String getTitle() {
        // mContext is the application instance, set when the field is initialized, so the title
        // can be read before the fragment is attached.
        return mContext.getString(R.string.txt_question_and_answer);
    }

    @ViewById
    SegmentedGroupView segmentedGroupView;

    /**
     * Labels for the two segments. Their order matches the listener's positions: 0 for new
     * questions, 1 for answered.
     */
    ArrayList<String> tabs = new ArrayList<String>();

    @ViewById
    FrameLayout flContent;

    /**
     * Each selection starts a new transaction and stores it here; it is committed within the same
     * call.
     */
    private FragmentTransaction transaction;

    private Context mContext = CyvaToApplication_.getInstance();
    private QAQuestionFragment qaQuestionFragment;
    private QAAnswerFragment qaAnswerFragment;
    public static final String SHOW_ANSWER = "QAFragment.SHOW_ANSWER";
    private boolean showAnswers;
    @ViewById
    TextView addTextView;

    @AfterViews
    void initViews() {
        tabs.clear();
        tabs.add(getString(R.string.txt_new_question));
        tabs.add(getString(R.string.txt_has_answered));
        Bundle bundle = getArguments();
        if (bundle != null) {
            showAnswers = bundle.getBoolean(SHOW_ANSWER);
        }
        segmentedGroupView.renderItems(tabs);
        segmentedGroupView.setOnSegmentedChangeListener(new SegmentedGroupView.OnSegmentedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int position) {
                // The other child is hidden before this one is shown or added, so only one child
                // is visible in flContent.
                transaction = getChildFragmentManager().beginTransaction();
                switch (position) {
                    case 0:
                        if (qaAnswerFragment != null)
                            transaction.hide(qaAnswerFragment);
                        if (qaQuestionFragment == null) {
                            qaQuestionFragment = QAQuestionFragment_.builder().build();
                            transaction.add(R.id.flContent, qaQuestionFragment);
                        } else {
                            transaction.show(qaQuestionFragment);
                        }
                        transaction.commit();
                        break;
                    case 1:
                        if (qaQuestionFragment != null)
                            transaction.hide(qaQuestionFragment);
                        if (qaAnswerFragment == null) {
                            // Built without arguments, so the answer list sees no IS_COMMUNITY
                            // flag and reads its filters from the activity intent.
                            qaAnswerFragment = QAAnswerFragment_.builder().build();
                            transaction.add(R.id.flContent, qaAnswerFragment);
                        } else {
                            transaction.show(qaAnswerFragment);
                        }
                        transaction.commit();
                        break;
                    default:
                        break;
                }
            }
        });
        addTextView.setVisibility(View.GONE);
        transaction = getChildFragmentManager().beginTransaction();
        // On the first run both children are null, so only the question fragment is added. The
        // other branches apply only when the child fields are already set.
        if (qaAnswerFragment != null) {
            qaAnswerFragment.setArguments(bundle);
            transaction.hide(qaAnswerFragment);
        }
        if (qaQuestionFragment == null) {
            qaQuestionFragment = QAQuestionFragment_.builder().build();
            transaction.add(R.id.flContent, qaQuestionFragment);
        } else {
            transaction.show(qaQuestionFragment);
        }
        transaction.commit();
        if (showAnswers) {
            transaction.hide(qaQuestionFragment);
            // Selects segment 1, the answered tab, which is the position the listener above
            // handles in case 1.
            segmentedGroupView.setChecked(1);
        }
    }

}
