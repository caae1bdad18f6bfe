/*
 * Sets a withdrawal password and then routes the user to the next setup step. A click checks both
 * fields for 6 to 20 characters and for equality. save then stores the password and reloads the
 * sales performance on a background thread. startNextActivity reads that fresh performance to
 * choose the next fragment: real-name authentication, bank card entry, or the withdrawal
 * application. The next button is enabled only while both fields have content.
 */
package com.talraria.android.fragment.sales.commission;

import android.content.Intent;
import android.text.Editable;
import android.widget.Button;

import com.fleetlabs.library.view.EditViewWithDelete;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.UserManager;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.EditViewWithTitle;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.api.WithdrawApi;
import com.cyvato.spfs.client.model.WithdrawPasswordBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_withdraw_password_setting)
public class WithdrawPasswordSettingFragment extends BaseFragment {
    @ViewById
    EditViewWithTitle evwtPassword;

    @ViewById
    EditViewWithTitle evwtConfirmPassword;

    @ViewById
    Button btnNext;

    @ViewById
    Toolbar toolbar;

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle("设置提现密码");
        toolbar.initDefaultLeft(getActivity());
        showKeyBoard(evwtPassword.getEditView());
        evwtPassword.setOnTextChangeListener(onTextChangedListener);
        evwtConfirmPassword.setOnTextChangeListener(onTextChangedListener);
        setButtonEnable();
    }

    @Background
    void save() {
        // Runs on a background thread. Both calls sit in one try: the performance is fetched only
        // after the password is stored, and routing happens only if both calls succeed.
        WithdrawApi withdrawApi = new WithdrawApi();
        SalesApi salesApi = new SalesApi();
        WithdrawPasswordBody body = new WithdrawPasswordBody();
        body.setPassword(evwtPassword.getContent());
        body.setPasswordConfirmation(evwtConfirmPassword.getContent());
        try {
            withdrawApi.setWithdrawPassword(body);
            // The cached performance must be refreshed before startNextActivity, because it reads
            // the identity and card flags from it.
            UserManager.getInstance().setSalesPerformance(salesApi.getSalesPerformance());
            startNextActivity();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void startNextActivity() {
        // save runs in the background, so the fragment may already be detached when this posts to
        // the UI thread.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        if (!UserManager.getInstance().getSalesPerformance().getHasIdentity()) {
            //未实名认证
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", AuthenticateRealNameFragment_.class.getName());
        } else if (!UserManager.getInstance().getSalesPerformance().getHasCard()) {
            //未添加银行卡
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", AddBankCardFragment_.class.getName());
        } else {
            //申请提现
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", ApplyWithdrawFragment_.class.getName());
        }
        startActivity(intent);
        // Closing this screen keeps back navigation from the next step from returning to the
        // password form.
        finish();
    }


    @Click(R.id.btnNext)
    void btnNextOnClick() {
        if (evwtPassword.matcherLength(6, 20) != 0) {
            DialogWrapper.toast(R.string.e_msg_password_length_invalid);
        } else if (evwtConfirmPassword.matcherLength(6, 20) != 0) {
            DialogWrapper.toast(R.string.e_msg_confirm_password_length_invalid);
        } else if (!evwtPassword.getContent().equals(evwtConfirmPassword.getContent())) {
            DialogWrapper.toast(R.string.e_msg_password_not_match);
        } else {
            save();
        }
    }


    /**
     * 设置button enable
     */
    private void setButtonEnable() {
        // The button is enabled only when both contents are non-empty. A disabled button is drawn
        // at half opacity.
        if (!StringUtil.isEmpty(evwtPassword.getContent()) && !StringUtil.isEmpty(evwtConfirmPassword.getContent())) {
            btnNext.setEnabled(true);
            btnNext.setAlpha(1.0F);
        } else {
            btnNext.setEnabled(false);
            btnNext.setAlpha(0.5F);
        }
    }

    /**
     * Attached to both fields, so an edit to either one re-evaluates the button.
     */
    EditViewWithDelete.OnTextChangedListener onTextChangedListener = new EditViewWithDelete.OnTextChangedListener() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setButtonEnable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
