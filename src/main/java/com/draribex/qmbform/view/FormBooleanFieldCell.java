package com.draribex.qmbform.view;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.draribex.qmbform.descriptor.RowDescriptor;

/**
 * A switch with the title ("booleanSwitch" rows). The row's value is a Boolean.
 */
public class FormBooleanFieldCell extends FormCheckFieldCell {

    public FormBooleanFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected CompoundButton createButton() {
        return new Switch(getContext());
    }
}
