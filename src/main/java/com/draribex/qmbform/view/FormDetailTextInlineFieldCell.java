package com.draribex.qmbform.view;

import android.content.Context;
import android.view.Gravity;

import com.draribex.qmbform.descriptor.RowDescriptor;

/**
 * The value as read-only text beside the title, at the row's end ("detailInline" rows).
 */
public class FormDetailTextInlineFieldCell extends FormDetailTextFieldCell {

    public FormDetailTextInlineFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected boolean isInline() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        if (getResource() == 0) {
            getDetailTextView().setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
    }
}
