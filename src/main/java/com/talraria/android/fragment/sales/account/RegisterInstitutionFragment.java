/*
 * Shows a form for applying to register an institution and, after a successful submission, fades
 * from the form to a result panel. setupFormDescriptor defines six validated rows: full name,
 * short name, contact name, email, mobile number and a check code. When the submit button is
 * clicked, the handler runs in the background. It checks the form, converts the values to a
 * request body, verifies the check code for the mobile number and only then posts the application.
 * On success showResult runs on the UI thread; an API failure goes to the exception handler
 * instead.
 */
package com.talraria.android.fragment.sales.account;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.fragment.base.FormFragment;
import com.talraria.android.validator.EditTextValidator;
import com.draribex.qmbform.descriptor.FormDescriptor;
import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.SectionDescriptor;
import com.draribex.qmbform.descriptor.Value;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.PostApplyCompanyBody;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment()
public class RegisterInstitutionFragment extends FormFragment {
    /**
     * Row tags; submitButton relies on them matching the fields of PostApplyCompanyBody when the
     * form values are converted through JSON.
     */
    public static final String COMPANY_NAME = "companyName";
    public static final String COMPANY_SHORT_NAME = "companyShortName";
    public static final String COMPANY_SALES_NAME = "companySalesName";

    public static final String COMPANY_CONTACT_EMAIL = "companyContactEmail";
    public static final String COMPANY_SALES_MOBILE = "companySalesMobile";
    public static final String CODE = "code";
    @ViewById
    LinearLayout llForm, llResult;

    @Override
    protected void initViews() {
        toolbar.initCenterTitle("申请机构入驻");
        toolbar.initLeft(R.mipmap.commission_close, -1, -1);
        // The close icon backs out through the activity's own back handling rather than finishing
        // it directly.
        toolbar.setOnLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor formDescriptor) {
        SectionDescriptor sectionDescriptor = SectionDescriptor.newInstance("section1");
        formDescriptor.addSection(sectionDescriptor);
        // Every row below is added to this second section object, the one held in
        // sectionDescriptor after the reassignment.
        sectionDescriptor = SectionDescriptor.newInstance("section1");
        formDescriptor.addSection(sectionDescriptor);
        RowDescriptor rowDescriptor = RowDescriptor.newInstance(COMPANY_NAME, "text", "机构名称");
        rowDescriptor.setResourceId(R.layout.cell_edit_text);
        // Length rules: the name takes 1 to 40 characters and the short name 1 to 10, each with
        // its own message string.
        rowDescriptor.addValidator(new EditTextValidator(1, 40, R.string.msg_is_1_to_40));
        sectionDescriptor.addRow(rowDescriptor);
        rowDescriptor = RowDescriptor.newInstance(COMPANY_SHORT_NAME, "text", "机构简称");
        rowDescriptor.setResourceId(R.layout.cell_edit_text);
        rowDescriptor.addValidator(new EditTextValidator(1, 10, R.string.msg_is_1_to_10));
        sectionDescriptor.addRow(rowDescriptor);

        rowDescriptor = RowDescriptor.newInstance(COMPANY_SALES_NAME, "text", "法人/委托人姓名");
        // The contact name must be 2 to 10 characters from the CJK ideograph range U+4E00 to
        // U+9FA5, so a three-character Chinese name passes while Latin letters or digits fail. The
        // two messages cover the length failure and the character-set failure.
        rowDescriptor.addValidator(new EditTextValidator(2, 10, "^[\\u4e00-\\u9fa5]{2,10}$", new int[]{R.string.msg_is_2_to_10, R.string.msg_text_must_be_chinese}));
        rowDescriptor.setResourceId(R.layout.cell_edit_text);
        sectionDescriptor.addRow(rowDescriptor);
        rowDescriptor = RowDescriptor.newInstance(COMPANY_CONTACT_EMAIL, "text", "法人/委托人邮箱");
        rowDescriptor.setResourceId(R.layout.cell_edit_text);
        rowDescriptor.addValidator(new EditTextValidator("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"));
        sectionDescriptor.addRow(rowDescriptor);
        rowDescriptor = RowDescriptor.newInstance(COMPANY_SALES_MOBILE, "text", "法人/委托人手机号");
        rowDescriptor.setResourceId(R.layout.cell_edit_text);
        // The mobile number must start with 13, 15 or 18 followed by eight more digits, so
        // 13812345678 is accepted while 14712345678 fails on its prefix.
        rowDescriptor.addValidator(new EditTextValidator("^(13[0-9]|15[0-9]|18[0-9])\\d{8}"));
        sectionDescriptor.addRow(rowDescriptor);
        // The check-code row uses its own cell type and accepts 1 to 6 characters; its value is
        // passed to verifyCode on submit.
        rowDescriptor = RowDescriptor.newInstance(CODE, "FormRowDescriptorTypeCheckCodeCell", "验证码");
        rowDescriptor.addValidator(new EditTextValidator(1, 6));
        sectionDescriptor.addRow(rowDescriptor);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_form_sample;
    }

    @Override
    public void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue) {

    }

    @Background
    @Click
    void submitButton() {
        // An invalid form leaves the method without sending any request.
        if (isValid()) {
            // Form values go through JSONObject and back out through Gson, turning the tag-keyed
            // map into the typed request body.
            JSONObject jsonObject = new JSONObject(this.formDescriptor.getFormValues());
            PostApplyCompanyBody postApplyCompanyBody = JsonUtil.getGson().fromJson(jsonObject.toString(), PostApplyCompanyBody.class);
            AccountApi accountApi = new AccountApi();
            SalesApi salesApi = new SalesApi();
            try {
                // The check code is verified against the mobile number first. If that throws,
                // postApplyCompany is never called and the result panel stays hidden.
                accountApi.verifyCode(postApplyCompanyBody.getCompanySalesMobile(), "company_register", postApplyCompanyBody.getCode());
                salesApi.postApplyCompany(postApplyCompanyBody);
                showResult();
            } catch (ApiException e) {
                exceptionHandler.handleApiException(e);
            }
        }
    }

    @UiThread
    void showResult() {
        // Fades the result panel from fully transparent to opaque over 1000 ms.
        AlphaAnimation animation1 = new AlphaAnimation(0.0f, 1.0f);
        animation1.setDuration(1000);
        animation1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The panel becomes visible when the animation starts so the fade can be seen; the
                // form is removed only at the end, so both are shown during the fade.
                llResult.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llResult.setVisibility(View.VISIBLE);
                llForm.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        llResult.startAnimation(animation1);
        animation1.start();

    }
}
