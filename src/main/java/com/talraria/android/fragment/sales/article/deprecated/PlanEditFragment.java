/*
 * Shows one intention plan, passed in as JSON through the hosting activity's intent, and lets the
 * user submit written plan content for that plan's user. initViews decodes the plan, fills the
 * header and five question rows from it, and wires the toolbar's right button. That button leads
 * to submitPlan, which sends the text off the main thread, and then to createPlanSuccess, which
 * shows a toast and closes the screen. The plan field is set in initViews and read later by
 * submitPlan, so submitting depends on initViews having run first.
 */
package com.talraria.android.fragment.sales.article.deprecated;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fleetlabs.library.utils.JsonUtil;
import com.fleetlabs.library.utils.StringUtil;
import com.talraria.android.R;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.utils.TimeAgo;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.view.common.PlanItemView;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.PlansApi;
import com.cyvato.spfs.client.model.CreatePlanBody;
import com.cyvato.spfs.client.model.IntentionPlan;
import com.cyvato.spfs.client.model.Option;
import com.cyvato.spfs.client.model.Question;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 客户计划--正式版本中已经不使用该页面
 */
@EFragment(R.layout.fragment_plan_edit)
public class PlanEditFragment extends BaseFragment {
    /**
     * Intent extra key for the plan serialized with Gson; PlanUnprovidedFragment writes it when it
     * opens this screen.
     */
    public static final String PLAN = "PlanEditFragment.plan";
    @ViewById
    Toolbar             toolbar;
    @ViewById
    CircleImageView     civAvatar;
    @ViewById
    TextView            tvTime, tvName;
    @ViewById
    PlanItemView        utvAge, utvHome, utvIncome, utvDeadline, utvReason;
    @ViewById
    TextView            tvRemark;
    @ViewById
    EditText            contentEditText;

    private IntentionPlan plan;

    private Context mContext;

    @AfterViews
    void initViews() {
        // The activity is kept as the context for image loading and for the loading dialog shown
        // from the click listener.
        mContext=getActivity();
        toolbar.initDefaultLeft(getActivity());
        toolbar.initCenterTitle(getString(R.string.txt_edit_plan));
        toolbar.initRight(-1, R.string.txt_submit);
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so text made only of spaces counts as empty; in that case a
                // toast is shown and nothing is sent.
                if (StringUtil.isEmpty(contentEditText.getText().toString().trim())) {
                    DialogWrapper.toast(getString(R.string.e_msg_plan_content_can_not_be_null));
                } else {
                    // The dialog is shown here on the UI thread and hidden in the finally block of
                    // submitPlan, whether the request succeeds or fails.
                    LoadingDialog.showDialog(mContext);
                    submitPlan();
                }
            }
        });

        // The extra must be present and must decode to a plan, because every line below reads from
        // it.
        String articleStr = getActivity().getIntent().getStringExtra(PLAN);
        plan = JsonUtil.getGson().fromJson(articleStr, IntentionPlan.class);
        ImageHelper.load(mContext, plan.getUserAvatar(), civAvatar);
        tvName.setText(plan.getUserName());
        tvTime.setText(TimeAgo.timeAgo(plan.getCreateTime()));
        // The plan must hold at least five questions, each with at least one option. Position 0
        // fills utvAge and so on through position 4 for utvReason, and only the first option of
        // each question is shown.
        utvAge.setTitle(plan.getQuestions().get(0).getQuestionBrief());
        utvAge.setContent(plan.getQuestions().get(0).getOptions().get(0).getContent());
        utvHome.setTitle(plan.getQuestions().get(1).getQuestionBrief());
        utvHome.setContent(plan.getQuestions().get(1).getOptions().get(0).getContent());
        utvIncome.setTitle(plan.getQuestions().get(2).getQuestionBrief());
        utvIncome.setContent(plan.getQuestions().get(2).getOptions().get(0).getContent());
        utvDeadline.setTitle(plan.getQuestions().get(3).getQuestionBrief());
        utvDeadline.setContent(plan.getQuestions().get(3).getOptions().get(0).getContent());
        utvReason.setTitle(plan.getQuestions().get(4).getQuestionBrief());
        utvReason.setContent(plan.getQuestions().get(4).getOptions().get(0).getContent());
        tvRemark.setText(plan.getMemo());
    }

    /**
     * Sends the trimmed content to createPlan under the plan's user id, then hands over to
     * createPlanSuccess; the annotation keeps the network call off the main thread.
     */
    @Background
    void submitPlan() {
        PlansApi planApi = new PlansApi();
        CreatePlanBody param = new CreatePlanBody();
        param.setContent(contentEditText.getText().toString().trim());
        try {
            planApi.createPlan(plan.getUserId(), param);
            createPlanSuccess();
        } catch (ApiException e) {
            // On ApiException the message from the error model is shown and the screen stays open,
            // so the user can submit again.
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }finally{
            LoadingDialog.hideDialog();
        }
    }

    /**
     * Runs on the UI thread, where the toast and finish, which closes the hosting screen, are
     * called.
     */
    @UiThread
    void createPlanSuccess() {
        DialogWrapper.toast(getString(R.string.e_msg_plan_submit_successfully));
        finish();
    }
}
