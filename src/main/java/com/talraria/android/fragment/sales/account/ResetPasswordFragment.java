/*
 * Lets the user set a new password after a phone code was verified, reading the mobile number and
 * code from the hosting activity's intent under MOBILE and CAPTCHA. One text listener, shared by
 * both password fields, re-evaluates on each edit whether the submit button is enabled. The submit
 * click checks both lengths and that the two entries match; then resetPassword sends them with the
 * code to the account API on a background thread. It finishes on success and shows the server's
 * message on failure.
 */
package com.talraria.android.fragment.sales.account;

import android.text.Editable;
import android.widget.Button;

import com.fleetlabs.library.view.EditViewWithDelete;
import com.talraria.android.R;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.MaterialTextField;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.model.RestPasswordBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_reset_password)
public class ResetPasswordFragment extends BaseFragment {

    /**
     * Intent extra keys; the phone-verification screen fills them in before starting the activity
     * that hosts this fragment.
     */
    public static final String MOBILE = "ResetPasswordFragment.MOBILE";
    public static final String CAPTCHA = "ResetPasswordFragment.CAPTCHA";

    private String mobile;
    private String code;

    @ViewById
    Toolbar toolbar;
    @ViewById
    MaterialTextField mtfNewPassword;
    @ViewById
    MaterialTextField mtfConfirmPassword;
    @ViewById
    Button btnSubmit;

    /**
     * Only onTextChanged acts, so the button state follows every edit in either field.
     */
    EditViewWithDelete.OnTextChangedListener onTextChangedListener = new EditViewWithDelete.OnTextChangedListener() {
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

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle(getString(R.string.title_reset_password));
        toolbar.initDefaultLeft(getActivity());
        // Read from the activity's intent rather than from fragment arguments, so the host
        // activity must be started with these extras.
        mobile = getActivity().getIntent().getStringExtra(MOBILE);
        code = getActivity().getIntent().getStringExtra(CAPTCHA);
        showKeyBoard(mtfNewPassword.getEditView());
        // Called once before any typing, so the button starts disabled while both fields are
        // empty.
        setButtonEnable();

        mtfNewPassword.setOnTextChangeListener(onTextChangedListener);
        mtfConfirmPassword.setOnTextChangeListener(onTextChangedListener);
    }

    @Background
    void resetPassword() {
        AccountApi accountApi = new AccountApi();
        RestPasswordBody body = new RestPasswordBody();
        // Both values are sent trimmed; the code goes unchanged, as read from the intent.
        body.setPassword(mtfNewPassword.getTextValue().trim());
        body.setPasswordConfirmation(mtfConfirmPassword.getTextValue().trim());
        body.setCode(code);

        try {
            accountApi.restPassword(mobile, body);
            // Reached only if restPassword returns without throwing; an ApiException skips finish
            // and keeps the screen open with the error message.
            DialogWrapper.toast(getString(R.string.e_msg_reset_password_successfully));
            finish();
        } catch (ApiException apiException) {
            DialogWrapper.toast(apiException.getErrorModelMessage());
            apiException.printStackTrace();
        }

    }

    @Click(R.id.btnSubmit)
    void btnSubmitOnClick() {
        // A non-zero result from matcherLength with bounds 6 and 20 rejects the field; the checks
        // run in order, so only the first failing one shows its message.
        if (mtfNewPassword.matcherLength(6, 20) != 0) {
            DialogWrapper.toast(R.string.e_msg_password_length_invalid);
        } else if (mtfConfirmPassword.matcherLength(6, 20) != 0) {
            DialogWrapper.toast(R.string.e_msg_password_length_invalid);
        } else if (!mtfNewPassword.getTextValue().equals(mtfConfirmPassword.getTextValue())) {
            DialogWrapper.toast(R.string.e_msg_password_not_match);
        } else {
            resetPassword();
        }
    }

    private void setButtonEnable() {
        // Enabled only when both fields hold non-blank text after trimming; for example, "abc123"
        // with a confirmation of three spaces keeps the button disabled at half opacity.
        if (!StringUtil.isEmpty(mtfNewPassword.getTextValue().toString().trim())
                && !StringUtil.isEmpty(mtfConfirmPassword.getTextValue().toString().trim())) {
            btnSubmit.setEnabled(true);
            btnSubmit.setAlpha((float) 1);
        } else {
            btnSubmit.setEnabled(false);
            btnSubmit.setAlpha((float) 0.5);
        }
    }

}
