/*
 * Edits a client name in a single text field and returns it to the calling activity. The original
 * name and the result code come from the CLIENT_NAME and RESULT_CODE extras. Save checks the
 * trimmed length and puts the text in the result intent. The back arrow and, in a FragmentActivity
 * host, the system back key both go through showDialog, so an edited name is confirmed before
 * leaving.
 */
package com.talraria.android.fragment.sales.client;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.widget.DialogWrapper;


import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_input_string_text)
public class EditClientNameFragment extends BaseFragment {
    public static final String CLIENT_NAME = "CLIENT_NAME";
    public static final String RESULT_CODE = "RESULT_CODE";

    @ViewById
    EditText etText;

    private String content;
    private int resultCode;

    @ViewById
    Toolbar toolbar;

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle(getString(R.string.title_edit_client_name));
        toolbar.initRight(-1, R.string.txt_save);
        toolbar.initLeft(R.mipmap.nav_back, -1, -1);

        // The result code is chosen by the caller; a missing extra gives 0.
        resultCode = getActivity().getIntent().getIntExtra(RESULT_CODE, 0);
        content = getActivity().getIntent().getStringExtra(CLIENT_NAME);
        etText.setText(content);
        etText.setHint(getString(R.string.txt_required));
        // Puts the cursor after the existing name.
        etText.setSelection(etText.getText().length());

        toolbar.setOnLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog();
            }
        });

        if (getActivity() instanceof FragmentActivity) {
            ((FragmentActivity) getActivity()).setOnBackHandleListener(new FragmentActivity.OnBackHandleListener() {
                @Override
                public void onBackPressed() {
                    showDialog();
                }
            }, false);
        }

        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts a trimmed length from 2 to 13. For example, "  Al  " trims to "Al"
                // (length 2) and is accepted, while "A" is rejected with a toast.
                if (etText.getText().toString().trim().length() < 2 || etText.getText().toString().trim().length() > 13) {
                    DialogWrapper.toast(getActivity(), getString(R.string.e_msg_two_to_ten_character));
                } else {
                    Intent intent = new Intent();
                    // The result carries the text as typed, without trimming.
                    intent.putExtra("ClientAddFragment.CLIENT_NAME", etText.getText().toString());
                    getActivity().setResult(resultCode, intent);
                    finish();
                }
            }
        });

        showKeyBoard(etText);
    }

    public void showDialog() {
        // Edits count only after trimming. With an original name "Li", typing "Li " gives no
        // prompt but "Lee" does; with no original name, any non-space text prompts. Button index 1
        // leaves without saving.
        if ((!StringUtil.isEmpty(content) && !etText.getText().toString().trim().equals(content)) || (StringUtil.isEmpty(content) && etText.getText().toString().trim().length() > 0)) {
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
