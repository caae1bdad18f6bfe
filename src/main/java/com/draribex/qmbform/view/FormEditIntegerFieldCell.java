package com.draribex.qmbform.view;

import android.content.Context;
import android.text.InputType;

import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;

/**
 * A field for a whole number. The row's value is an Integer, or holds null while the text is not
 * a whole number.
 */
public class FormEditIntegerFieldCell extends FormEditTextFieldCell {

    public FormEditIntegerFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected int getInputType() {
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
    }

    @Override
    protected Value<?> toValue(String text) {
        try {
            return new Value<Integer>(Integer.valueOf(text.trim()));
        } catch (NumberFormatException e) {
            return new Value<Integer>(null);
        }
    }
}
