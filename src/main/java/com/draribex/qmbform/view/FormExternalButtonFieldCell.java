/*
 * Opens the row's value as a web address in whatever app handles it when the row is tapped; an
 * empty value does nothing.
 */
package com.draribex.qmbform.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.draribex.qmbform.descriptor.RowDescriptor;

/**
 * A button labelled with the title that opens the row's value, a web address, outside the app
 * ("external" rows).
 */
public class FormExternalButtonFieldCell extends FormButtonFieldCell {

    public FormExternalButtonFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    public void onCellSelected() {
        super.onCellSelected();
        String address = valueText();
        if (address.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
        // NEW_TASK is needed because the cell's Context need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can open the address, the tap only logs a warning instead of crashing.
            Log.w("FormExternalButton", "no app opens " + address, e);
        }
    }
}
