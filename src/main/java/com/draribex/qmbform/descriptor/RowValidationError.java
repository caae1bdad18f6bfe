package com.draribex.qmbform.descriptor;

import android.content.Context;
import android.support.annotation.StringRes;

/**
 * One failed check of a row. The message is a string resource of the app, or, for the checks the
 * form library makes itself, a plain text (then getResourceMessage() is 0).
 */
public class RowValidationError {

    private final RowDescriptor rowDescriptor;
    private final int resourceMessage;
    private final String message;

    public RowValidationError(RowDescriptor rowDescriptor, @StringRes int resourceMessage) {
        this.rowDescriptor = rowDescriptor;
        this.resourceMessage = resourceMessage;
        this.message = null;
    }

    public RowValidationError(RowDescriptor rowDescriptor, String message) {
        this.rowDescriptor = rowDescriptor;
        this.resourceMessage = 0;
        this.message = message;
    }

    public RowDescriptor getRowDescriptor() {
        return rowDescriptor;
    }

    @StringRes
    public int getResourceMessage() {
        return resourceMessage;
    }

    public String getMessage(Context context) {
        if (resourceMessage != 0) {
            return context.getString(resourceMessage);
        }
        return message;
    }
}
