/*
 * Edits a mobile number in a phone-type text field and returns it to the caller under the
 * ClientAddFragment.MOBILE key, with the caller's result code. Save checks the whole text against
 * a pattern of a 1 followed by ten digits. The back arrow and, in a FragmentActivity host, the
 * system back key go through showDialog, which asks for confirmation before dropping an edit.
 */
package com.talraria.android.fragment.sales.client;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.widget.DialogWrapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_input_string_text)
public class EditMobileFragment extends BaseFragment {

    public static final String MOBILE = "MOBILE";
    public static final String RESULT_CODE = "RESULT_CODE";

    @ViewById
    EditText etText;
    private String content;
    private int resultCode;

    @ViewById
    Toolbar toolbar;

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle(getString(R.string.title_edit));
        toolbar.initLeft(R.mipmap.nav_back,-1,-1);
        toolbar.initRight(-1, R.string.txt_save);
        // The phone keypad only guides input; the format is enforced by the pattern on save.
        etText.setInputType(InputType.TYPE_CLASS_PHONE);
        etText.setHint(getString(R.string.txt_required));
        // setMaxEms limits the field's width in ems, not how many characters can be entered.
        etText.setMaxEms(11);
        content = getActivity().getIntent().getStringExtra(MOBILE);
        etText.setText(content);

        // A missing RESULT_CODE extra gives 0.
        resultCode = getActivity().getIntent().getIntExtra(RESULT_CODE, 0);

        toolbar.setOnLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

        if(getActivity() instanceof  FragmentActivity) {
            ((FragmentActivity)getActivity()).setOnBackHandleListener(new FragmentActivity.OnBackHandleListener() {
                @Override
                public void onBackPressed() {
                    showDialog();
                }
            },false);
        }

        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: 10000000000 (eleven digits starting with 1) passes, while 20000000000,
                // the ten-digit 1000000000 and any text with spaces or a plus sign fail.
                Pattern p = Pattern.compile("1[0-9]{10}");
                Matcher m = p.matcher(etText.getText());
                // matches() succeeds only if the whole text is "1" followed by ten digits.
                if(m.matches()) {
                    Intent intent = new Intent();
                    intent.putExtra("ClientAddFragment.MOBILE", etText.getText().toString());
                    getActivity().setResult(resultCode, intent);
                    finish();
                }
                else {
                    DialogWrapper.toast(getActivity(), getString(R.string.e_msg_phone_number_invalid));
                }
            }
        });
        showKeyBoard(etText);
    }


    public void showDialog() {
        // The text is compared without trimming, so adding a trailing space to an existing number
        // already counts as a change. With an empty original, any typed character prompts.
        if((!StringUtil.isEmpty(content) && !etText.getText().toString().equals(content)) || (StringUtil.isEmpty(content) && etText.getText().length() > 0)) {
            DialogWrapper.confirm(getActivity(),
                    getString(R.string.e_msg_back_tip_title),
                    getString(R.string.e_msg_back_tip_message),
                    null,
                    null,
                    new DialogWrapper.OnClickListener() {
                        @Override
                        public void onClick(int which) {
                            switch (which) {
                                case 1:
                                    finish();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        } else finish();
    }
}
