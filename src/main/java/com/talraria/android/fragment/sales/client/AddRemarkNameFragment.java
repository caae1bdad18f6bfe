/*
 * Edit screen for a remark name. It preloads the current remark from the intent, checks on save
 * that the trimmed input is 2 to 10 characters, and returns it to the caller before closing. The
 * toolbar's back icon and the activity's back key both go through showDialog, which asks for
 * confirmation only when the text has changed.
 */
package com.talraria.android.fragment.sales.client;

import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.TextView;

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
public class AddRemarkNameFragment extends BaseFragment {
    /**
     * Intent extra key holding the existing remark; when it is absent, content is null and the
     * field starts empty.
     */
    public static final String REMARK = "AddRemarkNameFragment.REMARK";
    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView etText;

    /**
     * Original remark as received, kept so showDialog can tell whether the user edited it.
     */
    private String content;
    @AfterViews
    void initViews(){
        toolbar.initCenterTitle(getString(R.string.title_edit));
        toolbar.initDefaultLeft(getActivity());
        toolbar.initRight(-1, R.string.txt_save);
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Length is checked on the trimmed text, the same value that is returned.
                if (etText.getText().toString().trim().length() < 2 || etText.getText().toString().trim().length() > 10) {
                    DialogWrapper.toast(R.string.txt_please_input_2_to_10_characters);
                } else {
                    Intent intent = new Intent();
                    // The trimmed name goes back under the key REMARK_NAME with result code
                    // 196611.
                    intent.putExtra("REMARK_NAME", etText.getText().toString().trim());
                    getActivity().setResult(196611, intent);
                    finish();
                }
            }
        });
        Intent intent = getActivity().getIntent();
        content = intent.getStringExtra(REMARK);
        etText.setText(content);
        // Only with existing text is the field focused and the cursor moved to its end, so typing
        // continues after the old remark.
        if (!StringUtil.isEmpty(content)) {
            etText.requestFocus();
            if (etText.getText() instanceof Spannable) {
                Selection.setSelection((Spannable) etText.getText(), etText.getText().length());
            }
        }
        toolbar.setOnLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        showKeyBoard(etText);
    }


    public void showDialog(){
        // Counts as edited when an original exists and the trimmed text differs from it, or when
        // none exists and anything non-blank was typed; e.g. original "Tom" and text "Tom " trims
        // back to "Tom", so the screen closes without asking.
        if ((!StringUtil.isEmpty(content) && !etText.getText().toString().trim().equals(content))
                || (StringUtil.isEmpty(content) && etText.getText().toString().trim().length() > 0)) {
            DialogWrapper.confirm(getActivity(), getString(R.string.e_msg_back_tip_title), getString(R.string.e_msg_back_tip_message), null, null, new DialogWrapper.OnClickListener() {
                @Override
                public void onClick(int which) {
                    // Only the choice reported as 1 closes the screen; any other choice leaves the
                    // user editing.
                    switch (which) {
                        case 1:
                            finish();
                            break;

                    }

                }
            });
        } else {
            finish();
        }
    }
}
