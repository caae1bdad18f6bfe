package com.draribex.qmbform.view;

import android.content.Context;

import com.draribex.qmbform.descriptor.RowDescriptor;

/**
 * A drop-down of the options beside the title ("selectorSpinnerInline" rows).
 */
public class FormSpinnerInlineFieldCell extends FormSpinnerFieldCell {

    public FormSpinnerInlineFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected boolean isInline() {
        return true;
    }
}
