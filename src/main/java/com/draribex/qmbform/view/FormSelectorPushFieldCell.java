package com.draribex.qmbform.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.draribex.qmbform.descriptor.RowDescriptor;

/**
 * A picker row whose dialog lists the options with the current one checked ("selectorPush").
 */
public class FormSelectorPushFieldCell extends FormPickerDialogFieldCell {

    public FormSelectorPushFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected void setItems(AlertDialog.Builder builder, CharSequence[] items, DialogInterface.OnClickListener listener) {
        builder.setSingleChoiceItems(items, selectedIndex(), listener);
    }
}
