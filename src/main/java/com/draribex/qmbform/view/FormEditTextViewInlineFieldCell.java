package com.draribex.qmbform.view;

import android.content.Context;

import com.draribex.qmbform.descriptor.RowDescriptor;

/**
 * A text field of several lines beside its title.
 */
public class FormEditTextViewInlineFieldCell extends FormEditTextViewFieldCell {

    public FormEditTextViewInlineFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected boolean isInline() {
        return true;
    }
}
