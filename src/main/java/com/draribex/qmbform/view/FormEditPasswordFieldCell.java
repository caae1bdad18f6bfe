/*
 * Password field: the text class with the password variation, so the typed characters are hidden
 * on screen; the value is still stored as the String typed.
 */
package com.draribex.qmbform.view;

import android.content.Context;
import android.text.InputType;

import com.draribex.qmbform.descriptor.RowDescriptor;

/**
 * A password field: the typed text is hidden.
 */
public class FormEditPasswordFieldCell extends FormEditTextFieldCell {

    public FormEditPasswordFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }
}
