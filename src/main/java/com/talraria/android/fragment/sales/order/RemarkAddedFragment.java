/*
 * Lets the user edit a remark passed in through the REMARK extra and, when the toolbar's save
 * action is tapped, returns the trimmed text as the activity result with the code read from the
 * intent.
 */
package com.talraria.android.fragment.sales.order;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talraria.android.R;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.view.base.Toolbar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_remark_add)
public class RemarkAddedFragment extends BaseFragment {

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText etRemark;

    /**
     * Key of the intent extra holding the code later passed to setResult; it defaults to 0 when
     * absent.
     */
    public static final String RESULT_CODE = "RESULT_CODE";
    public static final String REMARK = "RemarkAddedFragment.REMARK";
    private int resultCode;

    @AfterViews
    void initViews() {
        toolbar.initCenterTitle(this.getString(R.string.title_edit));
        toolbar.initDefaultLeft(getActivity());
        toolbar.initRight(-1, R.string.txt_save);
        resultCode = getActivity().getIntent().getIntExtra(RESULT_CODE, 0);
        etRemark.setText(getActivity().getIntent().getStringExtra(REMARK));

        toolbar.setOnRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (etRemark.getText() != null) {
                    Intent intent = new Intent();
                    // The text is returned under the key "REMARK", not under the REMARK constant's
                    // value, which is used only to read the incoming text.
                    intent.putExtra("REMARK", etRemark.getText().toString().trim());
                    getActivity().setResult(resultCode, intent);
                }
                // The page closes even when no text was available, in which case no result is set.
                finish();
            }
        });
        // Opens the keyboard on the remark field so editing can start at once.
        showKeyBoard(etRemark);
    }
}
