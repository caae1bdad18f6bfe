/*
 * Login screen for sales users. It prefills the cached mobile number and enables the login button
 * only while both fields hold non-blank text. Once READ_PHONE_STATE is available, it adds a
 * device-derived UUID header to the default API client. A click validates the number and the
 * password length, shows a loading dialog, and runs login on a background thread: account login,
 * profile, sales performance, then the IM service login, whose callbacks either open the main
 * screen or report failure. Server error codes decide between the registration-result screen and a
 * toast, and the text links open registration, password reset or institution registration.
 */
package com.talraria.android.activity.sales.account;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.fleetlabs.library.view.EditViewWithDelete;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.MainActivity_;
import com.talraria.android.fragment.sales.account.RegisterFragment_;
import com.talraria.android.fragment.sales.account.RegisterResultFragment_;
import com.talraria.android.fragment.sales.account.ResetPasswordVerifyPhoneNumberFragment_;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.LocalCacheManager;
import com.talraria.android.manager.UserManager;
import com.talraria.android.openim.AliHelper;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.view.common.MaterialTextField;
import com.talraria.android.widget.DialogWrapper;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.Configuration;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.ImAccount;
import com.cyvato.spfs.client.model.LoginBody;
import com.cyvato.spfs.client.model.Profile;
import com.cyvato.spfs.client.model.SalesPerformance;
import com.umeng.analytics.MobclickAgent;

import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.fragment_login)
public class LoginActivity extends Activity {

    @ViewById
    MaterialTextField mtfMobile;

    @ViewById
    MaterialTextField mtfPassword;

    @ViewById
    Button btnLogin;


    private Context mContext;
    boolean waitingAnimation;

    /**
     * Request code sent with the permission prompt and checked again in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_READ_PHONE_STATE = 1;

    @AfterViews
    void initViews() {

        mContext = this;

        // Prefills the number stored by the last successful login.
        mtfMobile.setValue(LocalCacheManager.getInstance().getMobile());

        // Run once here so the button starts disabled when either field is empty.
        setButtonEnable();

        // From API 23 the permission is granted at runtime. The header is added here only if the
        // permission is already granted, and otherwise from the permission result. Older versions
        // grant it at install, so the header is added directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_READ_PHONE_STATE);
            } else {
                Configuration.getDefaultApiClient().addDefaultHeader("UUID", getUUID());
            }
        } else {
            Configuration.getDefaultApiClient().addDefaultHeader("UUID", getUUID());
        }


        // One listener serves both fields and rechecks the button state on every edit.
        EditViewWithDelete.OnTextChangedListener onTextChangedListener = new EditViewWithDelete.OnTextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setButtonEnable();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        mtfMobile.setOnTextChangeListener(onTextChangedListener);
        mtfPassword.setOnTextChangeListener(onTextChangedListener);

        // Hides the soft keyboard for the mobile field's window.
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mtfMobile.getEditView().getWindowToken(), 0);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // A denial is not asked again here, so the UUID header stays unset until the permission is granted.
        if (requestCode == PERMISSION_READ_PHONE_STATE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Configuration.getDefaultApiClient().addDefaultHeader("UUID", getUUID());
            } else {
                Logger.i("READ_PHONE_STATE denied");
            }
        }
    }

    /**
     * Builds a UUID from three device identifiers. The ANDROID_ID hash fills the high 64 bits. The
     * device id hash, shifted left by 32 and OR'd with the SIM serial hash, fills the low 64 bits.
     * Concatenating with "" turns a null value into the text "null", so hashCode never runs on
     * null. Example: hashes 5, 2 and 3 give UUID(5, 0x0000000200000003).
     */
    public String getUUID() {
        TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice = "" + tm.getDeviceId();
        String tmSerial = "" + tm.getSimSerialNumber();
        String androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String uniqueId = deviceUuid.toString();
        return uniqueId;
    }

    /**
     * The trimmed values are checked, so whitespace-only input also keeps the button disabled.
     */
    private void setButtonEnable() {
        if (StringUtil.isEmpty(mtfMobile.getTextValue().toString().trim())
                || StringUtil.isEmpty(mtfPassword.getTextValue().toString().trim())) {
            btnLogin.setEnabled(false);
        } else {
            btnLogin.setEnabled(true);
        }
    }

    /**
     * Runs off the UI thread. The cached mobile number and the user profile are stored only after
     * both account calls succeed. The loading dialog is hidden in the IM callbacks, in the
     * no-IM-account branch and in the ApiException handler.
     */
    @Background
    void login() {
        AccountApi accountApi = new AccountApi();
        SalesApi salesApi = new SalesApi();
        LoginBody body = new LoginBody();
        body.setMobile(mtfMobile.getTextValue().toString());
        body.setPassword(mtfPassword.getTextValue().toString());
        body.setRemember(true);
        try {
            accountApi.login(body);
            Profile profile = accountApi.getProfile();

            LocalCacheManager.getInstance().setMobile(body.getMobile());
            UserManager.getInstance().setCurrentProfileId(profile.getUserId());
            UserManager.getInstance().setProfile(profile);

            SalesPerformance salesPerformance = salesApi.getSalesPerformance();
            UserManager.getInstance().setSalesPerformance(salesPerformance);
            UserManager.getInstance().setUserStatus(salesPerformance.getStatus());
            // The IM id is stored only when the sales record carries an IM account.
            if (salesPerformance.getImAccount() != null) {
                AliHelper.setImId(salesPerformance.getImAccount().getImId());
            }
            IYWLoginService loginService = AliHelper.getIMKit().getLoginService();
            AliHelper.initDataBeforeLogin();
            MobclickAgent.onProfileSignIn("" + salesPerformance.getSalesId());
            // Any IM account already logged in is logged out before the new IM login starts.
            logOutIm();
            ImAccount imAccount = salesPerformance.getImAccount();
            // Login completes only through the IM service: success opens the main screen. An IM
            // error or a missing IM account shows a failure toast, and the profile and performance
            // set above are not cleared.
            if (imAccount != null) {
                YWLoginParam loginParam = YWLoginParam.createLoginParam(imAccount.getImId(), imAccount.getImPassword());
                loginService.login(loginParam, new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        Log.i("TAG", "Ali login success" + result);
                        LoadingDialog.hideDialog();
                        startHomeActivity();
                    }

                    @Override
                    public void onError(int errCode, String description) {
                        Logger.i(description == null ? "onError" : "onError" + description);
                        LoadingDialog.hideDialog();
                        DialogWrapper.toast("登录失败");
                    }

                    @Override
                    public void onProgress(int progress) {
                        Log.i("TAG", "" + progress);
                    }
                });
            } else {
                LoadingDialog.hideDialog();
                DialogWrapper.toast("登录失败");
            }
        } catch (ApiException e) {
            // Codes 50010, 50009 and 50008 send the user to the registration-result screen. Code
            // 500 shows the server-error string, 20018 shows the wrong-password string, and any
            // other code shows the server's own message.
            if (e.getErrorModelCode() == 50010 || e.getErrorModelCode() == 50009 || e.getErrorModelCode() == 50008) {
                startRegisterResultActivity();
            } else if (e.getErrorModelCode() == 500) {
                initFailResult(getString(R.string.e_msg_server_internal_error));
            } else {
                initFailResult(e.getErrorModelCode() != 20018 ? e.getErrorModelMessage() : getString(R.string.e_msg_the_account_password_is_incorrect));
            }
            e.printStackTrace();
            LoadingDialog.hideDialog();
        }


    }

    /**
     * Posts the toast to the UI thread, since login runs in the background.
     */
    @UiThread
    void initFailResult(String message) {
        DialogWrapper.toast(message);
    }


    @UiThread
    void startHomeActivity() {
        Intent intent = new Intent(mContext, MainActivity_.class);
        startActivity(intent);
        finish();
    }

    /**
     * CLEAR_TASK combined with NEW_TASK removes this activity and everything beneath it, so Back
     * from the result screen does not return to login.
     */
    @UiThread
    void startRegisterResultActivity() {
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", RegisterResultFragment_.class.getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * FragmentActivity hosts whichever fragment class name is passed in the extra.
     */
    @Click(R.id.tvRegister)
    void tvRegisterOnClick() {
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", RegisterFragment_.class.getName());
        startActivity(intent);
    }


    @Click(R.id.tvResetPassword)
    void tvResetPasswordOnClick() {
        Intent intent = new Intent(mContext, FragmentActivity.class);
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", ResetPasswordVerifyPhoneNumberFragment_.class.getName());
        startActivity(intent);
    }


    @Click(R.id.tvToRegisterInstitution)
    void tvToRegisterInstitutionOnClick() {
        Intent intent = new Intent(LoginActivity.this, RegisterInstitutionActivity.class);
        startActivity(intent);
    }


    /**
     * The number is checked against the pattern of 1 followed by ten digits, such as 13800000000.
     * A nonzero result from matcherLength(6, 20) is treated as a password length outside 6 to 20.
     * Only when both checks pass is the dialog shown and login started.
     */
    @Click(R.id.btnLogin)
    void btnLoginOnClick() {
        if (!mtfMobile.setPattern("1[0-9]{10}")) {
            DialogWrapper.toast(R.string.e_msg_phone_number_invalid);
        } else if (mtfPassword.matcherLength(6, 20) != 0) {
            DialogWrapper.toast(R.string.e_msg_password_length_invalid);

        } else {
            LoadingDialog.showDialog(mContext);
            login();
        }
    }

    /**
     * Public and static, so it can be called without an instance. It does nothing when no IM
     * account is logged in, and it ignores the logout result apart from logging progress.
     */
    public static void logOutIm() {
        if (AliHelper.getIMKit().getLoginAccountList().size() > 0) {
            AliHelper.getIMKit().getLoginService().logout(new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {

                }

                @Override
                public void onProgress(int progress) {
                    Logger.i("im login progress:" + progress);
                }

                @Override
                public void onError(int errCode, String description) {

                }
            });
        }
    }

}
