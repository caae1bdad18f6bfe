/*
 * Decimal number field placed beside its title; returning true from isInline() is the only change
 * from the number cell it extends.
 */
package com.draribex.qmbform.view;

import android.content.Context;

import com.draribex.qmbform.descriptor.RowDescriptor;

/**
 * A decimal number field beside its title.
 */
public class FormEditNumberInlineFieldCell extends FormEditNumberFieldCell {

    public FormEditNumberInlineFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected boolean isInline() {
        return true;
    }
}
