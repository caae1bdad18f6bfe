/*
 * Shows the sales user's certification form and submits it after SMS code verification. loadData
 * fetches the user's certification record and then the company it names, and initData fills the
 * company header, the name and a read-only mobile field. Each text change in the three fields
 * re-evaluates which buttons are enabled. Sending a code starts the countdown button. Submitting
 * verifies the code, posts the name, code and company id, and on success replaces the task with
 * the registration-result screen.
 */
package com.talraria.android.fragment.sales.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.widget.Button;
import android.widget.TextView;

import com.fleetlabs.library.utils.ImageUtil;
import com.fleetlabs.library.view.CountDownTextView;
import com.fleetlabs.library.view.EditViewWithDelete;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.view.common.MaterialTextField;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.api.CompanyApi;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.CompanyDetail;
import com.cyvato.spfs.client.model.PostCertificationBody;
import com.cyvato.spfs.client.model.SalesCertification;
import com.cyvato.spfs.client.model.SendCodeBody;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_cetification)
public class CertificationFragment extends BaseFragment {
    /**
     * Activity captured in initViews, used for image loading and for the result Intent.
     */
    private Context mContext;

    @ViewById
    Toolbar toolbar;
    @ViewById
    CircleImageView civCompanyLogo;
    @ViewById
    TextView tvCompanyName;
    @ViewById
    MaterialTextField mtfRealName;
    @ViewById
    MaterialTextField mtfMobile;
    @ViewById
    MaterialTextField mtfCaptcha;
    @ViewById
    CountDownTextView btnSendCaptcha;
    @ViewById
    Button btnSubmit;

    /**
     * Both are written by loadData on a worker thread and read later by initData and
     * certificateSales.
     */
    private SalesCertification certification;
    private CompanyDetail companyDetail;

    @AfterViews
    void initViews() {
        mContext = getActivity();

        toolbar.initCenterTitle(getString(R.string.title_certification));
        toolbar.initDefaultLeft(getActivity());

        loadData();

        mtfRealName.setOnTextChangeListener(onTextChangedListener);
        mtfCaptcha.setOnTextChangeListener(onTextChangedListener);
        mtfMobile.setOnTextChangeListener(onTextChangedListener);
    }

    @Background
    void loadData() {
        SalesApi salesApi = new SalesApi();
        CompanyApi companyApi = new CompanyApi();
        try {
            LoadingDialog.showDialog(getActivity());
            certification = salesApi.getCertification();
            // The company lookup needs the certification's company id, so the two calls must stay
            // in this order. If either throws, initData is not called and the form stays empty.
            companyDetail = companyApi.getCompany(certification.getCompanyId());
            initData();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    /**
     * All three fields share this listener, so every edit recomputes both button states. The other
     * two callbacks are left empty.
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

    @UiThread
    void initData() {
        if (getActivity() != null) {
            // A null company only skips the header; the name and mobile fields are still filled.
            if (companyDetail != null) {
                ImageUtil.load(mContext, companyDetail.getLogo(), civCompanyLogo);
                tvCompanyName.setText(companyDetail.getCompanyName());
            }
            mtfRealName.setValue(certification.getSalesName());
            mtfMobile.setValue(certification.getSalesMobile());
            // The mobile number comes from the certification record, and the user cannot change
            // the number the code is sent to.
            mtfMobile.getEditView().setFocusable(false);
            mtfMobile.getEditView().setClickable(false);

            // Called once after filling, so the buttons reflect the prefilled values before any
            // typing.
            setCaptchaButtonEnable();
            setRegisterButtonEnable();

        }
    }

    @Background
    void certificateSales() {
        AccountApi accountApi = new AccountApi();
        SalesApi salesApi = new SalesApi();
        PostCertificationBody body = new PostCertificationBody();
        body.setCode(mtfCaptcha.getEditView().getText().toString().trim());
        body.setName(mtfRealName.getEditView().getText().toString().trim());
        // Without company details the submit is dropped and a fresh load starts instead; the user
        // has to tap submit again.
        if (companyDetail == null) {
            loadData();
            return;
        }
        body.setCompanyId(companyDetail.getCompanyId());
        try {
            LoadingDialog.showDialog(getActivity());
            // Uses the same "post_certification" purpose that sendCaptcha requested the code with.
            // postCertification runs only if this verification did not throw.
            accountApi.verifyCode(mtfMobile.getEditView().getText().toString(), "post_certification", mtfCaptcha.getEditView().getText().toString().trim());
            salesApi.postCertification(body);
            startRegisterResultActivity();
        } catch (ApiException e) {
            // Error code 14005 becomes the localized wrong-captcha message; any other error shows
            // the server's text.
            DialogWrapper.toast(e.getErrorModelCode() == 14005 ? getString(R.string.e_msg_the_captcha_is_incorrect) : e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            LoadingDialog.hideDialog();
        }
    }

    @Background
    void sendCaptcha(String phoneNumber) {
        AccountApi accountApi = new AccountApi();
        // An empty body is sent; the number and the purpose travel as separate arguments.
        SendCodeBody body = new SendCodeBody();
        try {
            accountApi.getCode(phoneNumber, "post_certification", body);
            // The countdown starts only after the server accepts the request, so a failed send
            // leaves the button usable. Error code 14003 maps to the phone-number message below.
            startTimer();
            DialogWrapper.toast(getString(R.string.txt_captcha_send_successfully));
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelCode() == 14003 ? getString(R.string.e_msg_the_phone_number_exit) : e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void startTimer() {
        if (getActivity() != null) {
            btnSendCaptcha.start();
        }
    }

    @UiThread
    void startRegisterResultActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent(mContext, FragmentActivity.class);
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", RegisterResultFragment_.class.getName());
            // NEW_TASK together with CLEAR_TASK drops the activities of the current task, so back
            // does not return to this form.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    private void setCaptchaButtonEnable() {
        // Example: a mobile value of "  " trims to empty, so the button is disabled and dimmed to
        // 0.6 alpha.
        if (!StringUtil.isEmpty(mtfMobile.getTextValue().toString().trim())) {
            btnSendCaptcha.setEnabled(true);
            btnSendCaptcha.setAlpha(1.0f);
        } else {
            btnSendCaptcha.setAlpha(0.6f);
            btnSendCaptcha.setEnabled(false);
        }
    }

    private void setRegisterButtonEnable() {
        // Submit needs all three trimmed values to be non-empty; otherwise it is disabled at 0.5
        // alpha.
        if (!StringUtil.isEmpty(mtfMobile.getTextValue().toString().trim())
                && !StringUtil.isEmpty(mtfRealName.getTextValue().toString().trim())
                && !StringUtil.isEmpty(mtfCaptcha.getTextValue().toString().trim())
                ) {
            btnSubmit.setEnabled(true);
            btnSubmit.setAlpha(1.0f);
        } else {
            btnSubmit.setEnabled(false);
            btnSubmit.setAlpha(0.5f);
        }
    }

    @Click(R.id.btnSendCaptcha)
    void btnSendCaptchaOnClick() {
        // The trimmed mobile text is the number the code is requested for.
        sendCaptcha(mtfMobile.getEditView().getText().toString().trim());
    }

    @Click(R.id.btnSubmit)
    void btnSubmitOnClick() {
        certificateSales();
    }
}
