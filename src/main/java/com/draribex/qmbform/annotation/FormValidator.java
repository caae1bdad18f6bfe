package com.draribex.qmbform.annotation;

import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.RowValidationError;

/**
 * A check of one row's value. Returns null when the value passes.
 */
public interface FormValidator {

    RowValidationError validate(RowDescriptor rowDescriptor);
}
