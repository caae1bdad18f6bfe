/*
 * Real-name verification step before withdrawing. The name is filled in from the cached sales
 * performance and locked, the user types an identity number, and Next is enabled only while both
 * fields are non-empty. On click the input is checked, then authenticated posts the certification
 * and reloads the sales performance in the background. startNextActivity then opens the first
 * missing setup step (bank card, then withdraw password), or the withdraw application if none is
 * missing.
 */
package com.talraria.android.fragment.sales.commission;

import android.content.Intent;
import android.text.Editable;
import android.widget.Button;

import com.fleetlabs.library.view.EditViewWithDelete;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.UserManager;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.EditViewWithTitle;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.api.WithdrawApi;
import com.cyvato.spfs.client.model.Certification;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_authenticate_real_name)
public class AuthenticateRealNameFragment extends BaseFragment {

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditViewWithTitle evwtIdentify;
    @ViewById
    EditViewWithTitle evwtRealName;
    @ViewById
    Button btnNext;

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle("实名认证");
        toolbar.initDefaultLeft(getActivity());

        // Filled in and disabled, so the identity number is the only field the user edits.
        evwtRealName.getEditView().setText(UserManager.getInstance().getSalesPerformance().getSalesName());
        evwtRealName.getEditView().setEnabled(false);

        // Both fields share one listener, so the button state is worked out again after any edit.
        evwtRealName.setOnTextChangeListener(onTextChangedListener);
        evwtIdentify.setOnTextChangeListener(onTextChangedListener);

        // Sets the starting state; with the name filled in and the identity field empty, the
        // button starts disabled.
        setButtonEnable();

        evwtIdentify.getEditView().requestFocus();
        showKeyBoard(evwtRealName.getEditView());
    }

    @Background
    void authenticated() {
        WithdrawApi withdraw = new WithdrawApi();
        SalesApi salesApi = new SalesApi();
        Certification body = new Certification();
        body.setIdentityNum(evwtIdentify.getContent());
        body.setRealName(evwtRealName.getContent());

        try {
            withdraw.postAuth(body);
            // Runs only after postAuth succeeds. The cached performance is refreshed so
            // startNextActivity routes on the current hasCard and hasWithdrawPassword flags. On
            // ApiException, neither the refresh nor the navigation happens.
            UserManager.getInstance().setSalesPerformance(salesApi.getSalesPerformance());
            startNextActivity();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @Click(R.id.btnNext)
    void btnNextOnClick() {
        if (StringUtil.isEmpty(evwtRealName.getContent())) {
            DialogWrapper.toast("真实姓名不能为空");
        } else if (StringUtil.isEmpty(evwtIdentify.getContent())) {
            DialogWrapper.toast("身份证号不能为空");
        } else if (evwtIdentify.matcherLength(18, 18) != 0) {
            DialogWrapper.toast("身份必须是18位");
        } else {
            authenticated();
        }
    }

    EditViewWithDelete.OnTextChangedListener onTextChangedListener = new EditViewWithDelete.OnTextChangedListener() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            setButtonEnable();
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void setButtonEnable() {
        // A disabled button is shown at half opacity and an enabled one at full opacity.
        if (StringUtil.isEmpty(evwtRealName.getContent()) || StringUtil.isEmpty(evwtIdentify.getContent())) {
            btnNext.setEnabled(false);
            btnNext.setAlpha(0.5f);
        } else {
            btnNext.setEnabled(true);
            btnNext.setAlpha(1.0f);
        }
    }

    @UiThread
    void startNextActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), FragmentActivity.class);
            // Routing order: with no card, the add-card screen opens; with a card but no withdraw
            // password, the password-setting screen opens; with both, the withdraw application
            // opens. Example: hasCard true and hasWithdrawPassword false opens
            // WithdrawPasswordSettingFragment_.
            if (!UserManager.getInstance().getSalesPerformance().getHasCard()) {
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", AddBankCardFragment_.class.getName());
            } else if (!UserManager.getInstance().getSalesPerformance().getHasWithdrawPassword()) {
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", WithdrawPasswordSettingFragment_.class.getName());
            } else {
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", ApplyWithdrawFragment_.class.getName());
            }
            startActivity(intent);

            finish();
        }
    }

}
