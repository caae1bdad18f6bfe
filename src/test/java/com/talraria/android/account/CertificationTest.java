package com.talraria.android.account;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.activity.sales.account.InstitutionDetailActivity_;
import com.talraria.android.fragment.sales.account.CertificationFragment_;
import com.talraria.android.fragment.sales.account.FinancialProtocolFragment_;
import com.talraria.android.fragment.sales.account.RegisterFragment_;
import com.talraria.android.fragment.sales.account.RegisterResultFragment_;

import org.junit.Test;

import static com.talraria.android.account.LoginTest.click;
import static com.talraria.android.account.LoginTest.login;
import static com.talraria.android.account.LoginTest.nextFragment;
import static com.talraria.android.account.LoginTest.open;
import static com.talraria.android.account.LoginTest.type;
import static org.junit.Assert.assertEquals;

/** Account jobs around the agreement, the company certification and my institution. */
public class CertificationTest extends AppTest {

    @Test
    public void readFinancialPlannerAgreement() {
        click(open(RegisterFragment_.class), R.id.tvFinancialProtocol);
        Activity protocol = nextFragment(FinancialProtocolFragment_.class);
        waitFor(() -> screen(protocol).contains("理财师服务协议"));
    }

    @Test
    public void resubmitCertificationWithSmsCode() {
        backend.reject("13800000001", "资料不全");
        Activity login = login();
        type(login, R.id.mtfMobile, "13800000001");
        type(login, R.id.mtfPassword, "123456");
        click(login, R.id.btnLogin);
        Activity status = nextFragment(RegisterResultFragment_.class);
        waitFor(() -> screen(status).contains("未通过原因：资料不全"));
        TextView title = view(status, R.id.tvResultTitle);
        Spanned text = (Spanned) title.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(title);
        Activity cert = nextFragment(CertificationFragment_.class);
        waitFor(() -> screen(cert).contains("13800000001") && screen(cert).contains("华信财富管理有限公司"));
        click(cert, R.id.btnSendCaptcha);
        waitFor(() -> backend.lastCode("13800000001", "post_certification") != null);
        type(cert, R.id.mtfCaptcha, "000000");
        click(cert, R.id.btnSubmit);
        waitForToast(cert.getString(R.string.e_msg_the_captcha_is_incorrect));
        type(cert, R.id.mtfCaptcha, backend.lastCode("13800000001", "post_certification"));
        click(cert, R.id.btnSubmit);
        Activity pending = nextFragment(RegisterResultFragment_.class);
        waitFor(() -> screen(pending).contains(pending.getString(R.string.e_msg_pending_massage)));
    }

    @Test
    public void viewMyInstitutionAndItsProducts() {
        click(SettingsTest.personalCentre(), R.id.fivMyCompany);
        Activity company = next();
        assertEquals(InstitutionDetailActivity_.class, company.getClass());
        waitFor(() -> screen(company).contains("华信财富管理有限公司") && screen(company).contains("信托")
                && screen(company).contains("稳盈1号集合资金信托计划"));
    }
}
