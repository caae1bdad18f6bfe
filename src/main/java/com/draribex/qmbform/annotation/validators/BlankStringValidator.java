package com.draribex.qmbform.annotation.validators;

import com.draribex.qmbform.annotation.FormValidator;
import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.RowValidationError;
import com.draribex.qmbform.descriptor.Value;

/**
 * Fails when the row has no value, or when its value is a string of only spaces.
 */
public class BlankStringValidator implements FormValidator {

    @Override
    public RowValidationError validate(RowDescriptor rowDescriptor) {
        Value<?> value = rowDescriptor.getValue();
        if (value == null || value.getValue() == null
                || (value.getValue() instanceof CharSequence && value.getValue().toString().trim().length() == 0)) {
            return new RowValidationError(rowDescriptor, "不能为空");
        }
        return null;
    }
}
