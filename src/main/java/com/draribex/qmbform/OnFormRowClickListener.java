package com.draribex.qmbform;

import com.draribex.qmbform.descriptor.FormItemDescriptor;

/**
 * Told by FormManager when the user taps a row, after the row's cell has run onCellSelected.
 */
public interface OnFormRowClickListener {

    void onFormRowClick(FormItemDescriptor formItemDescriptor);
}
