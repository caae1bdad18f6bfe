/*
 * Handles the first step of password recovery: the user enters a phone number, requests a code,
 * types it in, and the code is checked by the account API under the "forget_password" purpose.
 * Click handlers validate the input on the UI thread and pass network calls to background methods.
 * Those in turn hand UI work, such as starting the countdown or opening the next screen, back to
 * UI-thread methods. After successful verification, a FragmentActivity hosting
 * ResetPasswordFragment_ opens with the trimmed number and code as extras, and this screen
 * finishes.
 */
package com.talraria.android.fragment.sales.account;

import android.content.Context;
import android.content.Intent;

import com.fleetlabs.library.view.CountDownTextView;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.view.base.Toolbar;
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

@EFragment(R.layout.fragment_reset_password_verify_phone_number)
public class ResetPasswordVerifyPhoneNumberFragment extends BaseFragment {

    private Context mContext;

    @ViewById
    Toolbar toolbar;
    @ViewById
    MaterialTextField mtfMobile;
    @ViewById
    MaterialTextField mtfCaptcha;
    @ViewById
    CountDownTextView btnSendCaptcha;

    @AfterViews
    void initViews() {
        mContext = getActivity();
        toolbar.initCenterTitle(getString(R.string.title_validate_phone));
        toolbar.initDefaultLeft(getActivity());
        // Once started, the send button counts down for 60 * 1000 ms, that is 60 seconds.
        btnSendCaptcha.setMillisInFuture(60 * 1000);
        showKeyBoard(mtfMobile.getEditView());
    }

    @Background
    void sendCaptcha(String phoneNumber) {
        AccountApi accountApi = new AccountApi();
        SendCodeBody certification = new SendCodeBody();

        try {
            // The number is read from the field here, and the countdown starts only if the request
            // returns without throwing.
            accountApi.getCode(mtfMobile.getTextValue(), "forget_password", certification);
            startTimer();
            DialogWrapper.toast(getString(R.string.txt_captcha_send_successfully));
        } catch (ApiException e) {
            // Error code 14003 is shown with a local string resource; any other code shows the
            // server's own message.
            DialogWrapper.toast(e.getErrorModelCode() == 14003 ? getString(R.string.e_msg_the_phone_number_exit) : e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @Background
    void verifyCode() {
        AccountApi accountApi = new AccountApi();

        try {
            // The trimmed number and the code are sent; on success the flow goes straight to the
            // next screen.
            accountApi.verifyCode(mtfMobile.getTextValue().toString().trim(), "forget_password", mtfCaptcha.getTextValue().toString());
            startResetPasswordActivity();
        } catch (ApiException apiException) {
            DialogWrapper.toast(apiException.getErrorModelMessage());
            apiException.printStackTrace();
        }
    }

    @UiThread
    void startTimer() {
        // The activity may be gone by the time the background call ends, so without it nothing is
        // touched.
        if (getActivity() != null) {
            btnSendCaptcha.start();
        }
    }

    @UiThread
    void startResetPasswordActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent(mContext, FragmentActivity.class);
            // The fragment name is the subclass, so the host builds the wired version; the MOBILE
            // and CAPTCHA keys match what ResetPasswordFragment reads.
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", ResetPasswordFragment_.class.getName());
            intent.putExtra(ResetPasswordFragment.MOBILE, mtfMobile.getTextValue().toString().trim());
            intent.putExtra(ResetPasswordFragment.CAPTCHA, mtfCaptcha.getTextValue().toString().trim());
            startActivity(intent);
            finish();
        }
    }

    @Click(R.id.btnSendCaptcha)
    void btnSendCaptchaOnClick() {
        // Validity comes from setPattern with "1[0-9]{10}": a 1 followed by ten digits passes,
        // while a 10-digit entry or one starting with 2 fails.
        if (mtfMobile.setPattern("1[0-9]{10}")) {
            sendCaptcha(mtfMobile.getTextValue());
        } else {
            DialogWrapper.toast(R.string.e_msg_phone_number_invalid);
        }
    }

    @Click(R.id.btnNext)
    void btnNextOnClick() {
        if (!mtfMobile.setPattern("1[0-9]{10}")) {
            DialogWrapper.toast(R.string.e_msg_phone_number_invalid);
        } else if (mtfCaptcha.matcherLength(6, 6) != 0) {
            DialogWrapper.toast(R.string.e_msg_captcha_length_invalid);
        } else {
            verifyCode();
        }
    }

}
