/*
 * Lets the user choose a new withdrawal password. The new password is sent together with a
 * verification code, a real name and an identity number, which must arrive as extras on the host
 * activity's intent. The submit button stays enabled only while both fields have text. A click
 * validates length and equality locally, and only then does resetPassword send one request on a
 * background thread, closing the screen on success.
 */
package com.talraria.android.fragment.sales.commission;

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
import com.cyvato.spfs.client.api.WithdrawApi;
import com.cyvato.spfs.client.model.ResetWithdrawPasswordBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_reset_password)
public class ResetWithdrawPasswordFragment extends BaseFragment {

    /**
     * Intent extra keys. The caller must put all three values on the host activity's intent before
     * this fragment's views are built.
     */
    public static final String CAPTCHA = "ResetPasswordFragment.CAPTCHA";
    public static final String REAL_NAME = "ResetWithdrawPasswordFragment.REAL_NAME";
    public static final String IDENTIFY = "ResetWithdrawPasswordFragment.IDENTIFY";
    private String code;
    private String realName;
    private String identify;

    @ViewById
    MaterialTextField mtfNewPassword;

    @ViewById
    MaterialTextField mtfConfirmPassword;

    @ViewById
    Button btnSubmit;

    @ViewById
    Toolbar toolbar;

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle(getString(R.string.title_reset_withdraw_password));
        toolbar.initDefaultLeft(getActivity());
        code = getActivity().getIntent().getStringExtra(CAPTCHA);
        realName = getActivity().getIntent().getStringExtra(ResetWithdrawPasswordFragment.REAL_NAME);
        identify = getActivity().getIntent().getStringExtra(ResetWithdrawPasswordFragment.IDENTIFY);
        showKeyBoard(mtfNewPassword.getEditView());
        // Called once here so the button starts disabled while both fields are empty, before any
        // text change fires the listener.
        setButtonEnable();
        mtfNewPassword.setOnTextChangeListener(onTextChangedListener);
        mtfConfirmPassword.setOnTextChangeListener(onTextChangedListener);
    }


    @Background
    void resetPassword() {
        WithdrawApi api = new WithdrawApi();
        ResetWithdrawPasswordBody body = new ResetWithdrawPasswordBody();
        body.setPassword(mtfNewPassword.getTextValue().trim());
        body.setPasswordConfirmation(mtfConfirmPassword.getTextValue().trim());
        body.setCode(code);
        body.setRealName(realName);
        body.setIdentityNum(identify);
        try {
            api.resetWithdrawPassword(body);
            DialogWrapper.toast(getString(R.string.e_msg_reset_password_successfully));
            finish();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }


    @Click(R.id.btnSubmit)
    void btnSubmitOnClick() {
        if (mtfNewPassword.matcherLength(6, 20) != 0) {
            DialogWrapper.toast(R.string.e_msg_password_length_invalid);
        } else if (mtfConfirmPassword.matcherLength(6, 20) != 0) {
            DialogWrapper.toast(R.string.e_msg_confirm_password_length_invalid);
        } else if (!mtfNewPassword.getTextValue().equals(mtfConfirmPassword.getTextValue())) {
            DialogWrapper.toast(R.string.e_msg_password_not_match);
        } else {
            resetPassword();
        }
    }


    /**
     * The button is enabled only when both fields hold non-blank text. A disabled button is also
     * drawn at half opacity.
     */
    private void setButtonEnable() {
        if (!StringUtil.isEmpty(mtfNewPassword.getTextValue().toString().trim()) &&
                !StringUtil.isEmpty(mtfConfirmPassword.getTextValue().toString().trim())) {
            btnSubmit.setEnabled(true);
            btnSubmit.setAlpha(1.0F);
        } else {
            btnSubmit.setEnabled(false);
            btnSubmit.setAlpha(0.5F);
        }
    }

    /**
     * One listener is shared by both fields, so an edit to either re-evaluates the button.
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
