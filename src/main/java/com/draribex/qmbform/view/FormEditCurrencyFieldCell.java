package com.draribex.qmbform.view;

import android.content.Context;

import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A field for an amount of money: a decimal number kept to two decimal places (a Double).
 */
public class FormEditCurrencyFieldCell extends FormEditNumberFieldCell {

    public FormEditCurrencyFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected Value<?> toValue(String text) {
        Object number = super.toValue(text).getValue();
        if (number == null) {
            return new Value<Double>(null);
        }
        return new Value<Double>(new BigDecimal(number.toString()).setScale(2, RoundingMode.HALF_UP).doubleValue());
    }
}
