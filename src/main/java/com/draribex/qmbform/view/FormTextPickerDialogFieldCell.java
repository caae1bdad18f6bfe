/*
 * Lets the row's text be edited in an AlertDialog opened on each tap. The dialog holds an EditText
 * prefilled from valueText() and hinted with the row's hint. Only the OK button writes back, as a
 * String Value.
 */
package com.draribex.qmbform.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;

/**
 * A text shown beside the title; tapping the row opens a dialog to type it
 * ("textPickerDialog" rows). The value is a String.
 */
public class FormTextPickerDialogFieldCell extends FormDetailTextInlineFieldCell {

    public FormTextPickerDialogFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    public void onCellSelected() {
        super.onCellSelected();
        // A fresh EditText and dialog are built for each tap, so an edit that is cancelled is
        // simply dropped.
        final EditText editText = new EditText(getContext());
        editText.setText(valueText());
        editText.setHint(getRowDescriptor().getHint(getContext()));
        new AlertDialog.Builder(getContext())
                .setTitle(getRowDescriptor().getTitle())
                .setView(editText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is stored even when it is empty; no trimming or checking
                        // happens here.
                        onValueChanged(new Value<String>(editText.getText().toString()));
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
