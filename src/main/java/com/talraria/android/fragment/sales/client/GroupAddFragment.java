/*
 * Collects a group name of 2 to 10 trimmed characters and either creates a new group or renames an
 * existing one through SalesApi. initViews reads the mode, group id, result type and starting text
 * from the launching intent. It also wires the toolbar save button, whose enabled state follows
 * the text length. Saving runs on a background thread and, only when the request succeeds, hands
 * off to setResult on the UI thread, which reports back to the caller and closes the screen.
 */
package com.talraria.android.fragment.sales.client;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.fleetlabs.library.utils.JsonUtil;
import com.talraria.android.R;
import com.talraria.android.fragment.base.BaseFragment;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.view.base.Toolbar;
import com.talraria.android.widget.DialogWrapper;
import com.cyvato.spfs.client.ApiException;
import com.cyvato.spfs.client.api.SalesApi;
import com.cyvato.spfs.client.model.AddGroupBody;
import com.cyvato.spfs.client.model.EditGroupBody;
import com.cyvato.spfs.client.model.Group;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_input_string_text)
public class GroupAddFragment extends BaseFragment {

    @ViewById
    Toolbar toolbar;
    @ViewById
    EditText etText;
    private Group group;

    /**
     * Id of the group being renamed. It is -1 when the intent carries none and is only used when
     * isUpdate is true.
     */
    private int groupId;
    /**
     * Chooses which result setResult reports. It defaults to TYPE_GROUP_SELECTED, which is what
     * any launch without a TYPE extra gets.
     */
    private int type;
    public boolean isUpdate;
    private String originalContent;
    public static final String IS_UPDATE = "GroupAddFragment.IS_UPDATE";
    public static final String GROUP_ID = "GroupAddFragment.GROUP_ID";
    public static final String TYPE = "GroupAddFragment.TYPE";
    public static final String CONTENT = "GroupAddFragment.CONTENT";
    public static final int TYPE_GROUP_SELECTED = 0x10000;
    public static final int TYPE_ADD_CUSTOMER = 0x10001;
    public static final int REQUEST_CODE = 0x101;

    @AfterViews
    void initViews() {
        toolbar.initDefaultLeft(getActivity());
        toolbar.initRight(-1, R.string.txt_save);
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Length is checked on the trimmed text, while the enable rule uses the raw
                // length. So "  a " (4 raw, 1 trimmed) enables the button but is refused here with
                // a toast.
                if (StringUtil.isEmpty(etText.getText().toString()) ||

                        etText.getText().toString().trim().length() < 2 ||
                        etText.getText().toString().trim().length() > 10) {

                    DialogWrapper.toast(R.string.txt_please_input_2_to_10_characters);
                } else {
                    save();
                }
            }
        });

        isUpdate = getActivity().getIntent().getBooleanExtra(IS_UPDATE, false);
        toolbar.initCenterTitle(isUpdate ? getString(R.string.title_edit_group) : getString(R.string.title_create_group));
        groupId = getActivity().getIntent().getIntExtra(GROUP_ID, -1);
        type = getActivity().getIntent().getIntExtra(TYPE, TYPE_GROUP_SELECTED);
        // Null when no CONTENT extra was sent, as when creating a new group.
        originalContent = getActivity().getIntent().getStringExtra(CONTENT);
        toolbar.setOnConfirmBack(originalContent, etText);


        etText.setHint(getString(R.string.hint_input_group_name));
        // setMaxEms limits the field's width in ems, not the number of characters. The 10
        // character cap is applied only by the save check.
        etText.setMaxEms(10);

        etText.setText(originalContent);
        etText.requestFocus();
        // Places the cursor after any prefilled name, or at 0 when there is none.
        etText.setSelection(StringUtil.isEmpty(originalContent) ? 0 : originalContent.length());
        showKeyBoard(etText);

        // The starting state must be set here because the TextWatcher added below only fires on
        // later edits.
        if (etText.getText().toString().length() >= 2) {

            toolbar.getRightTextView2().setEnabled(true);
            toolbar.getRightTextView2().setClickable(true);
        } else {
            toolbar.getRightTextView2().setEnabled(false);
            toolbar.getRightTextView2().setClickable(false);
        }

        etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() >= 2) {

                    toolbar.getRightTextView2().setEnabled(true);
                    toolbar.getRightTextView2().setClickable(true);
                } else {
                    toolbar.getRightTextView2().setEnabled(false);
                    toolbar.getRightTextView2().setClickable(false);
                }
            }
        });
    }

    /**
     * Runs off the UI thread. setResult runs after either branch only if the request did not
     * throw. group is assigned only on the create path.
     */
    @Background
    void save() {
        SalesApi api = new SalesApi();
        if (!isUpdate) {

            AddGroupBody addGroupBody = new AddGroupBody();
            // The server gets the trimmed name, the same text the length check measured.
            addGroupBody.setGroupName(etText.getText().toString().trim());
            try {
                group = api.addGroup(addGroupBody);
                DialogWrapper.toast(R.string.e_msg_save_successfully);
            } catch (ApiException e) {
                DialogWrapper.toast(e.getErrorModelMessage());
                e.printStackTrace();
                // Returning here skips setResult, so a failed request leaves the screen open for
                // another try.
                return;
            }
        } else {

            EditGroupBody editGroupBody = new EditGroupBody();
            editGroupBody.setGroupName(etText.getText().toString().trim());
            try {
                api.editGroup(groupId, editGroupBody);
            } catch (ApiException e) {
                DialogWrapper.toast(e.getErrorModelMessage());
                e.printStackTrace();
                return;
            }
        }
        setResult();

    }

    @UiThread
    void setResult() {
        if (getActivity() != null) {
            // Any type other than these two cases sets no result but still finishes.
            switch (type) {
                case TYPE_GROUP_SELECTED:
                    Intent intent = new Intent();
                    // GroupFragment reads this JSON from its GROUP extra when the result code is
                    // CREATE_GROUP_RESULT_CODE.
                    intent.putExtra(GroupFragment.GROUP, JsonUtil.getGson().toJson(group));
                    getActivity().setResult(GroupFragment.CREATE_GROUP_RESULT_CODE, intent);
                    break;
                case TYPE_ADD_CUSTOMER:
                    getActivity().setResult(ClientAddFragment.GROUP_ADD_RESULT_CODE);
                    break;
            }
            finish();
        }
    }


}
