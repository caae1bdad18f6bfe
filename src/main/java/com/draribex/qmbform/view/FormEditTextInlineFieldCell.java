/*
 * Text field placed beside its title; returning true from isInline() is the only change from the
 * text cell it extends.
 */
package com.draribex.qmbform.view;

import android.content.Context;

import com.draribex.qmbform.descriptor.RowDescriptor;

/**
 * A text field beside its title.
 */
public class FormEditTextInlineFieldCell extends FormEditTextFieldCell {

    public FormEditTextInlineFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected boolean isInline() {
        return true;
    }
}
