package com.draribex.qmbform.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;

/**
 * A title and an edit field ("text" rows). What the user types is written back to the row as a
 * value (a String here; number cells parse it). In an app layout the field is the EditText named
 * "editText", else the first EditText; without one the cell adds its own.
 */
public class FormEditTextFieldCell extends FormBaseCell {

    /** Id name of the EditText used in an app layout. */
    public static final String EDIT_VIEW_NAME = "editText";

    private EditText editView;
    private boolean updatingEditView;

    public FormEditTextFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected void init() {
        super.init();
        initTitleView();
        editView = findViewByName(EDIT_VIEW_NAME, EditText.class);
        if (editView == null) {
            editView = findViewByType(EditText.class);
        }
        if (editView == null) {
            editView = new EditText(getContext());
            editView.setInputType(getInputType());
            addFieldView(editView);
        } else if (getInputType() != InputType.TYPE_CLASS_TEXT) {
            editView.setInputType(getInputType());
        }
        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!updatingEditView) {
                    onValueChanged(toValue(s.toString()));
                }
            }
        });
    }

    /**
     * The InputType of the field; plain text here.
     */
    protected int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }

    /**
     * The value stored for the typed text.
     */
    protected Value<?> toValue(String text) {
        return new Value<String>(text);
    }

    @Override
    protected void update() {
        super.update();
        // also for subclasses' updateEditView: the value they show is not a user's edit
        updatingEditView = true;
        updateEditView();
        updatingEditView = false;
    }

    /**
     * Shows the row's hint and value in the field; update() keeps it from being written back.
     */
    protected void updateEditView() {
        String hint = getRowDescriptor().getHint(getContext());
        if (hint != null) {
            editView.setHint(hint);
        }
        String text = valueText();
        if (!text.equals(editView.getText().toString())) {
            editView.setText(text);
        }
    }

    public EditText getEditView() {
        return editView;
    }

    @Override
    public void onCellSelected() {
        super.onCellSelected();
        editView.requestFocus();
    }
}
