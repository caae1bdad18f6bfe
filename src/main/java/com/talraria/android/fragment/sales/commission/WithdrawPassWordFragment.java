/*
 * Asks for the withdrawal password to confirm a withdrawal, using a card id and a transaction id
 * taken from the host activity's intent. The confirm button stays enabled only while the field has
 * non-blank text. A click checks the 6 to 20 character range, and then postWithdraw sends the
 * request on a background thread. On success it posts an event on the default EventBus and closes.
 * The forgot-password link opens the verification code screen inside FragmentActivity.
 */
package com.talraria.android.fragment.sales.commission;

import android.content.Intent;
import android.text.Editable;
import android.widget.Button;
import android.widget.TextView;

import com.fleetlabs.library.view.EditViewWithDelete;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.EventBusType;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.WithdrawApi;
import com.cyvato.spfs.client.model.PostSalesWithdrawBody;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 输入提现密码
 */
@EFragment(R.layout.fragment_withdraw_password)
public class WithdrawPassWordFragment extends BaseFragment {
    /**
     * Intent extra keys read from the host activity. A missing key is read as 0.
     */
    public static final String TRANSACTION_ID = "WithdrawPassWordFragment.TRANSACTION_ID";
    public static final String CARD_ID = "WithdrawPassWordFragment.CARD_ID";

    @ViewById
    TextView tvForgetPassword;

    @ViewById
    EditViewWithDelete etPassword;

    @ViewById
    Button btnSure;

    @ViewById
    Toolbar toolbar;

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle(getString(R.string.txt_withdraw_password));
        toolbar.initDefaultLeft(getActivity());
        setButtonEnable();
        etPassword.setOnTextChangedListener(onTextChangedListener);
        // The button state is set before the listener is attached, so an empty field starts with
        // the button disabled.
        showKeyBoard(etPassword);
    }

    @Click(R.id.btnSure)
    void btnSureOnClick() {
        // The range is inclusive and counts the raw text, spaces included. For example, 5
        // characters are rejected and 20 are accepted.
        if (etPassword.getText().length() >= 6 && etPassword.getText().length() <= 20) {
            postWithdraw();
        } else {
            DialogWrapper.toast(R.string.e_msg_password_length_invalid);
        }
    }


    @Background
    void postWithdraw() {
        // Both ids are read here, at send time, with getIntExtra, which returns 0 when a key is
        // absent.
        int cardId = getActivity().getIntent().getIntExtra(CARD_ID, 0);
        int transactionId = getActivity().getIntent().getIntExtra(TRANSACTION_ID, 0);
        WithdrawApi api = new WithdrawApi();
        PostSalesWithdrawBody body = new PostSalesWithdrawBody();
        body.setCardId(cardId);
        body.setTransactionId(transactionId);
        body.setPassword(etPassword.getText().toString());
        try {
            api.postSalesWithdraw(body);
            DialogWrapper.toast(R.string.txt_withdraw_successful);
            // Subscribers on the default EventBus can react to POST_WITHDRAW_SUCCESS. The event
            // carries no payload.
            EventBus.getDefault().post(new EventBusType(EventBusType.POST_WITHDRAW_SUCCESS, null));
            finish();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }


    @Click(R.id.tvForgetPassword)
    void tvForgetPasswordOnClick() {
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        // Opens the code-request step of the reset flow by passing the generated fragment class
        // name to FragmentActivity.
        intent.putExtra("FragmentActivity.FRAGMENT_NAME", GetCodeForRestWithdrawPasswordFragment_.class.getName());
        startActivity(intent);
    }

    private void setButtonEnable() {
        // Trimming keeps the button disabled when the field holds only spaces.
        if (!StringUtil.isEmpty(etPassword.getText().toString().trim())) {
            btnSure.setEnabled(true);
            btnSure.setAlpha(1.0F);
        } else {
            btnSure.setEnabled(false);
            btnSure.setAlpha(0.5F);
        }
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
}
