/*
 * Password field placed beside its title; returning true from isInline() is the only change from
 * the password cell it extends.
 */
package com.draribex.qmbform.view;

import android.content.Context;

import com.draribex.qmbform.descriptor.RowDescriptor;

/**
 * A password field beside its title.
 */
public class FormEditPasswordInlineFieldCell extends FormEditPasswordFieldCell {

    public FormEditPasswordInlineFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected boolean isInline() {
        return true;
    }
}
