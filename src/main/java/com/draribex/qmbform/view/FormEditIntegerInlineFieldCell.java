/*
 * Whole number field placed beside its title; returning true from isInline() is the only change
 * from the integer cell it extends.
 */
package com.draribex.qmbform.view;

import android.content.Context;

import com.draribex.qmbform.descriptor.RowDescriptor;

/**
 * A whole number field beside its title.
 */
public class FormEditIntegerInlineFieldCell extends FormEditIntegerFieldCell {

    public FormEditIntegerInlineFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected boolean isInline() {
        return true;
    }
}
