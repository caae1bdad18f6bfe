/*
 * Lets a salesperson pick one withdrawable commission and request its payout to the bound bank
 * card. initViews sets up the toolbar and calls initData, which fetches the withdraw info on a
 * background thread and passes it to updateViews to show the card details and build one radio row
 * per commission. The withdraw button needs a selected row (currentPos) before it opens a password
 * bottom sheet. A password of 6 to 20 characters is sent by postWithdraw, and on success the sheet
 * is dismissed and the success overlay appears. Coming back from the change-bank-card screen
 * reloads the data.
 */
package com.talraria.android.fragment.sales.commission;

import android.content.Intent;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.fragment.sales.account.ChangePasswordFragment_;
import com.talraria.android.helper.ImageHelper;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.WithdrawListView;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.WithdrawApi;
import com.cyvato.spfs.client.model.PostSalesWithdrawBody;
import com.cyvato.spfs.client.model.PrincipalWithdraw;
import com.cyvato.spfs.client.model.SalesWithdrawInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_apply_withdraw)
public class ApplyWithdrawFragment extends BaseFragment {

    /**
     * Request code used when opening the change-bank-card screen; onActivityResult matches on it
     * to fetch the withdraw info again.
     */
    private static final int ENTER_PASSWORD = 1;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView tvBankCard;
    @ViewById
    TextView tvChangeBankCard;
    @ViewById
    TextView tvTotalAmount;
    @ViewById
    TextView tvApplyAmount;
    @ViewById
    LinearLayout llRadio;
    @ViewById
    Button btnWithdraw;
    @ViewById
    ImageView ivBankCardImage;
    @ViewById
    TextView tvBankCardNum;
    /**
     * One row per commission, in the same order as withdrawInfo.getCommissions(), so currentPos
     * indexes both lists; rebuilt on every updateViews.
     */
    private List<WithdrawListView> listViews;

    @ViewById
    FrameLayout flSubmitSuccess;

    /**
     * Sheet from the most recent showPwdDialog call. showApplySuccess dismisses it, which works
     * because postWithdraw is only started from that sheet's OK button.
     */
    private BottomSheetDialog dialog;

    /**
     * Last successful getSalesWithdraw response, null until the first fetch succeeds; postWithdraw
     * reads its card and commissions.
     */
    private SalesWithdrawInfo withdrawInfo;

    /**
     * Index of the selected commission row, -1 when none; set back to -1 whenever the rows are
     * rebuilt, so an index from older data is not submitted.
     */
    private int currentPos = -1;

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle(getString(R.string.title_apply_commission_cash));
        toolbar.initDefaultLeft(getActivity());

        // initData is @Background, so this returns before the data arrives and the screen first
        // shows without it.
        initData();
    }

    @Background
    void initData() {
        WithdrawApi api = new WithdrawApi();
        try {
            // On ApiException only a toast is shown, updateViews is not called, and withdrawInfo
            // keeps its previous value.
            withdrawInfo = api.getSalesWithdraw();
            // updateViews is @UiThread, so this posts the view update to the main thread instead
            // of touching views from the background thread.
            updateViews();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @Background
    void postWithdraw(String password) {

        WithdrawApi api = new WithdrawApi();

        // The request sends a different id depending on the commission type: "campaign" entries
        // send their commission id, and every other type sends its transaction id. Example: if
        // currentPos is 1 and entry 1 has type "campaign", the body holds the cardId, entry 1's
        // commissionId and the password.
        PostSalesWithdrawBody body = new PostSalesWithdrawBody();
        body.setCardId(withdrawInfo.getCard().getCardId());
        if (withdrawInfo.getCommissions().get(currentPos).getType().equals("campaign")) {
            body.setCommissionId(withdrawInfo.getCommissions().get(currentPos).getCommissionId());
        } else {
            body.setTransactionId(withdrawInfo.getCommissions().get(currentPos).getTransactionId());
        }
        body.setPassword(password);

        try {
            api.postSalesWithdraw(body);

            // Reached only when postSalesWithdraw throws no ApiException. On failure the toast
            // shows and the password sheet stays open.
            showApplySuccess();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @UiThread
    void showApplySuccess() {
        // The fragment may be detached by the time the background call returns; in that case the
        // UI is left alone.
        if (getActivity() != null) {
            dialog.dismiss();
            flSubmitSuccess.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    void updateViews() {
        // Skips the update if the fragment is detached or no fetch has succeeded yet.
        if (getActivity() == null || withdrawInfo == null)
            return;
        tvBankCard.setText(withdrawInfo.getCard().getBankName());

        String bankCardNum = "(尾号：" + withdrawInfo.getCard().getCardLast4Digits() + ")";

        tvBankCardNum.setText(bankCardNum);

        // The bank logo is looked up by name at run time, so bankId 3 gives the mipmap "bank_3".
        // getIdentifier returns 0 when no such resource exists.
        String resName = "bank_" + withdrawInfo.getCard().getBankId();
        int resID = getResources().getIdentifier(resName, "mipmap", getActivity().getPackageName());
        ImageHelper.load(resID, ivBankCardImage);

        tvChangeBankCard.setClickable(true);
        tvChangeBankCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FragmentActivity.class);
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", AddBankCardFragment_.class.getName());
                intent.putExtra("AddBankCardFragment.TITLE", "更改银行卡");
                intent.putExtra("AddBankCardFragment.TYPE", "update");
                // The result comes back through onActivityResult with ENTER_PASSWORD, which
                // fetches again so the new card is shown.
                startActivityForResult(intent, ENTER_PASSWORD);
            }
        });

        tvTotalAmount.setText(StringUtil.formatDigital(withdrawInfo.getTotalAmount()));


        final List<PrincipalWithdraw> withdraws = withdrawInfo.getCommissions();

        // Rows are cleared and built again from scratch, so calling this again after changing the
        // card does not duplicate them.
        listViews = new ArrayList<>();
        llRadio.removeAllViews();
        currentPos = -1;

        for (int i = 0; i < withdraws.size(); i++) {
            PrincipalWithdraw withdraw = withdraws.get(i);
            WithdrawListView view = new WithdrawListView(getActivity());
            view.setTvAmountText(StringUtil.formatDigital(withdraw.getAmount()));
            // The title follows the same type test as postWithdraw: campaign name for "campaign",
            // product name otherwise.
            if (withdraw.getType().equals("campaign")) {
                view.setTvProductNameText(withdraw.getCampaignName());
            } else {
                view.setTvProductNameText(withdraw.getProductName());
            }
            // Loop index copied into a final so each click listener keeps its own position.
            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous row is unchecked before the new one is checked, so at most one
                    // row is checked. The apply amount then shows the chosen commission's amount.
                    if (currentPos > -1) {
                        listViews.get(currentPos).setIvRadioImage(R.mipmap.radio_unchecked);
                    }
                    currentPos = finalI;
                    listViews.get(currentPos).setIvRadioImage(R.mipmap.radio_checked);
                    tvApplyAmount.setText(StringUtil.formatDigital(withdrawInfo.getCommissions().get(currentPos).getAmount()));
                }
            });
            listViews.add(view);
            llRadio.addView(view);
        }
        btnWithdraw.setClickable(true);
    }

    @Click(R.id.btnWithdraw)
    void btnWithdrawOnClick() {
        // Blocks submission until a row is chosen, because postWithdraw indexes the commissions by
        // currentPos.
        if (currentPos < 0) {
            DialogWrapper.toast("请选择订单");
        } else {
            showPwdDialog();
        }
    }

    @UiThread
    void showPwdDialog() {
        if (getActivity() == null)
            return;

        // A new sheet is built on each call, and the field now refers to it.
        dialog = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_input_withdraw_password, null);

        final EditText etPassword = (EditText) view.findViewById(R.id.etPassword);
        TextView btnCancel = (TextView) view.findViewById(R.id.btnCancel);
        TextView btnOk = (TextView) view.findViewById(R.id.btnOk);
        TextView btnChangePassword = (TextView) view.findViewById(R.id.btnChangePassword);
        TextView btnForgetPassword = (TextView) view.findViewById(R.id.btnForgetPassword);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both bounds are inclusive: 6 and 20 characters pass, while 5 or 21 only show a
                // toast and send nothing.
                if (etPassword.getText().length() < 6 || etPassword.getText().length() > 20) {
                    DialogWrapper.toast(R.string.e_msg_password_length_invalid);
                } else {
                    postWithdraw(etPassword.getText().toString());
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnChangePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FragmentActivity.class);
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", ChangePasswordFragment_.class.getName());
                intent.putExtra("ChangePasswordFragment.IS_WITHDRAW_PASSWORD", true);
                startActivity(intent);
            }
        });

        btnForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the password-reset screen through BaseFragment's openFragment, with no
                // arguments.
                openFragment(GetCodeForRestWithdrawPasswordFragment_.class, null);
            }
        });

        // keep the keyboard open for password entry
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked, so a cancelled change-card screen also triggers a
        // reload.
        if (requestCode == ENTER_PASSWORD) {
            initData();
        }
    }

}
