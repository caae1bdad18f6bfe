/*
 * Validates a form row that may hold either a plain value or a MultiValue pair: first for required
 * presence, then against a regular expression. validate strips slashes from the pattern field in
 * place. It checks isValidRequired for required rows and falls through to validPattern when a
 * pattern is set or the row title is "期限". validPattern applies title-specific rules, and for
 * "预期收益率" it overwrites the pattern field, so later calls on the same instance use that fixed
 * expression.
 */
package com.talraria.android.validator;

import com.talraria.android.R;
import com.talraria.android.helper.StringUtil;
import com.talraria.android.model.MultiValue;
import com.draribex.qmbform.annotation.FormValidator;
import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.RowValidationError;
import com.draribex.qmbform.descriptor.Value;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MultiEditTextValidator implements FormValidator {
    private String pattern = "";
    private int errorMessage;

    public MultiEditTextValidator(String strPattern, int err) {
        this.pattern = strPattern;
        this.errorMessage = err;
    }

    @Override
    public RowValidationError validate(RowDescriptor rowDescriptor) {
        RowValidationError validationError = null;
        // Default message, used when the constructor was given an error id of 0 or less.
        int errorInt = R.string.msg_not_null;

        if (!StringUtil.isEmpty(pattern)) {
            // Strips one surrounding slash at each end, so "/^\d+$/" becomes "^\d+$". Because the
            // field itself is rewritten, the stripped form persists for later calls.
            if (pattern.startsWith("/")) {
                pattern = pattern.substring(1, pattern.length());
            }
            if (pattern.endsWith("/")) {
                pattern = pattern.substring(0, pattern.length() - 1);
            }
        } else {
            // With no pattern, a row that is not required needs no checks at all, even when its
            // title is "期限".
            if (!rowDescriptor.getRequired()) {
                return validationError;
            }
        }


        // A required-presence failure takes precedence and always reports msg_not_null, whatever
        // errorMessage holds.
        if (rowDescriptor.getRequired() && !isValidRequired(rowDescriptor)) {
            validationError = new RowValidationError(rowDescriptor, R.string.msg_not_null);
        } else if ((!StringUtil.isEmpty(pattern) || rowDescriptor.getTitle().equals("期限"))
                && !validPattern(rowDescriptor)) {
            // isValidRequired may already have set errorMessage to msg_not_null when it was 0, so
            // this branch then reports the same id.
            if (errorMessage > 0) {
                errorInt = errorMessage;
            }

            validationError = new RowValidationError(rowDescriptor, errorInt);
        }
        return validationError;
    }

    private boolean validPattern(RowDescriptor rowDescriptor) {
        boolean matched = false;

        Value value = rowDescriptor.getValue();
        // This checks toString of the Value wrapper itself, not of its inner value.
        if (value == null || StringUtil.isEmpty(value.toString())) {
            matched = false;
        } else {
            if (value.getValue() instanceof MultiValue) {
                MultiValue multiValue = (MultiValue) value.getValue();

                // A pair whose first part is empty fails, unless its second part is exactly "浮动".
                if ((multiValue == null || StringUtil.isEmpty(multiValue.getValue1()))
                        && (StringUtil.isEmpty(multiValue.getValue2()) || !"浮动".equals(multiValue.getValue2()))) {
                    matched = false;
                } else {
                    if (rowDescriptor.getTitle().equals("预期收益率")) {
                        // "浮动" as the second part passes without looking at the first part.
                        if ("浮动".equals(multiValue.getValue2())) {
                            matched = true;
                        } else {
                            // Accepts an integer part of 1 to 4 digits with no leading zero, or a
                            // single 0, plus up to two decimals. The lookahead rejects all-zero
                            // forms. So "12.5" passes, while "0", "0.00" and "10000" fail.
                            pattern = "^(?!(0{1,4}(((\\.0{0,2})?))$))([1-9]{1}[0-9]{0,3}|0)(\\.[0-9]{1,2})?$";

                            Pattern p = Pattern.compile(pattern);
                            Matcher matcher = p.matcher(multiValue.getValue1().trim());
                            matched = matcher.matches();
                        }
                    } else if (rowDescriptor.getTitle().equals("期限")) {
                        try {
                            // Only a positive integer passes: "30" passes, while "0", "-3" and
                            // "3.5" fail.
                            int deadline = Integer.valueOf(multiValue.getValue1());
                            matched = deadline > 0;
                        } catch (NumberFormatException e) {
                            matched = false;
                        }
                    } else {
                        Pattern p = Pattern.compile(pattern);
                        Matcher matcher = p.matcher(multiValue.getValue1().trim());
                        matched = matcher.matches();
                    }
                }

            } else {
                // Plain values are matched as their trimmed string form.
                Pattern p = Pattern.compile(pattern);
                Matcher matcher = p.matcher(value.getValue().toString().trim());
                matched = matcher.matches();
            }
        }

        return matched;
    }

    private boolean isValidRequired(RowDescriptor rowDescriptor) {
        Value value = rowDescriptor.getValue();
        boolean isValid = true;
        if (value != null && value.getValue() instanceof MultiValue) {
            MultiValue multiValue = (MultiValue) value.getValue();
            // A pair is invalid when either part is empty, unless its second part is "浮动". So ("",
            // "浮动") is valid and ("5", "") is not.
            if ((
                    StringUtil.isEmpty(multiValue.getValue1())
                            || StringUtil.isEmpty(multiValue.getValue2())
            ) && (StringUtil.isEmpty(multiValue.getValue2()) || !"浮动".equals(multiValue.getValue2()))) {
                isValid = false;
            }
        } else {
            if (value == null || value.getValue() == null || StringUtil.isEmpty(value.getValue().toString())) {
                isValid = false;
            }
        }

        if (!isValid) {
            // This writes the shared errorMessage field, which validate later reads on a pattern
            // failure.
            errorMessage = errorMessage > 0 ? errorMessage : R.string.msg_not_null;
            isValid = false;
        }

        return isValid;
    }

}
