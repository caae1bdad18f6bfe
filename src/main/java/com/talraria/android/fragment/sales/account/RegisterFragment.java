/*
 * Runs the first step of sales registration. It collects the real name, mobile number, captcha and
 * password. A captcha can be requested for the mobile number, starting a 60-second countdown on
 * the send button. On register, the captcha is checked on a background thread, and a RegisterBody
 * is built and passed as JSON to RefereeFragment_ through FragmentActivity. Text listeners keep
 * the two buttons enabled only while their required fields are non-empty. A checkbox kept as a
 * "true"/"false" view tag must be ticked before register runs.
 */
package com.talraria.android.fragment.sales.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.widget.Button;
import android.widget.ImageView;

import com.fleetlabs.library.utils.JsonUtil;
import com.fleetlabs.library.view.CountDownTextView;
import com.fleetlabs.library.view.EditViewWithDelete;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.sales.account.RegisterInstitutionActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.view.common.MaterialTextField;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.model.RegisterBody;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_register)
public class RegisterFragment extends BaseFragment {

    @ViewById
    Toolbar toolbar;
    @ViewById
    MaterialTextField mtfRealName;
    @ViewById
    MaterialTextField mtfMobile;
    @ViewById
    MaterialTextField mtfCaptcha;
    @ViewById
    MaterialTextField mtfPassword;
    @ViewById
    CountDownTextView btnSendCaptcha;
    @ViewById
    Button btnRegister;

    @ViewById
    ImageView ivCheckBox;
    private Context mContext;

    @AfterViews
    void initViews() {
        mContext = getActivity();
        toolbar.initCenterTitle(getString(R.string.title_register));
        toolbar.initDefaultLeft(getActivity());

        setCaptchaButtonEnable();
        setRegisterButtonEnable();
        // 60000 ms gives a 60-second countdown once start() is called after a successful send.
        btnSendCaptcha.setMillisInFuture(60000);
        showKeyBoard(mtfRealName.getEditView());
        mtfRealName.setOnTextChangeListener(onTextChangedListener);
        mtfMobile.setOnTextChangeListener(onTextChangedListener);
        mtfCaptcha.setOnTextChangeListener(onTextChangedListener);
        mtfPassword.setOnTextChangeListener(onTextChangedListener);
    }

    @Background
    void sendCaptcha(String phoneNumber) {
        AccountApi accountApi = new AccountApi();
        try {
            // The phone number is read from the field, not taken from the parameter. "register" is
            // the purpose passed with the code request.
            accountApi.getCode(mtfMobile.getTextValue(), "register", null);
            // The countdown starts only after getCode returns, so a failed request leaves the
            // button usable at once.
            startTimer();
            DialogWrapper.toast(getString(R.string.txt_captcha_send_successfully));
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void startTimer() {
        if (getActivity() != null) {
            btnSendCaptcha.start();
        }
    }

    /**
     * The captcha button depends only on the mobile field; whitespace-only input counts as empty.
     */
    private void setCaptchaButtonEnable() {
        if(!StringUtil.isEmpty(mtfMobile.getTextValue().toString().trim())) {
            btnSendCaptcha.setEnabled(true);
            btnSendCaptcha.setAlpha(1);
        }
        else {
            btnSendCaptcha.setAlpha(0.6f);
            btnSendCaptcha.setEnabled(false);
        }
    }

    private void setRegisterButtonEnable() {
        // All four fields must be non-empty after trimming. Format checks happen later, in
        // btnRegisterOnClick.
        if(!StringUtil.isEmpty(mtfMobile.getTextValue().toString().trim()) && !StringUtil.isEmpty(mtfRealName.getTextValue().toString().trim())
            && !StringUtil.isEmpty(mtfCaptcha.getTextValue().toString().trim()) && !StringUtil.isEmpty(mtfPassword.getTextValue().toString().trim())) {
            btnRegister.setEnabled(true);
            btnRegister.setAlpha(1);
        }
        else {
            btnRegister.setEnabled(false);
            btnRegister.setAlpha(0.5f);
        }
    }

    /**
     * Shared by all four fields, so any edit recomputes both buttons.
     */
    EditViewWithDelete.OnTextChangedListener onTextChangedListener = new EditViewWithDelete.OnTextChangedListener() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setCaptchaButtonEnable();
            setRegisterButtonEnable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Background
    void register() {
        AccountApi accountApi = new AccountApi();
        try {
            LoadingDialog.showDialog(getActivity());
            // If the code does not verify, the ApiException path hides the dialog and shows the
            // server message, and no RegisterBody is built or passed on.
            accountApi.verifyCode(mtfMobile.getTextValue().toString(), "register", mtfCaptcha.getTextValue().toString());

            // The account is not created here. The body, including the verified code, goes to the
            // referral step, which posts it.
            RegisterBody registerBody = new RegisterBody();
            registerBody.setName(mtfRealName.getTextValue().toString());
            registerBody.setMobile(mtfMobile.getTextValue().toString());
            registerBody.setPassword(mtfPassword.getTextValue().toString());
            registerBody.setCode(mtfCaptcha.getTextValue().toString());
            // Hidden before navigating, because this step has no further background work.
            LoadingDialog.hideDialog();
            startRefereeActivity(registerBody);
        } catch (ApiException e) {
            LoadingDialog.hideDialog();
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void startRefereeActivity(RegisterBody registerBody) {
        if (getActivity() != null) {
            Intent intent = new Intent(mContext, FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", RefereeFragment_.class.getName());
            // The key must match the one RefereeFragment reads in initViews. No clear-task flags
            // are set, so Back returns to this form.
            intent.putExtra(RefereeFragment_.REGISTER_BODY, JsonUtil.getGson().toJson(registerBody));
            startActivity(intent);
        }
    }

    @Click(R.id.btnSendCaptcha)
    void btnSendCaptchaOnClick() {
        // The mobile must be "1" followed by ten digits, eleven digits in all. Any other input
        // gets the invalid-number toast instead of a request.
        if(mtfMobile.setPattern("1[0-9]{10}"))
            sendCaptcha(mtfMobile.getTextValue());
        else
            DialogWrapper.toast(R.string.e_msg_phone_number_invalid);
    }

    @Click(R.id.btnRegister)
    void btnRegisterOnClick() {
        // The tag is the checkbox state. Only the string "true" lets the checks run.
        if(ivCheckBox.getTag().equals("true")) {
            // The checks run in order — mobile, real name, password — and only the first failure
            // is reported.
            if (!mtfMobile.setPattern("1[0-9]{10}"))
                DialogWrapper.toast(R.string.e_msg_phone_number_invalid);
            else if(!mtfRealName.setPattern("^[\\u4e00-\\u9fa5]{2,10}$"))
                DialogWrapper.toast("真实姓名为2-10个字");
            else if (mtfPassword.matcherLength(6, 20) != 0)
                DialogWrapper.toast(R.string.e_msg_password_length_invalid);
            else
                register();
        }
        else
            DialogWrapper.toast(getString(R.string.e_msg_you_should_agree_protocol));
    }


    @Click(R.id.tvFinancialProtocol)
    void tvFinancialProtocolOnClick() {
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", FinancialProtocolFragment_.class.getName());
        startActivity(intent);
    }

    @Click(R.id.ivCheckBox)
    void ivCheckBoxOnClick() {
        // Toggles both the image and the tag, keeping the tag's "true"/"false" string in line with
        // the icon.
        if(ivCheckBox.getTag().toString().equals("true")) {
            ivCheckBox.setImageResource(R.mipmap.checkbox_unchecked);
            ivCheckBox.setTag("false");
        }
        else {
            ivCheckBox.setImageResource(R.mipmap.checkbox_checked);
            ivCheckBox.setTag("true");
        }
    }

    @Click(R.id.tvAgreement)
    void tvAgreementOnClick() {
        // Tapping the agreement text toggles the checkbox too.
        ivCheckBoxOnClick();
    }

    @Click(R.id.tvToRegisterInstitution)
    void tvToRegisterInstitutionOnClick() {
        Intent intent = new Intent(getActivity(), RegisterInstitutionActivity.class);
        startActivity(intent);
        // Slides the institution registration screen in from the bottom instead of using the
        // default transition.
        getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
    }

}
