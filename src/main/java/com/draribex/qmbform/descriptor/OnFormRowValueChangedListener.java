package com.draribex.qmbform.descriptor;

/**
 * Told by the form whenever a row of it gets a value that differs from the one it held.
 */
public interface OnFormRowValueChangedListener {

    void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue);
}
