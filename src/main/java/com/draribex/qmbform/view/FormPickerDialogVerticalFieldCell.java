package com.draribex.qmbform.view;

import android.content.Context;

import com.draribex.qmbform.descriptor.RowDescriptor;

/**
 * A picker dialog row with the chosen option below the title ("selectorPickerDialogVertical").
 */
public class FormPickerDialogVerticalFieldCell extends FormPickerDialogFieldCell {

    public FormPickerDialogVerticalFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected boolean isInline() {
        return false;
    }
}
