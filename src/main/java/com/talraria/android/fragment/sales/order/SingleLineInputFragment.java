/*
 * Single-line text editor screen: the opening activity passes a title, starting text, hint, input
 * type and an optional regex rule and tip as intent extras, and gets the edited text back through
 * the activity result. initViews reads those extras once after view injection, fills the toolbar
 * and field, and wires Save to saveData and the back icon to showDialog. saveData picks a
 * validation for the input type. Only on success does it put the text under a caller-specific
 * extra key, set a caller-specific result code and finish. The back path compares the field with
 * the original text and asks before discarding a change.
 */
package com.talraria.android.fragment.sales.order;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talraria.android.R;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.fragment.sales.client.CustomerBaseInfoFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.widget.DialogWrapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_input_string_text)
public class SingleLineInputFragment extends BaseFragment {

    /**
     * Intent extra keys set by the opener; VALIDATE_RULE and VALIDATE_TIP are read only by the
     * TYPE_CUSTOMER_BASE_INFO branch.
     */
    public static final String TITLE = "SingleLineInputFragment.TITLE";
    public static final String VALIDATE_TIP = "SingleLineInputFragment.VALIDATE_TIP";
    public static final String VALIDATE_RULE = "SingleLineInputFragment.VALIDATE_RULE";

    /**
     * 类型
     */
    public static final String TYPE = "SingleLineInputFragment.TYPE";
    /**
     * 产品订单身份证类型
     */
    public static final int TYPE_PRODUCT_ORDER_IDENTITY = 0x01;
    /**
     * 销售订单合同类型
     */
    public static final int TYPE_DECLARATION_ORDER_CONTRACT_NUM = 0x1001;
    /**
     * 客户基本信息通用文本类型
     */
    public static final int TYPE_CUSTOMER_BASE_INFO = 0x2001;
    /**
     * 产品订单真实姓名类型
     */
    public static final int TYPE_PRODUCT_ORDER_CLIENT_NAME = 0x03;
    /**
     * 产品订单合同编号类型
     */
    public static final int TYPE_PRODUCT_ORDER_CONTRACT_NUM = 0x02;

    /**
     * 原本的值
     */
    public static final String CONTENT = "SingleLineInputFragment.IDENTITY_NUM";
    public static final String CONTENT_HINT = "SingleLineInputFragment.CONTENT_HINT";

    /**
     * Filled from the intent in initViews; saveData may strip surrounding slashes from
     * validateRule and write the result back here.
     */
    private String validateRule;
    private String validateTip;

    public static final int REQUEST_CODE = 0x111;

    @ViewById
    EditText etText;

    @ViewById
    Toolbar toolbar;
    /**
     * 输入框类型
     */
    private int type;

    @AfterViews
    void initViews() {

        String title = getActivity().getIntent().getStringExtra(TITLE);
        // Falls back to the generic edit label when the caller passes no title or an empty one.
        toolbar.initCenterTitle(StringUtil.isEmpty(title) ? getString(R.string.edit) : title);
        toolbar.initDefaultLeft(getActivity());
        toolbar.initRight(-1, R.string.txt_save);


        validateRule = getActivity().getIntent().getStringExtra(VALIDATE_RULE);
        validateTip = getActivity().getIntent().getStringExtra(VALIDATE_TIP);
        // Defaults to 0, which equals none of the TYPE_ constants, so Save then matches no branch
        // and does nothing.
        type = getActivity().getIntent().getIntExtra(TYPE, 0);
        // Kept final so the back-icon listener can capture it as the baseline for detecting edits.
        final String content = getActivity().getIntent().getStringExtra(CONTENT);
        etText.setText(content);
        etText.setHint(getActivity().getIntent().getStringExtra(CONTENT_HINT));
        // Places the cursor after the pre-filled text; a missing extra gives null, so position 0
        // is used instead of calling length on null.
        etText.setSelection(content == null ? 0 : content.length());
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData(type);
            }
        });
        toolbar.setOnLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(content);
            }
        });
        showKeyBoard(etText);
    }

    /**
     * Each branch validates the current field text and, on success, returns it and finishes; on
     * failure it shows a toast and leaves the screen open. Keys and result codes differ per
     * branch, so the opener must read the extra that matches the type it sent.
     */
    private void saveData(int type) {
        Intent intent = new Intent();
        switch (type) {
            case TYPE_PRODUCT_ORDER_CONTRACT_NUM://产品订单 合同号
                // Empty input is ignored here: no toast and no result.
                if (!StringUtil.isEmpty(etText.getText().toString())) {
                    // Accepts up to 20 characters of untrimmed text; 21 characters trigger the
                    // toast.
                    if (etText.getText().toString().length() > 20) {
                        DialogWrapper.toast("合同号为20位");
                    } else {
                        intent.putExtra("ProductOrderFragment.CONTRACT_NUMBER", etText.getText().toString());
                        getActivity().setResult(ProductOrderFragment.CONTRACT_NUMBER_RESULT_CODE, intent);
                        finish();
                    }
                }
                break;
            case TYPE_PRODUCT_ORDER_IDENTITY://产品订单 身份证号
                if (!StringUtil.isEmpty(etText.getText().toString())) {
                    // After trimming, the text must be exactly 18 characters: 17 digits followed
                    // by a digit or an upper- or lower-case X. For example, 17 digits plus x
                    // passes, while 17 digits alone fails.
                    Pattern r = Pattern.compile("(^\\d{17}([0-9]|X|x)$)");
                    Matcher m = r.matcher(etText.getText().toString().trim());
                    if (m.matches()) {
                        intent.putExtra("ProductOrderFragment.IDENTITY_NUMBER", etText.getText().toString());
                        getActivity().setResult(196610, intent);
                        finish();
                    } else {
                        DialogWrapper.toast(R.string.e_msg_identity_num_incorrect);
                    }
                }
                break;
            case TYPE_DECLARATION_ORDER_CONTRACT_NUM://销售订单 合同号
                if (!StringUtil.isEmpty(etText.getText().toString())) {
                    if (etText.getText().toString().length() > 20) {
                        DialogWrapper.toast("合同号为20位");
                    } else {
                        // Unlike the product-order branch, this one stores trimmed text and shows
                        // an explicit toast for empty input.
                        intent.putExtra("DeclarationOrderFragment.CONTRACT_NUM", etText.getText().toString().trim());
                        getActivity().setResult(2, intent);
                        finish();
                    }

                } else {
                    DialogWrapper.toast(R.string.e_msg_txt_contract_number_not_null);
                }
                break;
            case TYPE_CUSTOMER_BASE_INFO://客户 基本详情 通用文本输入框
                if (!StringUtil.isEmpty(etText.getText().toString())) {
                    if (!StringUtil.isEmpty(validateRule)) {
                        // Removes one leading and one trailing slash, so a rule written as /^\d+$/
                        // compiles as ^\d+$.
                        if (validateRule.startsWith("/")) {
                            validateRule = validateRule.substring(1, validateRule.length());
                        }
                        if (validateRule.endsWith("/")) {
                            validateRule = validateRule.substring(0, validateRule.length() - 1);
                        }
                    }
                    Pattern r = Pattern.compile(StringUtil.isEmpty(validateRule) ? "" : validateRule);
                    Matcher m = r.matcher(etText.getText().toString().trim());
                    // matches() requires the whole trimmed text to fit the rule, not just a part
                    // of it.
                    if (m.matches()) {
                        intent.putExtra("CustomerBaseInfoFragment.RESULT_TEXT", etText.getText().toString().trim());
                        getActivity().setResult(CustomerBaseInfoFragment.RESULT_TEXT_RESULT_CODE, intent);
                        finish();
                    } else {
                        // The caller's tip is preferred; the generic rule message is used only
                        // when no tip was passed.
                        DialogWrapper.toast(StringUtil.isNotNullOrEmpty(validateTip) ? validateTip : getString(R.string.e_msg_content_not_in_rule));
                    }
                }
                break;
            case TYPE_PRODUCT_ORDER_CLIENT_NAME://产品订单 客户真实姓名
                Pattern r = Pattern.compile("^[\\u4e00-\\u9fa5]{2,10}$");
                Matcher m = r.matcher(etText.getText().toString().trim());
                if (m.matches()) {
                    intent.putExtra("ProductOrderFragment.CLIENT_NAME", etText.getText().toString().trim());
                    getActivity().setResult(ProductOrderFragment.CLIENT_NAME_RESULT_CODE, intent);
                    finish();
                } else {
                    DialogWrapper.toast(getActivity(), "真实姓名为2-10个字");
                }
                break;
        }
    }

    /**
     * 对话框，提示输入数据是否保存
     */
    public void showDialog(final String content) {
        // Counts as edited when the original was empty and the field now has any text, or when the
        // original was non-empty and differs from the trimmed field. Trailing spaces added to a
        // non-empty original therefore do not count as a change.
        if ((StringUtil.isEmpty(content) && !StringUtil.isEmpty(etText.getText().toString())) ||
                (StringUtil.isNotNullOrEmpty(content) && !content.equals(etText.getText().toString().trim()))) {
            DialogWrapper.confirm(getActivity(), getString(R.string.e_msg_back_tip_title), getString(R.string.e_msg_back_tip_message), null, null,
                    new DialogWrapper.OnClickListener() {
                        @Override
                        public void onClick(int which) {
                            // Only choice 1 closes the screen; any other choice just dismisses the
                            // dialog. No result is set on this path.
                            switch (which) {
                                case 1:
                                    finish();
                                    break;
                            }
                        }
                    });
        } else {
            // Nothing changed, so the screen closes without asking.
            finish();

        }
    }
}
