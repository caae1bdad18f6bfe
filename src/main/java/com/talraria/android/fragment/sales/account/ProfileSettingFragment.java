/*
 * Backs the settings screen. Once the views are bound it titles the toolbar, shows the app's
 * version label and reveals the server-switch row only in debuggable builds, while each row click
 * opens another screen. Sign-out runs in steps: a confirmation dialog, a loading dialog on the UI
 * thread, then a background thread that ends the account session before the IM one. IM success
 * hops back to the UI thread to clear the cached user and restart on the login screen. A failure
 * at either step hides the loading dialog and shows a toast instead.
 */
package com.talraria.android.fragment.sales.account;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.AccountApi;
import com.talraria.android.R;
import com.talraria.android.activity.sales.account.LoginActivity_;
import com.talraria.android.application.CyvaToApplication;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.fragment.debug.ChangeServerFragment_;
import com.talraria.android.fragment.sales.client.BlackContactsFragment_;
import com.talraria.android.manager.UserManager;
import com.talraria.android.openim.AliHelper;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 设置: change the login password, the blacklist, help, about, the server environment list (only
 * in debuggable builds) and sign out.
 */
@EFragment(R.layout.fragment_profile_setting)
public class ProfileSettingFragment extends BaseFragment {

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView tvVersion;

    @ViewById
    View rlServer;

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle("设置");
        toolbar.initDefaultLeft(getActivity());
        // getVersionName yields "" when the package lookup fails, so the label is then left blank
        // rather than showing a bare "v".
        tvVersion.setText(getVersionName());
        // GONE rather than INVISIBLE, so in non-debuggable builds the row takes no space in the
        // layout.
        rlServer.setVisibility(CyvaToApplication.isApkDebugable(getActivity()) ? View.VISIBLE : View.GONE);
    }

    @Click(R.id.rlChangePassword)
    void rlChangePasswordOnClick() {
        Intent intent = new Intent(getActivity(), com.talraria.android.activity.FragmentActivity.class);
        // Hands over the generated ChangePasswordFragment_ by class name under a literal key, so
        // this string has to match the key FragmentActivity reads.
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", ChangePasswordFragment_.class.getName());
        // The flag is set to false explicitly rather than left absent.
        intent.putExtra(ChangePasswordFragment.IS_WITHDRAW_PASSWORD, false);
        startActivity(intent);
    }

    @Click(R.id.rlBlackList)
    void rlBlackListOnClick() {
        openFragment(BlackContactsFragment_.class, null);
    }

    @Click(R.id.rlHelp)
    void rlHelpOnClick() {
        openFragment(HelpFragment_.class, null);
    }

    @Click(R.id.rlAbout)
    void rlAboutOnClick() {
        openFragment(AboutFragment_.class, null);
    }

    @Click(R.id.rlServer)
    void rlServerOnClick() {
        openFragment(ChangeServerFragment_.class, null);
    }

    @Click(R.id.btnSignOut)
    void btnSignOutOnClick() {
        DialogWrapper.confirm(getActivity(), "确定要退出登录吗？", new DialogWrapper.OnClickListener() {
            @Override
            public void onClick(int which) {
                // Only which == 1 continues; any other value leaves the user signed in and shows
                // no loading dialog.
                if (which == 1) {
                    // Shown before signOut moves to a background thread; its success, error and
                    // ApiException paths each hide it again.
                    LoadingDialog.showDialog(getActivity());
                    signOut();
                }
            }
        });
    }

    /**
     * Logs out of the server and then of the IM, as the application does when the session
     * expires; the login screen opens once the IM has logged out.
     */
    @Background
    void signOut() {
        AccountApi accountApi = new AccountApi();
        IYWLoginService loginService = AliHelper.getIMKit().getLoginService();
        try {
            // Blocks this background thread; if it throws ApiException, the catch below runs and
            // the IM logout is never started.
            accountApi.logout();
            // Reached only after the server logout returned normally, so the IM session is ended
            // second.
            loginService.logout(new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    LoadingDialog.hideDialog();
                    // startLoginActivity is @UiThread, so the navigation runs on the main thread
                    // whatever thread delivers this callback.
                    startLoginActivity();
                }

                @Override
                public void onError(int errCode, String description) {
                    // Here the server session has already ended, but the cached user is not
                    // cleared and the screen stays open.
                    LoadingDialog.hideDialog();
                    DialogWrapper.toast("退出失败，请稍后再试");
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        } catch (ApiException e) {
            LoadingDialog.hideDialog();
            // Shows the error-model message carried by the exception.
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    /**
     * Clears the signed-in user and opens the login screen on a new task, so Back can't return.
     */
    @UiThread
    void startLoginActivity() {
        // The fragment may be detached by the time the IM callback arrives; returning here also
        // skips clearing the cache.
        if (getActivity() == null) {
            return;
        }
        // Cleared before the login screen starts, so the old user's data is already gone by then.
        UserManager.getInstance().cleanCache();
        Intent intent = new Intent(getActivity(), LoginActivity_.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the current task and makes the login
        // screen the task's root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private String getVersionName() {
        try {
            PackageInfo info = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            // The "v" prefix is added here, so tvVersion gets a ready label.
            return "v" + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
