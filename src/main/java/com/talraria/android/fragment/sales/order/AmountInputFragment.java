/*
 * Lets the user enter either an investment amount in units of ten thousand or a number of purchase
 * shares, and returns the choice to the calling activity. On start it reads the current value,
 * limits and mode from the launching intent. It fills the text field and keeps the right-hand hint
 * in step with each edit. Save parses the text and runs validateAmount, which toasts the first
 * rule broken. If every rule passes, Save sets the activity result and closes. Back or the
 * toolbar's left image asks for confirmation only when the text differs from what was first shown.
 */
package com.talraria.android.fragment.sales.order;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.widget.DialogWrapper;

import java.math.BigInteger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_input_string_text_hint)
public class AmountInputFragment extends BaseFragment {

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText etText;
    @ViewById
    TextView tvHintLeft, tvHintRight;

    /**
     * Whatever int arrives under this key is passed back unchanged to setResult, so the caller can
     * recognise the reply in onActivityResult.
     */
    public static final String RESULT_CODE = "RESULT_CODE";
    public static final String AMOUNT = "AmountInputFragment.AMOUNT";
    public static final String MIN_AMOUNT = "AmountInputFragment.MIN_AMOUNT";
    public static final String MAX_AMOUNT = "AmountInputFragment.MAX_AMOUNT";
    public static final String PURCHASE_UNIT = "AmountInputFragment.PURCHASE_UNIT";
    public static final String INPUT_TYPE = "AmountInputFragment.INPUT_TYPE";
    public static final String CONTENT_HINT = "AmountInputFragment.CONTENT_HINT";

    /**
     * Values for INPUT_TYPE. buyProduct means the field holds a count of shares. productOrder
     * means the field holds an amount in units of ten thousand.
     */
    public static final int buyProduct = 1;
    public static final int productOrder = 2;

    /**
     * Starts as the value passed in and is overwritten with the parsed input when Save is pressed.
     */
    private int amount;
    /**
     * The text first placed in the field, kept so showDialog can tell whether the user edited it.
     */
    private String content;
    private int resultCode;
    private int minAmount;
    private int maxAmount;
    private int purchaseUnit;
    private int TYPE = productOrder;

    @AfterViews
    void initViews() {
        toolbar.initDefaultLeft(getActivity());
        toolbar.initRight(-1, R.string.txt_save);
        resultCode = getActivity().getIntent().getIntExtra(RESULT_CODE, 0);
        amount = getActivity().getIntent().getIntExtra(AMOUNT, 0);
        minAmount = getActivity().getIntent().getIntExtra(MIN_AMOUNT, 0);
        maxAmount = getActivity().getIntent().getIntExtra(MAX_AMOUNT, 0);
        purchaseUnit = getActivity().getIntent().getIntExtra(PURCHASE_UNIT, 0);
        // A missing INPUT_TYPE extra falls back to productOrder, the same value the field is
        // initialised to.
        TYPE = getActivity().getIntent().getIntExtra(INPUT_TYPE, productOrder);
        etText.setHint(getActivity().getIntent().getStringExtra(CONTENT_HINT));

        if (TYPE == productOrder) {
            toolbar.initCenterTitle(getString(R.string.title_invest_amount));
            // In productOrder mode the amount arrives in base units and is shown divided by 10000
            // with integer division, so 50000 shows as "5". Zero or a negative value shows an
            // empty field.
            content = amount <= 0 ? "" : amount / 10000 + "";
        } else {
            toolbar.initCenterTitle(getString(R.string.title_invest_number));
            content = amount <= 0 ? "" : amount + "";

        }
        etText.setText(content);
        // Places the cursor after the prefilled text so typing appends to it.
        etText.setSelection(content.length());
        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In productOrder mode the hint repeats the typed text followed by the
                // ten-thousand suffix. An empty field shows "--".
                if (TYPE == productOrder) {
                    if (s != null && s.length() > 0) {
                        String text = getString(R.string.txt_order_hint_right) + s + getString(R.string.txt_ten_thousand);
                        tvHintRight.setText(text);
                    } else {
                        String text = getString(R.string.txt_order_hint_right) +
                                "--" + getString(R.string.txt_ten_thousand);
                        tvHintRight.setText(text);
                    }
                } else {
                    if (s != null && s.length() > 0) {
                        // In share mode the hint shows count × purchaseUnit, computed with
                        // BigInteger. With purchaseUnit 1000, typing 25 shows 25000.
                        BigInteger amount = new BigInteger(s.toString());
                        BigInteger per = BigInteger.valueOf(purchaseUnit);
                        String text = getString(R.string.txt_order_hint_right) + amount.multiply(per);
                        tvHintRight.setText(text);
                    } else {
                        String text = getString(R.string.txt_order_hint_right) + "--";
                        tvHintRight.setText(text);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amountStr = etText.getText().toString().trim();
                amount = StringUtil.StringToInt(amountStr);
                if (validateAmount(amount)) {
                    Intent intent = new Intent();
                    // Converts back to base units for productOrder, so typing 5 returns 50000. A
                    // share count is returned as typed.
                    if(TYPE == productOrder){
                        intent.putExtra(ProductOrderFragment.AMOUNT, amount * 10000);
                    }else{
                        intent.putExtra(ProductOrderFragment.AMOUNT, amount);
                    }
                    getActivity().setResult(resultCode, intent);
                    finish();
                }

            }
        });

        toolbar.setOnLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               showDialog();
            }
        });

       // Routes the hardware back key through the same unsaved-changes check as the toolbar's left
       // image.
       if(getActivity() instanceof FragmentActivity){
           ((FragmentActivity) getActivity()).setOnBackHandleListener(
                   new FragmentActivity.OnBackHandleListener() {
                       @Override
                       public void onBackPressed() {
                           showDialog();
                       }
                   }, false
           );
       }

        // Sets the initial hints here because the TextWatcher was attached after setText and so
        // did not fire for the prefilled text.
        if (TYPE == productOrder) {
            tvHintLeft.setText(getString(R.string.txt_order_big_amount_hint_left));
            if(amount <= 0){
                String text = getString(R.string.txt_order_hint_right) + "--" + getString(R.string.txt_ten_thousand);
                tvHintRight.setText(text);
            }else {
                String text = getString(R.string.txt_order_hint_right) + content + getString(R.string.txt_ten_thousand);
                tvHintRight.setText(text);
            }

        } else {
            tvHintLeft.setText(getString(R.string.txt_order_small_amount_hint_left));
            if(amount <= 0){
                String text = getString(R.string.txt_order_hint_right) + "--" ;
                tvHintRight.setText(text);
            }else{
                // The initial share total uses plain int multiplication, whereas the watcher uses
                // BigInteger for later edits.
                int totalAmount = amount * purchaseUnit;
                String text = getString(R.string.txt_order_hint_right)  +  totalAmount;
                tvHintRight.setText(text);
            }
        }
        showKeyBoard(etText);
    }

    /**
     * Returns true only if the entered value passes every rule for the current mode. Otherwise it
     * shows one toast for the first rule that fails and returns false.
     */
    private boolean validateAmount(int amount) {
        //份数（投资多少份）
        if (TYPE == buyProduct) {
            // Share limits come from integer division of the money limits by the unit price. With
            // minAmount 10000 and purchaseUnit 1000, at least 10 shares are needed.
            int purchaseMinNum = (int) (minAmount / purchaseUnit);
            int purchaseMaxNum = (int) (maxAmount / purchaseUnit);
            if (amount <= 0) {
                if (purchaseMinNum > 0) {
                    DialogWrapper.toast(getString(R.string.e_msg_number_of_purchase_min, purchaseMinNum));
                } else {
                    DialogWrapper.toast(getString(R.string.e_msg_number_of_purchase_min, 1));
                }
                return false;
            }
            if (purchaseUnit > 0) {
                // A limit that divides down to 0 is treated as no limit: at least 1 share, and at
                // most 100000000 / purchaseUnit shares. With a unit of 1000 that ceiling is
                // 100000.
                if (purchaseMinNum == 0) {
                    purchaseMinNum = 1;
                }
                if (purchaseMaxNum == 0) {
                    purchaseMaxNum = (int) (100000000 / purchaseUnit);
                }
                if (amount < purchaseMinNum || amount > purchaseMaxNum) {
                    DialogWrapper.toast(getString(R.string.e_msg_number_of_purchase_min_and_max, purchaseMinNum, purchaseMaxNum));
                    return false;
                }
            }
        } else {//投资
            if (amount <= 0) {
                DialogWrapper.toast(getString(R.string.e_msg_amount_more_than_min_amount, minAmount / 10000));
                return false;
            }
            // Amounts are compared in units of ten thousand. A maxAmount of 0 means there is no
            // upper bound.
            if (amount < minAmount / 10000) {
                DialogWrapper.toast(getString(R.string.e_msg_amount_more_than_min_amount, minAmount / 10000));
                return false;
            }
            if (amount > maxAmount / 10000 && maxAmount != 0) {
                DialogWrapper.toast(getString(R.string.e_msg_amount_less_than_max_amount, maxAmount / 10000));
                return false;
            }

            // The amount must lie a whole number of unit steps above the minimum. With minAmount
            // 1000000 and purchaseUnit 100000, the minimum is 100 and the step is 10. An entry of
            // 130 passes and 135 is rejected.
            if (TYPE == productOrder && purchaseUnit > 0 && ((amount - (minAmount / 10000)) % (purchaseUnit / 10000) != 0)) {
                DialogWrapper.toast(getString(R.string.e_msg_amount_purchase_unit, purchaseUnit / 10000));
                return false;
            }
        }

        // Caps the total at 100000000 base units. For shares the cap applies to purchaseUnit ×
        // count. For amounts it applies to amount × 10000, so 10001 is rejected and 10000 passes.
        if (purchaseUnit <= 0 && amount * 10000 > 100000000 || TYPE == buyProduct && purchaseUnit > 0 && purchaseUnit * amount > 100000000 || TYPE == productOrder && purchaseUnit > 0 && amount * (long) 10000 > 100000000) {
            DialogWrapper.toast(getString(R.string.e_msg_max_purchase_amount));
            return false;
        }

        return true;
    }

    public void showDialog(){
        // The text counts as edited when it differs from a non-empty starting text, or when it is
        // non-empty after an empty start.
        if((!StringUtil.isEmpty(content) && !etText.getText().toString().equals(content)) || (StringUtil.isEmpty(content) && etText.getText().length() > 0)){
            DialogWrapper.confirm(getActivity(),  getString(R.string.e_msg_back_tip_title),  getString(R.string.e_msg_back_tip_message), null, null, new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int which) {
                    // Only button index 1 closes the screen. Any other choice leaves the user on
                    // the input screen.
                    switch (which){
                        case 1:
                            finish();
                            break;
                    }
                }
            });
        }else{
            finish();
        }
    }

}
