/*
 * Shows one question passed in as JSON and posts the user's answer to it. initViews parses the
 * question from the host activity's intent, fills the header views and wires the toolbar's submit
 * button. A valid answer shows the loading dialog and starts answer on a background thread. That
 * method posts the answer through AsksApi and, on success, hands off to answerResult on the UI
 * thread to report back and close.
 */
package com.talraria.android.fragment.sales.article.deprecated;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.utils.TimeAgo;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AsksApi;
import com.cyvato.spfs.client.model.AddAnswerBody;
import com.cyvato.spfs.client.model.Ask;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_qato_answer)
public class QAToAnswerFragment extends BaseFragment {
    public static final int REQUEST_CODE = 4097;
    /**
     * Intent extra key whose value must be an Ask serialized as JSON; initViews reads it
     * unconditionally.
     */
    public static final String QUESTION_DATA = "QAToAnswerFragment.question_data";
    @ViewById
    Toolbar toolbar;

    @ViewById
    CircleImageView civAvatar;
    @ViewById
    TextView tvName, tvContent, tvTime;

    @ViewById
    EditText etMyAnswer;

    private Context mContext;
    private Ask ask;

    @SuppressWarnings("unused")
    @AfterViews
    void initViews() {
        mContext = getActivity();

        toolbar.initDefaultLeft(getActivity());
        toolbar.initCenter(R.string.txt_i_answer, -1);
        toolbar.initRight(-1, R.string.txt_submit);
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String answer = etMyAnswer.getText().toString();
                // Accepts 10 to 140 characters inclusive, untrimmed, so a 9-character answer only
                // shows the error toast and nothing is sent.
                if (answer.length() >= 10 && answer.length() <= 140) {
                    LoadingDialog.showDialog(mContext);
                    answer();
                } else {
                    DialogWrapper.toast(mContext,getString(R.string.e_msg_to_answer_error));
                }
            }
        });

        String questionStr = getActivity().getIntent().getStringExtra(QUESTION_DATA);
        // The following lines dereference ask, so the extra must be present and parse to an Ask.
        ask = JsonUtil.getGson().fromJson(questionStr, Ask.class);

        ImageHelper.load(getActivity(), ask.getUserAvatar(), civAvatar);
        tvName.setText(ask.getUserName());

        tvTime.setText(TimeAgo.timeAgo(ask.getCreateTime().longValue()));
        tvContent.setText(ask.getContent());
    }

    /**
     * 提交回答
     */
    @Background
    void answer() {
        AsksApi api = new AsksApi();

        AddAnswerBody body = new AddAnswerBody();
        // The text is read again here rather than passed from the click handler, so it is whatever
        // the field holds when this runs.
        body.setContent(etMyAnswer.getText().toString());
        try {
            api.createAnswer(ask.getAskId(), body);
            answerResult();
        } catch (ApiException e) {
            // On an ApiException the error is toasted and the screen stays open; either way
            // finally hides the dialog shown by the click handler.
            e.printStackTrace();
            DialogWrapper.toast(e.getErrorModelMessage());
        }finally {
            LoadingDialog.hideDialog();
        }
    }

    @UiThread
    void answerResult() {
        DialogWrapper.toast(mContext, R.string.txt_my_answer_success);
        // An empty Intent carries no data, only the result code for the calling screen.
        getActivity().setResult(QADetailFragment.RESULT_CODE, new Intent());
        finish();
    }

}
