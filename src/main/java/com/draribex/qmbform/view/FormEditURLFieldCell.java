/*
 * Web address field: the text class with the URI variation, which suits the keyboard to addresses;
 * the text is stored as typed, without any check.
 */
package com.draribex.qmbform.view;

import android.content.Context;
import android.text.InputType;

import com.draribex.qmbform.descriptor.RowDescriptor;

/**
 * A field for a web address.
 */
public class FormEditURLFieldCell extends FormEditTextFieldCell {

    public FormEditURLFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
    }
}
