package com.draribex.qmbform.view;

import android.content.Context;

import com.draribex.qmbform.descriptor.RowDescriptor;

/**
 * The options as radio buttons beside the title ("selectorSegmentedControlInline" rows).
 */
public class FormSelectorSegmentedControlInlineFieldCell extends FormSelectorSegmentedControlFieldCell {

    public FormSelectorSegmentedControlInlineFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected boolean isInline() {
        return true;
    }
}
