/*
 * Drives the login screen and the account screens it leads to, checking each validation toast,
 * each screen change and the signed-in state that UserManager reports. Each account screen is a
 * FragmentActivity whose fragment class is named in the "FragmentActivity.FRAGMENT_NAME" extra, so
 * nextFragment checks that extra before starting the screen. SettingsTest reuses the static
 * helpers type, click and nextFragment. Within a test, fields keep their values between clicks, so
 * each step changes one input and relies on the ones typed before it. Captcha codes and account
 * approval come from the backend object inherited from AppTest.
 */
package com.talraria.android.account;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import com.alibaba.mobileim.IMServer;
import com.talraria.android.AppTest;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.MainActivity_;
import com.talraria.android.activity.sales.account.LoginActivity_;
import com.talraria.android.fragment.sales.account.RefereeFragment_;
import com.talraria.android.fragment.sales.account.RegisterFragment_;
import com.talraria.android.fragment.sales.account.RegisterResultFragment_;
import com.talraria.android.fragment.sales.account.ResetPasswordFragment_;
import com.talraria.android.fragment.sales.account.ResetPasswordVerifyPhoneNumberFragment_;
import com.talraria.android.manager.UserManager;
import com.talraria.android.view.common.MaterialTextField;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account jobs that start at the login screen: log in, register, status, reset the password, be signed out. */
public class LoginTest extends AppTest {

    /**
     * The value is set through MaterialTextField.setValue, so it replaces whatever the field held
     * before; later steps change one field and leave the others as they were.
     */
    static void type(Activity a, int id, String text) {
        AppTest.<MaterialTextField>view(a, id).setValue(text);
    }

    /**
     * The click listener runs on the test thread, but any request it starts finishes later, so
     * each click is followed by a wait for a toast or a screen.
     */
    static void click(Activity a, int id) {
        view(a, id).performClick();
    }

    /**
     * Robolectric's setup takes the activity through create, start and resume, so its views and
     * listeners exist before anything is typed.
     */
    static Activity login() {
        return Robolectric.buildActivity(LoginActivity_.class).setup().get();
    }

    /** Waits for the next screen, checks that it hosts the fragment, and starts it. */
    static Activity nextFragment(Class<?> fragment) {
        Intent intent = nextIntent();
        // The component name alone cannot tell the account screens apart, because all of them are
        // FragmentActivity; the fragment name in the extra can.
        assertEquals(fragment.getName(), intent.getStringExtra("FragmentActivity.FRAGMENT_NAME"));
        return start(intent);
    }

    /**
     * Starts a FragmentActivity that hosts the fragment directly, with the same extra key that
     * nextFragment checks, so a screen's own checks can run without the steps that lead to it.
     */
    static Activity open(Class<?> fragment) {
        return start(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
                .putExtra("FragmentActivity.FRAGMENT_NAME", fragment.getName()));
    }

    static void assertNext(Class<?> activity) {
        // Only the component class of the next started intent is compared; its extras and flags
        // are not checked.
        assertEquals(activity.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void logInWithMobileAndPassword() {
        signIn();
        // After the default sign-in, UserManager must hold the sales performance named 王明 and
        // report a logged-in user.
        assertEquals("王明", UserManager.getInstance().getSalesPerformance().getSalesName());
        assertTrue(UserManager.getInstance().isLogin());
    }

    @Test
    public void loginChecksInputsAndServerCodes() {
        Activity login = login();
        // A blank mobile with a valid password keeps the login button disabled, so no click is
        // tried.
        type(login, R.id.mtfMobile, " ");
        type(login, R.id.mtfPassword, "123456");
        assertFalse(view(login, R.id.btnLogin).isEnabled());
        // Ten digits enable the button, but the format check rejects the number and shows the
        // invalid-phone toast.
        type(login, R.id.mtfMobile, "2380000000");
        click(login, R.id.btnLogin);
        waitForToast(login.getString(R.string.e_msg_phone_number_invalid));
        type(login, R.id.mtfMobile, "13800000000");
        // Five characters fail the length check; the seven and six characters used below pass it.
        type(login, R.id.mtfPassword, "12345");
        click(login, R.id.btnLogin);
        waitForToast(login.getString(R.string.e_msg_password_length_invalid));
        // The length check passes, so the toast that follows is the wrong-password answer for this
        // account.
        type(login, R.id.mtfPassword, "1234567");
        click(login, R.id.btnLogin);
        waitForToast(login.getString(R.string.e_msg_the_account_password_is_incorrect));
        // the API login succeeds but the IM refuses the account: no main window
        IMServer.registerAccount("lyl1", "changed");
        type(login, R.id.mtfPassword, "123456");
        click(login, R.id.btnLogin);
        // This toast text is matched literally instead of being read from a string resource.
        waitForToast("登录失败");
        // a pending account (50008) goes to the status screen
        type(login, R.id.mtfMobile, "13800000001");
        type(login, R.id.mtfPassword, "123456");
        click(login, R.id.btnLogin);
        // The status screen is recognised by the RegisterResultFragment_ it hosts, not by its
        // text.
        nextFragment(RegisterResultFragment_.class);
    }

    @Test
    public void registerInTwoSteps() {
        click(login(), R.id.tvRegister);
        Activity reg = nextFragment(RegisterFragment_.class);
        type(reg, R.id.mtfRealName, "李雷");
        type(reg, R.id.mtfMobile, "13900000009");
        type(reg, R.id.mtfPassword, "abcdef");
        // The backend records the sent captcha by mobile and purpose; waitFor polls until that
        // record exists, because reading it straight after the click would give null.
        click(reg, R.id.btnSendCaptcha);
        waitFor(() -> backend.lastCode("13900000009", "register") != null);
        type(reg, R.id.mtfCaptcha, backend.lastCode("13900000009", "register"));
        // The agreement box must be ticked before registering; registerChecksItsFields shows the
        // toast given when it is not.
        click(reg, R.id.ivCheckBox);
        click(reg, R.id.btnRegister);
        Activity referee = nextFragment(RefereeFragment_.class);
        // Five digits are refused on this screen; the eleven-digit mobile of an existing account
        // typed next is accepted.
        type(referee, R.id.mtfRefereeInfo, "12345");
        click(referee, R.id.btnSubmit);
        waitForToast(referee.getString(R.string.e_msg_3_referee_or_11_mobile));
        type(referee, R.id.mtfRefereeInfo, "13800000000");
        click(referee, R.id.btnSubmit);
        Activity status = nextFragment(RegisterResultFragment_.class);
        // Both the mobile and the name typed during registration must appear, so the status screen
        // shows the new account's own data.
        waitFor(() -> screen(status).contains("13900000009") && screen(status).contains("李雷"));
    }

    @Test
    public void registerChecksItsFields() {
        Activity reg = open(RegisterFragment_.class);
        type(reg, R.id.mtfRealName, "Tom");
        type(reg, R.id.mtfMobile, "13900000009");
        type(reg, R.id.mtfCaptcha, "000000");
        type(reg, R.id.mtfPassword, "abcdef");
        // Every field is filled but the agreement is unticked, so that check comes first; each
        // later step fixes one field to reach the next check, in the order agreement, real name,
        // mobile, password, captcha.
        click(reg, R.id.btnRegister);
        waitForToast(reg.getString(R.string.e_msg_you_should_agree_protocol));
        click(reg, R.id.ivCheckBox);
        click(reg, R.id.btnRegister);
        waitForToast("真实姓名为2-10个字");
        type(reg, R.id.mtfRealName, "李雷");
        type(reg, R.id.mtfMobile, "1390000000");
        click(reg, R.id.btnRegister);
        waitForToast(reg.getString(R.string.e_msg_phone_number_invalid));
        type(reg, R.id.mtfMobile, "13900000009");
        type(reg, R.id.mtfPassword, "abc");
        click(reg, R.id.btnRegister);
        waitForToast(reg.getString(R.string.e_msg_password_length_invalid));
        type(reg, R.id.mtfPassword, "abcdef");
        click(reg, R.id.btnRegister);
        // Every field now passes the checks on the screen, so the only thing left to refuse is the
        // captcha 000000, which was never sent for this mobile.
        waitForToast("验证码错误");
    }

    @Test
    public void statusScreenGoesOnOnceApproved() {
        Activity login = login();
        // 13800000001 is the pending account, so login opens the status screen instead of the main
        // window.
        type(login, R.id.mtfMobile, "13800000001");
        type(login, R.id.mtfPassword, "123456");
        click(login, R.id.btnLogin);
        Activity status = nextFragment(RegisterResultFragment_.class);
        waitFor(() -> screen(status).contains(status.getString(R.string.e_msg_pending_massage)));
        // Approval changes only the backend; the screen learns of it through the refresh below.
        backend.approve("13800000001");
        SwipeRefreshLayout refresh = view(status, R.id.verticalSwipeRefreshLayout);
        // Instead of a swipe gesture, the listener the screen registered is read from
        // SwipeRefreshLayout's private mListener field and called directly, so this depends on
        // that field name.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        Activity main = next();
        assertEquals(MainActivity_.class, main.getClass());
        // the home tab shows the approved salesperson's data, not the login screen
        waitFor(() -> "李华".equals(AppTest.<TextView>view(main, R.id.tvProfileName).getText().toString()));
        // No activity was started after the main window, so the refresh opened nothing else.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void resetPasswordBySmsCode() {
        click(login(), R.id.tvResetPassword);
        Activity verify = nextFragment(ResetPasswordVerifyPhoneNumberFragment_.class);
        type(verify, R.id.mtfMobile, "13800009999");
        click(verify, R.id.btnSendCaptcha);
        // An unregistered mobile is refused as soon as a code is requested.
        waitForToast("该手机号尚未注册");
        type(verify, R.id.mtfMobile, "13800000000");
        click(verify, R.id.btnSendCaptcha);
        waitFor(() -> backend.lastCode("13800000000", "forget_password") != null);
        // Five characters fail the captcha length check even though a real code is waiting.
        type(verify, R.id.mtfCaptcha, "12345");
        click(verify, R.id.btnNext);
        waitForToast(verify.getString(R.string.e_msg_captcha_length_invalid));
        // The real code, stored under the forget_password purpose, leads on to the reset screen.
        type(verify, R.id.mtfCaptcha, backend.lastCode("13800000000", "forget_password"));
        click(verify, R.id.btnNext);
        Activity reset = nextFragment(ResetPasswordFragment_.class);
        type(reset, R.id.mtfNewPassword, "654321");
        type(reset, R.id.mtfConfirmPassword, "654322");
        click(reset, R.id.btnSubmit);
        // A confirmation that differs by one digit is caught before the new password is sent.
        waitForToast(reset.getString(R.string.e_msg_password_not_match));
        type(reset, R.id.mtfConfirmPassword, "654321");
        click(reset, R.id.btnSubmit);
        waitForToast(reset.getString(R.string.e_msg_reset_password_successfully));
        // Signing in with the new password shows that the reset reached the backend.
        signIn("13800000000", "654321");
    }

    @Test
    public void signedOutWhenLoggedInOnAnotherDevice() throws Exception {
        signIn();
        // the same account logs in elsewhere, which ends this session
        HttpURLConnection other = (HttpURLConnection) new URL(backend.getBaseUrl() + "/account/login").openConnection();
        // The request goes straight to the backend over HttpURLConnection, outside the app, with
        // mobile 13800000000 and password 123456.
        other.setRequestMethod("POST");
        other.setDoOutput(true);
        other.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = other.getOutputStream()) {
            // The JSON body is written as UTF-8, and try-with-resources closes the stream before
            // the response code is read.
            out.write("{\"mobile\":\"13800000000\",\"password\":\"123456\"}".getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response code sends the request; any code below 300 counts as a successful
        // login.
        assertTrue(other.getResponseCode() < 300);
        // A new main window notices the ended session and opens the login screen.
        Robolectric.buildActivity(MainActivity_.class).setup();
        Intent intent = nextIntent();
        assertEquals(LoginActivity_.class.getName(), intent.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK empties the back stack, so Back cannot return to the
        // main window.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, intent.getFlags());
        assertFalse(UserManager.getInstance().isLogin());
    }
}
