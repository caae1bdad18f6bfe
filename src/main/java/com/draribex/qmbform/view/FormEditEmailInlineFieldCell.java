/*
 * Email field placed beside its title; returning true from isInline() is the only change from the
 * email cell it extends.
 */
package com.draribex.qmbform.view;

import android.content.Context;

import com.draribex.qmbform.descriptor.RowDescriptor;

/**
 * An email field beside its title.
 */
public class FormEditEmailInlineFieldCell extends FormEditEmailFieldCell {

    public FormEditEmailInlineFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected boolean isInline() {
        return true;
    }
}
