package com.draribex.qmbform.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;

import java.util.List;

/**
 * One of the row's selector options (RowDescriptor.setSelectorOptions), shown beside the title;
 * tapping the row opens a list dialog of the options ("selectorPickerDialog" rows). The value is
 * the chosen option itself.
 */
public class FormPickerDialogFieldCell extends FormDetailTextInlineFieldCell {

    public FormPickerDialogFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    public void onCellSelected() {
        super.onCellSelected();
        final List<?> options = getRowDescriptor().getSelectorOptions();
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(getRowDescriptor().getTitle());
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onValueChanged(new Value<Object>(options.get(which)));
                dialog.dismiss();
            }
        };
        setItems(builder, optionTexts(options), listener);
        builder.show();
    }

    /**
     * Puts the options in the dialog as a plain list.
     */
    protected void setItems(AlertDialog.Builder builder, CharSequence[] items, DialogInterface.OnClickListener listener) {
        builder.setItems(items, listener);
    }

    /**
     * The position of the row's value among the options, -1 when it is none of them.
     */
    protected int selectedIndex() {
        Value<?> value = getRowDescriptor().getValue();
        return value == null ? -1 : getRowDescriptor().getSelectorOptions().indexOf(value.getValue());
    }

    static CharSequence[] optionTexts(List<?> options) {
        CharSequence[] items = new CharSequence[options.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.valueOf(options.get(i));
        }
        return items;
    }
}
