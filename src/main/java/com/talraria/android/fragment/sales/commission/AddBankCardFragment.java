/*
 * Screen to bind a bank card for the current salesperson, or to save changes to one when opened
 * with TYPE "update". initViews fills in the salesperson's name and locks it, then starts two
 * background loads: loadBanks fetches the bank list for the picker, falling back to
 * LocalCacheManager's copy, and getBank prefills the form from the first existing card. Both the
 * picker and the prefill set selectedBank, which save sends to createCard together with the card
 * number and name, before refreshing the sales performance. startNextActivity then opens real-name
 * authentication, then withdraw password setup, or goes back once both are done.
 */
package com.talraria.android.fragment.sales.commission;

import android.content.Intent;
import android.text.Editable;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fleetlabs.library.view.EditViewWithDelete;
import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.manager.LocalCacheManager;
import com.talraria.android.manager.UserManager;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.view.common.EditViewWithTitle;
import com.talraria.android.view.sales.client.CustomerBaseInfoChild;
import com.talraria.android.view.sales.client.OptionPickerView;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.api.WithdrawApi;
import com.cyvato.spfs.client.model.Bank;
import com.cyvato.spfs.client.model.Card;
import com.cyvato.spfs.client.model.CreateCardBody;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 添加银行卡
 */
@EFragment(R.layout.fragment_add_bank_card)
public class AddBankCardFragment extends BaseFragment {
    /**
     * Intent extra keys read by initViews; a non-empty TITLE replaces the default toolbar title.
     */
    public static final String TITLE = "AddBankCardFragment.TITLE";
    public static final String TYPE = "AddBankCardFragment.TYPE";
    /**
     * Only this TYPE value relabels the button; any other value, or none, keeps the layout's text.
     */
    public static final String TYPE_UPDATE = "update";
    public static final int REQUEST_CODE = 1;
    @ViewById
    Toolbar toolbar;
    @ViewById
    EditViewWithTitle evwtUserName;
    @ViewById
    CustomerBaseInfoChild cbBank;
    @ViewById
    EditViewWithTitle evwtBankCard;
    @ViewById
    Button btnNext;
    @ViewById
    LinearLayout parentPanel;
    /**
     * Filled from banks in the same order, so a picker position maps straight back to a Bank.
     */
    private List<String> bankNames;
    private List<Bank> banks;
    private WithdrawApi withdrawApi;
    private List<Card> cards;
    /**
     * Null until the picker or the existing-card prefill sets it; btnNextOnClick refuses to save
     * while it is null.
     */
    private Bank selectedBank;



    /**
     * Shared by both input fields, so an edit to either one re-runs setButtonEnable.
     */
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

    @AfterViews
    void initViews() {
        String title = getActivity().getIntent().getStringExtra(TITLE);
        toolbar.initCenterTitle(StringUtil.isEmpty(title) ? "绑定银行卡" : title);
        toolbar.initDefaultLeft(getActivity());
        String type = getActivity().getIntent().getStringExtra(TYPE);
        if (TYPE_UPDATE.equals(type)) {
            btnNext.setText("保存");
        }
        // The name is fixed to the salesperson's registered name; it is shown but can be neither
        // edited nor focused.
        evwtUserName.getEditView().setText(UserManager.getInstance().getSalesPerformance().getSalesName());
        evwtUserName.getEditView().setEnabled(false);
        cbBank.setTitle(getString(R.string.txt_bank));
        cbBank.getValueView().setHint(getString(R.string.txt_please_select_to_fill));
        cbBank.getValueView().setHintTextColor(getResources().getColor(R.color.text_hint));
        // loadBanks and getBank run on background threads and may finish in either order.
        loadBanks();
        evwtUserName.setOnTextChangeListener(onTextChangedListener);
        evwtBankCard.setOnTextChangeListener(onTextChangedListener);

        evwtUserName.getEditView().setFocusable(false);
        getBank();
        evwtBankCard.getEditView().requestFocus();
        showKeyBoard(evwtBankCard.getEditView());
    }

    @Background
    void loadBanks() {
        // The API client is created by whichever background method needs it first.
        if (withdrawApi == null) {
            withdrawApi = new WithdrawApi();
        }
        try {
            banks = withdrawApi.listBank();
            // Stores the fresh list in the cache that initBankNames falls back to.
            LocalCacheManager.getInstance().setBanks(banks);
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            // Runs whether or not the call failed; after a failure the names come from the cached
            // list instead.
            initBankNames();
        }
    }

    @Background
    void getBank() {
        if (withdrawApi == null) {
            withdrawApi = new WithdrawApi();
        }
        try {
            cards = withdrawApi.listCard();
            // initData posts back to the UI thread before it touches any views.
            initData();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }
    }

    @Background
    void save() {
        if (withdrawApi == null) {
            withdrawApi = new WithdrawApi();
        }
        SalesApi salesApi = new SalesApi();
        try {
            // btnNextOnClick already rejects a null selectedBank; if it is null here, no card is
            // created but startNextActivity still runs.
            if (selectedBank != null) {
                CreateCardBody body = new CreateCardBody();
                body.setBankId(selectedBank.getBankId());
                body.setCardNumber(evwtBankCard.getContent());
                body.setName(evwtUserName.getContent());
                withdrawApi.createCard(body);

                // Refreshes the stored performance so that startNextActivity sees the current
                // identity and password flags.
                UserManager.getInstance().setSalesPerformance(salesApi.getSalesPerformance());
            }
            startNextActivity();
        } catch (ApiException e) {
            DialogWrapper.toast(e.getErrorModelMessage());
            e.printStackTrace();
        }

    }

    private void initBankNames() {
        // banks is null when the network call failed, so the cached list is used instead.
        if (banks == null) {
            banks = LocalCacheManager.getInstance().getBanks();
        }
        // An empty or missing list leaves bankNames unchanged, which may still be null.
        if (banks != null && banks.size() > 0) {
            if (bankNames == null) {
                bankNames = new ArrayList<>();
            }
            bankNames.clear();
            for (Bank banks : banks) {
                bankNames.add(banks.getName());
            }
        }
    }

    @UiThread
    void initData() {
        // The fragment may have been detached while the background call ran; in that case the
        // result is dropped.
        if(getActivity() != null) {
            // Only the first card is used; with no cards the form stays empty for a new binding.
            if (cards != null && cards.size() > 0) {
                cbBank.setValue(cards.get(0).getBankName());
                evwtBankCard.getEditView().setText(cards.get(0).getCardNumber());

                selectedBank = new Bank();
                selectedBank.setBankId(cards.get(0).getBankId());
                selectedBank.setName(cards.get(0).getBankName());
            }
        }
    }

    @UiThread
    void startNextActivity() {
        if(getActivity() != null) {
            Intent intent = new Intent(getActivity(), FragmentActivity.class);
            // Checks run in order, identity first and then the withdraw password; each missing
            // step opens its setup screen and closes this one.
            if (!UserManager.getInstance().getSalesPerformance().getHasIdentity()) {
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", AuthenticateRealNameFragment_.class.getName());
                startActivity(intent);
                finish();
            } else if (!UserManager.getInstance().getSalesPerformance().getHasWithdrawPassword()) {
                intent.putExtra("FragmentActivity.FRAGMENT_NAME", WithdrawPasswordSettingFragment_.class.getName());
                startActivity(intent);
                finish();
            } else {
                // With both steps done, this screen is left through back navigation.
                getActivity().onBackPressed();
            }
        }
    }

    @Click(R.id.btnNext)
    void btnNextOnClick() {
        // The card number is checked before the bank, so a form missing both shows the card-number
        // message.
        if (StringUtil.isEmpty(evwtBankCard.getContent())) {
            DialogWrapper.toast("卡号不能为空");
            return;
        }
        if (selectedBank == null) {
            DialogWrapper.toast("请选择银行");
            return;
        }
        save();
    }

    @Click(R.id.cbBank)
    void cbBankOnClick() {
        hidKeyBoard(evwtBankCard.getEditView());
        OptionPickerView optionPickerView = new OptionPickerView(getActivity());
        // The cast works because initBankNames builds bankNames as an ArrayList.
        optionPickerView.setPicker((ArrayList) bankNames);
        optionPickerView.setCyclic(false, false, false);
        optionPickerView.setOnoptionsSelectListener(new OptionPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes banks directly, which holds because bankNames was filled from
                // banks in the same order.
                selectedBank = banks.get(options1);
                cbBank.setValue(selectedBank.getName());
            }
        });
        optionPickerView.show();
    }

    private void setButtonEnable() {
        // The button is enabled only when both name and card number are non-empty; alpha 0.5 marks
        // the disabled state.
        if (StringUtil.isEmpty(evwtUserName.getContent())
                || StringUtil.isEmpty(evwtBankCard.getContent())) {
            btnNext.setEnabled(false);
            btnNext.setAlpha(0.5f);
        } else {
            btnNext.setEnabled(true);
            btnNext.setAlpha(1f);
        }
    }

}
