/*
 * Verifies the user's phone and ID number before a withdraw password reset. The mobile number and
 * sales name come pre-filled from UserManager and are read-only; the user types an ID number and
 * an SMS code. Send requests a code on a background thread under the "forget_withdraw_password"
 * purpose and, on success, starts the countdown on the UI thread. Next checks both fields and the
 * ID format, verifies the code in the background, and on success opens
 * ResetWithdrawPasswordFragment_ with the code, ID and name, then finishes. A shared text listener
 * keeps Next enabled only while both inputs are non-empty.
 */
package com.talraria.android.fragment.sales.commission;

import android.content.Intent;
import android.text.Editable;
import android.widget.Button;

import com.fleetlabs.library.view.CountDownTextView;
import com.fleetlabs.library.view.EditViewWithDelete;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.UserManager;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.EditViewWithTitle;
import com.talraria.android.view.common.MaterialTextField;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.model.SendCodeBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_get_code_for_reset_withdraw_password)
public class GetCodeForRestWithdrawPasswordFragment extends BaseFragment {

    @ViewById
    EditViewWithTitle evwtMobile;
    @ViewById
    EditViewWithTitle evwtRealName;
    @ViewById
    MaterialTextField mtfCaptcha;
    @ViewById
    MaterialTextField mtfIdentify;
    @ViewById
    CountDownTextView btnSendCaptcha;
    @ViewById
    Toolbar toolbar;
    @ViewById
    Button btnNext;

    /**
     * Shared by the ID and code fields so any edit re-evaluates the button states.
     */
    EditViewWithDelete.OnTextChangedListener onTextChangedListener = new EditViewWithDelete.OnTextChangedListener() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setBtnSendCaptchaEnable();
            setButtonEnable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle("验证手机号");
        toolbar.initDefaultLeft(getActivity());
        // Assumes UserManager already holds a profile and sales performance, as both getters are
        // dereferenced directly.
        evwtMobile.getEditView().setText(UserManager.getInstance().getProfile().getMobile());
        evwtRealName.getEditView().setText(UserManager.getInstance().getSalesPerformance().getSalesName());
        evwtMobile.getEditView().setEnabled(false);
        evwtRealName.getEditView().setEnabled(false);
        mtfIdentify.setOnTextChangeListener(onTextChangedListener);
        mtfCaptcha.setOnTextChangeListener(onTextChangedListener);
        // Run once up front since both inputs start empty, so Next begins disabled and dimmed.
        setBtnSendCaptchaEnable();
        setButtonEnable();
        mtfIdentify.getEditView().requestFocus();
        showKeyBoard(mtfIdentify.getEditView());
    }

    /**
     * Runs on a worker thread; the request body is sent empty, with the phone and purpose passed
     * as arguments.
     */
    @Background
    void sendCaptcha(String cellPhone) {
        AccountApi api = new AccountApi();
        SendCodeBody body = new SendCodeBody();
        try {
            api.getCode(cellPhone, "forget_withdraw_password", body);
            // Reached only if getCode did not throw; startTimer is posted to the UI thread because
            // the countdown view must be touched there.
            startTimer();
            DialogWrapper.toast(getString(R.string.txt_captcha_send_successfully));
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @Background
    void verifyCode() {
        AccountApi api = new AccountApi();
        try {
            // Uses the same purpose string as sendCaptcha so the server checks the code issued for
            // this flow.
            api.verifyCode(evwtMobile.getContent(), "forget_withdraw_password", mtfCaptcha.getTextValue().toString());
            startResetWithdrawPasswordActivity();
            finish();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void startTimer() {
        // The background call may return after the fragment has left its activity, so the
        // countdown starts only while still attached.
        if (getActivity() != null) {
            btnSendCaptcha.start();
        }
    }

    @UiThread
    void startResetWithdrawPasswordActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), FragmentActivity.class);
            // These extra keys are strings the target fragment must read under the same names.
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", ResetWithdrawPasswordFragment_.class.getName());
            intent.putExtra("ResetPasswordFragment.CAPTCHA", mtfCaptcha.getTextValue());
            intent.putExtra("ResetWithdrawPasswordFragment.IDENTIFY", mtfIdentify.getTextValue());
            intent.putExtra("ResetWithdrawPasswordFragment.REAL_NAME", evwtRealName.getContent());
            startActivity(intent);
        }
    }

    private void setBtnSendCaptchaEnable() {
    }

    private void setButtonEnable() {
        // Next is enabled at full opacity only when both the code and ID are non-empty; otherwise
        // it is disabled at half alpha.
        if (!StringUtil.isEmpty(mtfCaptcha.getTextValue()) && !StringUtil.isEmpty(mtfIdentify.getTextValue())) {
            btnNext.setEnabled(true);
            btnNext.setAlpha(1.0f);
        } else {
            btnNext.setEnabled(false);
            btnNext.setAlpha(0.5f);
        }
    }

    @Click(R.id.btnSendCaptcha)
    void btnSendCaptchaOnClick() {
        // The phone number comes from the read-only pre-filled field, not from user input.
        sendCaptcha(evwtMobile.getContent());
    }

    @Click(R.id.btnNext)
    void btnNextOnClick() {
        // Checks run in order (code, ID, ID format) and only the first failure is toasted; e.g.
        // "12345678901234567X" matches the pattern, while a 17-character value does not.
        if (StringUtil.isEmpty(mtfCaptcha.getTextValue())) {
            DialogWrapper.toast("验证码不能为空");
        } else if (StringUtil.isEmpty(mtfIdentify.getTextValue())) {
            DialogWrapper.toast("身份证号不能为空");
        } else if (!mtfIdentify.setPattern("(^\\d{17}([0-9]|X|x)$)")) {
            // 18-character ID number: 17 digits followed by a digit or X
            DialogWrapper.toast("身份证号码格式不正确");
        } else {
            verifyCode();
        }
    }
}
