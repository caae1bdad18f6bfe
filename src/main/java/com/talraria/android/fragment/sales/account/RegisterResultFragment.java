/*
 * Shows the status of a sales account's certification and moves the user on once it is approved.
 * After the views are bound, initViews sets the title, loads the certification, installs a back
 * handler that offers to exit the app, and lets a swipe reload it. getCertification runs in the
 * background. An approved status stores the performance data in UserManager, resets the IM
 * session, logs in with the returned IM account and then opens the main screen. Any other status
 * fills in the company, name and phone fields and picks a pending or rejected display.
 */
package com.talraria.android.fragment.sales.account;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.activity.MainActivity_;
import com.talraria.android.activity.sales.account.LoginActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.manager.UserManager;
import com.talraria.android.openim.AliHelper;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.LoadingDialog;
import com.talraria.android.widget.DialogWrapper;
import com.marshalchen.ultimaterecyclerview.ui.VerticalSwipeRefreshLayout;
import com.orhanobut.logger.Logger;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.ImAccount;
import com.cyvato.spfs.client.model.SalesCertification;
import com.cyvato.spfs.client.model.SalesPerformance;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_register_result)
public class RegisterResultFragment extends BaseFragment {
    @ViewById
    Toolbar toolbar;
    @ViewById
    VerticalSwipeRefreshLayout verticalSwipeRefreshLayout;
    @ViewById
    TextView tvCompanyName;
    @ViewById
    TextView tvRealName;
    @ViewById
    TextView tvPhoneNumber;
    @ViewById
    CircleImageView civResultImage;
    @ViewById
    TextView tvResultTitle;
    @ViewById
    TextView tvResultReason;

    /**
     * Latest certification from the server; written by getCertification and read by initUI and by
     * the rejection-reason text.
     */
    private SalesCertification certification;
    @AfterViews
    void initViews() {
        toolbar.initCenterTitle(getString(R.string.title_pend_information));
        getCertification();
        // The exit prompt is installed only when the host is a FragmentActivity.
        if (getActivity() instanceof FragmentActivity) {
            ((FragmentActivity) getActivity()).setOnBackHandleListener(new FragmentActivity.OnBackHandleListener() {
                @Override
                public void onBackPressed() {
                    DialogWrapper.confirm(getActivity(), R.string.e_msg_is_exit_system_or_not, new DialogWrapper.OnClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Only choice 1 exits: the analytics agent is told the process is
                            // ending, then System.exit(0) terminates it. Any other choice does
                            // nothing.
                            switch (which) {
                                case 1:
                                    MobclickAgent.onKillProcess(getActivity());
                                    System.exit(0);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            }, false);
        }
        // Pull-to-refresh repeats the same load; endRefreshing stops the spinner whichever way the
        // load ends.
        verticalSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getCertification();
            }
        });
    }


    @Background
    void getCertification() {
        SalesApi salesApi = new SalesApi();
        try {
            certification = salesApi.getCertification();
            // The status string is compared literally, so approved is the only value that leads on
            // to the main screen.
            if (certification.getStatus().equals("approved")) {
                // The status is first set to active and then replaced by the status reported with
                // the sales performance.
                UserManager.getInstance().setUserStatus("active");
                SalesPerformance check = salesApi.getSalesPerformance();
                UserManager.getInstance().setSalesPerformance(check);
                UserManager.getInstance().setUserStatus(check.getStatus());
                // The IM id is stored only when the performance carries an IM account.
                if (check.getImAccount() != null) {
                    AliHelper.setImId(check.getImAccount().getImId());
                }
                IYWLoginService loginService = AliHelper.getIMKit().getLoginService();
                // IM data is prepared and any earlier IM session is logged out before the new
                // login.
                AliHelper.initDataBeforeLogin();
                LoginActivity.logOutIm();
                ImAccount imAccount = check.getImAccount();
                if (imAccount != null) {
                    YWLoginParam loginParam = YWLoginParam.createLoginParam(imAccount.getImId(), imAccount.getImPassword());
                    // Login is asynchronous. Success hides the loading dialog and opens the main
                    // screen; failure hides it and shows a login-failed toast.
                    loginService.login(loginParam, new IWxCallback() {

                        @Override
                        public void onSuccess(Object... result) {
                            Log.i("TAG", "Ali login success" + result);
                            LoadingDialog.hideDialog();
                            startMainActivity();
                        }

                        @Override
                        public void onProgress(int progress) {
                            Log.i("TAG", "" + progress);
                        }

                        @Override
                        public void onError(int errCode, String description) {
                            Logger.i(description == null ? "onError" : "onError" + description);
                            LoadingDialog.hideDialog();
                            DialogWrapper.toast("登录失败");
                        }
                    });
                } else {
                    // Without an IM account no login is attempted and the same failure toast is
                    // shown, so the user stays on this screen.
                    LoadingDialog.hideDialog();
                    DialogWrapper.toast("登录失败");
                }

            } else {
                // Any status other than approved fills in the screen and is recorded as the user's
                // status.
                initUI();
                UserManager.getInstance().setUserStatus(certification.getStatus());
            }
        } catch (ApiException e) {
            // API errors show the server's message, and the finally block still ends the refresh.
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        } finally {
            endRefreshing();
        }
    }

    @UiThread
    void endRefreshing() {
        // Skipped once the fragment is detached, since the background load may finish after the
        // fragment is gone.
        if (getActivity() != null) {
            verticalSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @UiThread
    void initUI() {
        // Needs both an attached activity and a loaded certification; otherwise the fields keep
        // their previous text.
        if (getActivity() != null && certification != null) {
            tvCompanyName.setText(certification.getCompanyName());
            tvRealName.setText(certification.getSalesName());
            tvPhoneNumber.setText(certification.getSalesMobile());
            setResult(certification.getStatus());
        }
    }

    @UiThread
    void startMainActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), MainActivity_.class);
            // NEW_TASK combined with CLEAR_TASK empties the existing task, so pressing back on the
            // main screen does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @UiThread
    void startCertificationActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), FragmentActivity.class);
            // The extra carries the certification fragment's class name under the
            // FragmentActivity.FRAGMENT_NAME key, for the host activity to read.
            intent.putExtra("FragmentActivity.FRAGMENT_NAME", CertificationFragment_.class.getName());
            startActivity(intent);
        }
    }

    /**
     * Only pending and rejected change the result views; any other status leaves them as they are.
     */
    private void setResult(String status) {
        if (status.equals("pending")) {
            civResultImage.setImageResource(R.mipmap.verify_success);
            tvResultTitle.setText(getString(R.string.e_msg_pending_massage));
            tvResultReason.setVisibility(View.GONE);
        } else if (status.equals("rejected")) {
            civResultImage.setImageResource(R.mipmap.verify_failed);
            tvResultTitle.setText(getString(R.string.e_msg_rejected_message));
            // Turns the edit-and-submit text inside the title into a link that opens the
            // certification screen.
            Link editAndSubmit = new Link(getString(R.string.txt_edit_and_submit))
                    .setTextColor(getResources().getColor(R.color.common_link))
                    .setUnderlined(false)
                    .setOnClickListener(new Link.OnClickListener() {
                        @Override
                        public void onClick(String s) {
                            startCertificationActivity();
                        }
                    });
            LinkBuilder.on(tvResultTitle)
                    .addLink(editAndSubmit)
                    .build();
            // The rejection memo is formatted into the reason string, and the reason line is shown
            // again after the pending branch hid it.
            tvResultReason.setText(getString(R.string.e_msg_rejected_reason, certification.getMemo()));
            tvResultReason.setVisibility(View.VISIBLE);
        }
    }
}
