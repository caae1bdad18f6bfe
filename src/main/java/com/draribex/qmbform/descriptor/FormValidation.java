package com.draribex.qmbform.descriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of checking a whole form: the errors of its rows in form order, empty when valid.
 */
public class FormValidation {

    private final List<RowValidationError> rowValidationErrors = new ArrayList<RowValidationError>();

    void addRowValidationErrors(List<RowValidationError> errors) {
        rowValidationErrors.addAll(errors);
    }

    public List<RowValidationError> getRowValidationErrors() {
        return rowValidationErrors;
    }
}
