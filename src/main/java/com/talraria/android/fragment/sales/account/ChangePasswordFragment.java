/*
 * Lets the user change either the account password or the withdrawal password. A boolean extra on
 * the hosting activity's intent picks the flow and the toolbar title. The three fields share one
 * text listener that enables the submit button only while all three hold non-blank text. A click
 * runs local checks in order and, if all pass, hands off to a background method that sends the
 * old, new and confirmation values to the matching API. Success shows a toast and finishes the
 * screen; an API error shows a toast and leaves the form open.
 */
package com.talraria.android.fragment.sales.account;

import android.content.Context;
import android.text.Editable;
import android.widget.Button;

import com.fleetlabs.library.view.EditViewWithDelete;
import com.talraria.android.R;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.view.common.MaterialTextField;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.api.WithdrawApi;
import com.cyvato.spfs.client.model.ChangePasswordBody;
import com.cyvato.spfs.client.model.ChangeWithdrawPasswordBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_change_password)
public class ChangePasswordFragment extends BaseFragment {
    /**
     * Intent extra key read in initViews; when the extra is absent, the default false selects the
     * account-password flow.
     */
    public static final String IS_WITHDRAW_PASSWORD = "ChangePasswordFragment.IS_WITHDRAW_PASSWORD";

    @ViewById
    MaterialTextField mtfOldPassword;
    @ViewById
    MaterialTextField mtfNewPassword;
    @ViewById
    MaterialTextField mtfConfirmPassword;
    @ViewById
    Button btnChangePassword;
    @ViewById
    Toolbar toolbar;

    /**
     * Set once in initViews from the intent and read on each submit to route to
     * changeWithdrawPassword or changePassword.
     */
    private boolean isWithdrwaPassword;

    private Context mContext;

    @AfterViews
    void initViews() {
        mContext = getActivity();
        toolbar.initDefaultLeft(getActivity());
        isWithdrwaPassword = getActivity().getIntent().getBooleanExtra(IS_WITHDRAW_PASSWORD, false);
        toolbar.initCenterTitle(getString(isWithdrwaPassword ? R.string.title_change_withdraw_password : R.string.title_change_password));
        // Runs once before any listener is attached, so the button starts disabled when the fields
        // open empty.
        setButtonEnable();
        // One listener instance serves all three fields, so editing any of them re-checks the
        // button against all three values.
        EditViewWithDelete.OnTextChangedListener changedListener = new EditViewWithDelete.OnTextChangedListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setButtonEnable();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        mtfOldPassword.setOnTextChangeListener(changedListener);
        mtfNewPassword.setOnTextChangeListener(changedListener);
        mtfConfirmPassword.setOnTextChangeListener(changedListener);
        showKeyBoard(mtfOldPassword.getEditView());
    }

    @Background
    void changePassword() {
        AccountApi accountApi = new AccountApi();
        ChangePasswordBody body = new ChangePasswordBody();
        body.setOldPassword(mtfOldPassword.getTextValue());
        body.setPassword(mtfNewPassword.getTextValue());
        body.setPasswordConfirmation(mtfConfirmPassword.getTextValue());
        try {
            // The dialog is shown inside the try so the finally block hides it whether the call
            // succeeds or throws ApiException.
            LoadingDialog.showDialog(getActivity());
            accountApi.changePassword(body);
            DialogWrapper.toast(getString(R.string.e_msg_change_password_successfully));
            this.finish();
        } catch (ApiException e) {
            // Error code 20024 gets a fixed localized message; any other code shows the message
            // carried in the exception's error model.
            if (e.getErrorModelCode() == 20024) {
                DialogWrapper.toast(R.string.e_msg_old_password_is_incorrect);
            } else {
                DialogWrapper.toast(e.getErrorModelMessage());
            }
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    @Background
    void changeWithdrawPassword() {
        WithdrawApi withdrawApi = new WithdrawApi();
        ChangeWithdrawPasswordBody body = new ChangeWithdrawPasswordBody();
        body.setOldPassword(mtfOldPassword.getTextValue());
        body.setPassword(mtfNewPassword.getTextValue());
        body.setPasswordConfirmation(mtfConfirmPassword.getTextValue());
        try {
            // Uses the same three fields and the same error-code handling as changePassword, but
            // sends them through WithdrawApi.
            withdrawApi.changeWithdrawPassword(body);
            DialogWrapper.toast(getString(R.string.e_msg_change_password_successfully));
            this.finish();
        } catch (ApiException e) {
            if (e.getErrorModelCode() == 20024) {
                DialogWrapper.toast(R.string.e_msg_old_password_is_incorrect);
            } else {
                DialogWrapper.toast(e.getErrorModelMessage());
            }
            e.printStackTrace();
        }
    }

    private void setButtonEnable() {
        // Values are trimmed before the emptiness test, so a field holding only spaces counts as
        // empty and keeps the button disabled at half opacity; for example, old "abc", new "   "
        // and confirm "x" leave it disabled.
        if (StringUtil.isEmpty(mtfOldPassword.getTextValue().trim())
                || StringUtil.isEmpty(mtfNewPassword.getTextValue().trim())
                || StringUtil.isEmpty(mtfConfirmPassword.getTextValue().trim())) {
            btnChangePassword.setEnabled(false);
            btnChangePassword.setAlpha(0.5f);
        } else {
            btnChangePassword.setEnabled(true);
            btnChangePassword.setAlpha(1.0f);
        }
    }

    @Click(R.id.btnChangePassword)
    void btnChangePasswordOnClick() {
        // Checks run old, new, confirm, then equality, and the first failure shows its toast and
        // returns, so a click shows at most one message and sends no request.
        if (mtfOldPassword.matcherLength(6, 20) != 0) {
            DialogWrapper.toast(R.string.e_msg_password_length_invalid);
            return;
        }
        if (mtfNewPassword.matcherLength(6, 20) != 0) {
            DialogWrapper.toast(R.string.e_msg_confirm_password_length_invalid);
            return;
        }

        if (mtfConfirmPassword.matcherLength(6, 20) != 0) {
            DialogWrapper.toast(R.string.e_msg_password_length_invalid);
            return;
        }
        // The comparison uses untrimmed text, so "secret1" and "secret1 " do not match even though
        // both passed the button's trimmed check.
        if (!mtfNewPassword.getTextValue().equals(mtfConfirmPassword.getTextValue())) {
            DialogWrapper.toast(R.string.e_msg_password_not_match);
            return;
        }
        if (isWithdrwaPassword) {
            changeWithdrawPassword();
        } else {
            changePassword();
        }
    }
}
