/*
 * Multi-line text field: adds the multi-line flag to the text input type and gives the field room
 * for at least three lines.
 */
package com.draribex.qmbform.view;

import android.content.Context;
import android.text.InputType;

import com.draribex.qmbform.descriptor.RowDescriptor;

/**
 * A text field of several lines ("textView" rows).
 */
public class FormEditTextViewFieldCell extends FormEditTextFieldCell {

    public FormEditTextViewFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    }

    @Override
    protected void init() {
        super.init();
        // Must follow super.init(), because getEditView() stays null until the parent has found or
        // created the field.
        getEditView().setMinLines(3);
    }
}
