/*
 * Runs the referral step of sales-account registration. The RegisterBody JSON from the host
 * activity's intent is parsed in initViews. Submitting, with a referral key or with it skipped,
 * calls register on a background thread, which posts the body, stores the returned profile and
 * hands off to getIsApproved. getIsApproved reads the certification. An approved account has its
 * performance stored and logs into the IM service before MainActivity_ opens; any other status
 * opens RegisterResultFragment_. One loading dialog is shown in register and must be hidden on
 * every exit path across both methods and the IM callbacks.
 */
package com.talraria.android.fragment.sales.account;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.fleetlabs.library.utils.JsonUtil;
import com.fleetlabs.library.view.EditViewWithDelete;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.MainActivity_;
import com.talraria.android.activity.sales.account.LoginActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.UserManager;
import com.talraria.android.openim.AliHelper;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.view.common.MaterialTextField;
import com.talraria.android.widget.DialogWrapper;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.ImAccount;
import com.cyvato.spfs.client.model.Profile;
import com.cyvato.spfs.client.model.RegisterBody;
import com.cyvato.spfs.client.model.SalesCertification;
import com.cyvato.spfs.client.model.SalesPerformance;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_referee)
public class RefereeFragment extends BaseFragment {

    /**
     * Intent extra key for the RegisterBody JSON. RegisterFragment writes it and initViews reads
     * it, so both must use this same constant.
     */
    public static final String REGISTER_BODY = "RefereeFragment.REGISTER_BODY";
    @ViewById
    Toolbar toolbar;
    @ViewById
    MaterialTextField mtfRefereeInfo;
    @ViewById
    Button btnSubmit;
    @ViewById
    TextView tvIgnored;
    private Context mContext;
    /**
     * Stays null when the extra is missing or empty. register calls setReferKey and register on it
     * without a check, so this screen depends on the previous step supplying the body.
     */
    private RegisterBody registerBody;

    @AfterViews
    void initViews() {
        mContext = getActivity();
        toolbar.initCenterTitle(getString(R.string.title_referee_info));
        toolbar.initDefaultLeft(getActivity());

        showKeyBoard(mtfRefereeInfo.getEditView());

        // Read from the host activity's intent, not from fragment arguments, because
        // RegisterFragment puts the extra on the intent that starts FragmentActivity.
        String registerBodyStr = getActivity().getIntent().getStringExtra(REGISTER_BODY);
        if(StringUtil.isNotNullOrEmpty(registerBodyStr)) {
            registerBody = JsonUtil.getGson().fromJson(registerBodyStr, RegisterBody.class);
        }
        // The listener keeps the submit button's state in step with typing, and the direct call
        // below sets the initial state before any text is entered.
        mtfRefereeInfo.setOnTextChangeListener(onTextChangedListener);
        setButtonEnable();
    }

    @Background
    void register(boolean ingore) {
        AccountApi accountApi = new AccountApi();
        try {
            LoadingDialog.showDialog(getActivity());
            // When the step is skipped, the referral key is left as it arrived in the parsed body;
            // otherwise the trimmed field text is set.
            if(!ingore)
              registerBody.setReferKey(mtfRefereeInfo.getTextValue().toString().trim());
            accountApi.register(registerBody);
            Profile profile = accountApi.getProfile();
            // The profile and its user id are stored before the certification check, so later
            // screens have the current user whichever branch getIsApproved takes.
            UserManager.getInstance().setCurrentProfileId(profile.getUserId());
            UserManager.getInstance().setProfile(profile);
            // Runs as a separate background task, so register returns at once while the loading
            // dialog stays visible for getIsApproved to hide.
            getIsApproved();
        } catch (ApiException e) {
            // Hidden only on failure, because on success the dialog must outlive this method until
            // getIsApproved or the IM callback finishes.
            LoadingDialog.hideDialog();
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @Background
    void getIsApproved() {
        SalesApi salesApi = new SalesApi();
        // Set once an IM login is in flight, so the finally block leaves the dialog for the login
        // callback to hide.
        boolean imLoginStarted = false;
        try {
            SalesCertification certification = salesApi.getCertification();
            if(certification.getStatus().equals("approved")) {
                // Set to "active" first, then overwritten below with the performance status. If
                // getSalesPerformance throws, "active" is the value that remains.
                UserManager.getInstance().setUserStatus("active");

                SalesPerformance salesPerformance = salesApi.getSalesPerformance();
                UserManager.getInstance().setSalesPerformance(salesPerformance);

                UserManager.getInstance().setUserStatus(salesPerformance.getStatus());
                if (salesPerformance.getImAccount() != null) {
                    AliHelper.setImId(salesPerformance.getImAccount().getImId());
                }
                // The login service is fetched and the pre-login calls run before any login is
                // issued, even when there is no IM account and the branch ends in a failure toast.
                IYWLoginService loginService = AliHelper.getIMKit().getLoginService();
                AliHelper.initDataBeforeLogin();
                LoginActivity.logOutIm();
                ImAccount imAccount = salesPerformance.getImAccount();
                if(imAccount != null) {
                    YWLoginParam loginParam = YWLoginParam.createLoginParam(imAccount.getImId(), imAccount.getImPassword());
                    // The callbacks run after this method has returned. Success hides the dialog
                    // and opens the main screen; error hides it and shows a toast.
                    loginService.login(loginParam, new IWxCallback() {
                        @Override
                        public void onSuccess(Object... arg0) {
                            Log.i("TAG", "Ali login success" + arg0);
                            LoadingDialog.hideDialog();
                            startMainActivity();
                        }

                        @Override
                        public void onProgress(int arg0) {
                            Log.i("TAG", "" + arg0);
                        }

                        @Override
                        public void onError(int errCode, String description) {
                            Logger.i(description == null ? "onError" : "onError"+description);
                            LoadingDialog.hideDialog();
                            DialogWrapper.toast("登录失败");
                        }
                    });
                    // Set only after login has been issued without throwing, so the dialog is
                    // still hidden in finally if the call fails.
                    imLoginStarted = true;
                }
                else {
                    LoadingDialog.hideDialog();
                    DialogWrapper.toast("登录失败");
                }
            }
            else {
                // Any status other than "approved" opens the result screen, and the finally block
                // hides the dialog.
                startResultActivity();
            }
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
        finally {
            // This covers the non-approved branch and the ApiException path, where the catch block
            // does not hide the dialog.
            if (!imLoginStarted)
                LoadingDialog.hideDialog();
        }
    }

    @UiThread
    void startMainActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), MainActivity_.class);
            // NEW_TASK with CLEAR_TASK drops the registration screens from the back stack, so Back
            // from the main screen does not return here.
            intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK | intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @UiThread
    void startResultActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent(mContext, FragmentActivity.class);
            // FragmentActivity picks the fragment to host from this extra by class name.
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", RegisterResultFragment_.class.getName());
            intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK | intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Click(R.id.btnSubmit)
    void btnSubmitOnClick() {
        // An empty field, or a trimmed length of 6 or 11, goes to register(false). For example,
        // "12345" (length 5) gives the error toast, while "123456" is submitted. An empty field
        // does not reach here through the button, because setButtonEnable disables it.
        if(!StringUtil.isEmpty(mtfRefereeInfo.getEditView().getText().toString().trim()) && (
                mtfRefereeInfo.getEditView().getText().toString().trim().length() != 6
                        && mtfRefereeInfo.getEditView().getText().toString().trim().length() != 11
        ))
            DialogWrapper.toast(R.string.e_msg_3_referee_or_11_mobile);
        else
            register(false);
    }

    @Click(R.id.tvIgnored)
    void tvIgnoredOnClick() {
        // Skipping still registers the account, but with the referral key left unset.
        register(true);
    }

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
    /**
     * Enabled only when the trimmed text is non-empty. Whitespace alone counts as empty.
     */
    private void setButtonEnable() {
        if(!StringUtil.isEmpty(mtfRefereeInfo.getEditView().getText().toString().trim())) {
            btnSubmit.setEnabled(true);
        }
        else
            btnSubmit.setEnabled(false);
    }


}
