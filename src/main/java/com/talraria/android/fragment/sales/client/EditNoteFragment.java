/*
 * Hands an edited note back to the calling activity with the result code from the RESULT_CODE
 * extra. Save does no validation and returns the trimmed text. The back arrow and, in a
 * FragmentActivity host, the system back key both call showDialog, which asks for confirmation
 * before discarding a change.
 */
package com.talraria.android.fragment.sales.client;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talraria.android.R;
import com.talraria.android.activity.FragmentActivity;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.widget.DialogWrapper;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * This edits a free-text note. The field starts with the note passed in the NOTE extra, if any.
 */
@EFragment(R.layout.fragment_input_string_text)
public class EditNoteFragment extends BaseFragment {

    public static final String NOTE = "NOTE";
    public static final String RESULT_CODE = "RESULT_CODE";

    @ViewById
    EditText etText;

    private int resultCode;

    private String note;

    @ViewById
    Toolbar toolbar;

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle(getString(R.string.title_edit));
        toolbar.initLeft(R.mipmap.nav_back, -1, -1);
        toolbar.initRight(-1, R.string.txt_save);
        // setMaxEms only limits the field's width in ems; it does not cap the note's length.
        etText.setMaxEms(11);

        resultCode = getActivity().getIntent().getIntExtra(RESULT_CODE, 0);
        note = getActivity().getIntent().getStringExtra(NOTE);
        // Without a NOTE extra the field keeps its layout contents and note stays null, which
        // showDialog treats as an empty original.
        if (note != null) {
            etText.setText(note);
            etText.setSelection(etText.getText().length());
        }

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
                Intent intent = new Intent();
                // The trimmed note is returned under the ClientAddFragment.MOBILE key, not NOTE,
                // so the caller must read that key; an empty note is returned as well.
                intent.putExtra("ClientAddFragment.MOBILE", etText.getText().toString().trim());
                getActivity().setResult(resultCode, intent);
                finish();
            }
        });
        showKeyBoard(etText);
    }


    public void showDialog() {
        // Any change to the note passed in, even whitespace, counts as unsaved and triggers the prompt.
        if (!etText.getText().toString().equals(note != null ? note : "")) {
            // Button index 1 discards the change and closes; any other choice keeps the editor
            // open.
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
