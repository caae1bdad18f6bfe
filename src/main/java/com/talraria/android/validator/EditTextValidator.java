/*
 * Checks a form row's text value for presence, then length, then an optional regular expression,
 * and returns a RowValidationError carrying a string resource id, or null when the value passes.
 * Constructors and setters fill the shared fields. Slot 0 of errorMessage holds the length message
 * and slot 1 the pattern message, and validate reads whichever slot matches the check that failed.
 */
package com.talraria.android.validator;

import com.talraria.android.R;
import com.talraria.android.helper.StringUtil;
import com.draribex.qmbform.annotation.FormValidator;
import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.RowValidationError;
import com.draribex.qmbform.descriptor.Value;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextValidator implements FormValidator {
    private int minLength = 0;
    private int maxLength = 9999;
    /**
     * Slot 0 is read on a length failure and slot 1 on a pattern failure. A slot left at 0 falls
     * back to msg_not_null at the end of validate.
     */
    private int[] errorMessage = new int[2];
    private String patternStr = "";

    public EditTextValidator(int min, int max, int errorMessage) {
        this.maxLength = max;
        this.minLength = min;
        this.errorMessage[0] = errorMessage;

    }

    public EditTextValidator(int min, int max, String patternStr, int[] errorMessage) {
        this.minLength = min;
        this.maxLength = max;
        this.patternStr = patternStr;
        // The caller's array replaces the default one, and validate indexes both 0 and 1, so it
        // needs at least two elements.
        this.errorMessage = errorMessage;

    }

    public void setLengthRange(int min, int max, int err) {
        this.minLength = min;
        this.maxLength = max;
        this.errorMessage[0] = err;
        // Clearing the pattern here means validate stops after the length check.
        this.patternStr = "";
    }

    public void setPatternStr(String strPattern, int err) {
        this.patternStr = strPattern;
        this.errorMessage[1] = err;

    }

    /**
     * Length bounds keep their defaults of 0 and 9999, so only emptiness and the pattern are
     * really checked.
     */
    public EditTextValidator(String strPattern, int err) {
        this.patternStr = strPattern;
        this.errorMessage[1] = err;

    }

    public EditTextValidator(int min, int max) {
        this(min, max, R.string.e_msg_data_illegal);
    }

    @Override
    public RowValidationError validate(RowDescriptor rowDescriptor) {
        RowValidationError validationError = null;

        int pat = 0;
        Value value = rowDescriptor.getValue();

        // Null, empty or non-String values all count as missing and report msg_not_null.
        if (value == null || value.getValue() == null || StringUtil.isEmpty(value.getValue().toString()) || !(value.getValue() instanceof String)) {
            pat = R.string.msg_not_null;
        } else {
            String strValue = (String) value.getValue();
            // Length ignores every space, so "a b c" counts as 3. The pattern below still sees the
            // inner spaces, because it only gets the trimmed text.
            int valueLen = strValue.replace(" ", "").length();

            if (valueLen < minLength || valueLen > maxLength) {
                pat = errorMessage[0];
            } else {
                // With no pattern, passing the length check is enough and null is returned.
                if (StringUtil.isEmpty(patternStr)) {
                    return validationError;
                }
                Pattern pattern = Pattern.compile(patternStr);
                Matcher matcher = pattern.matcher(strValue.trim());

                if (matcher.matches()) {
                    return validationError;
                }

                pat = errorMessage[1];
            }
        }

        // An unset message id of 0 is replaced so the error always names a real string.
        if (pat <= 0) {
            pat = R.string.msg_not_null;
        }

        validationError = new RowValidationError(rowDescriptor, pat);

        return validationError;
    }

    public EditTextValidator(String strPattern) {
        this(strPattern, R.string.e_msg_data_illegal);
    }
}
