package com.draribex.qmbform.descriptor;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;

import com.draribex.qmbform.annotation.FormValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * One row of a form: its tag (the key in FormDescriptor.getFormValues), the row type that picks
 * its cell (see CellViewFactory), its title and its value, plus what checks it and how it is
 * shown.
 */
public class RowDescriptor extends FormItemDescriptor {

    private final String rowType;
    private Value<?> value;
    private boolean required;
    private final List<FormValidator> validators = new ArrayList<FormValidator>();
    private int resourceId;
    private int hint;
    private HashMap<String, Object> cellConfig;
    private List<?> selectorOptions;
    private SectionDescriptor sectionDescriptor;

    private RowDescriptor(String tag, String rowType, String title, Value<?> value) {
        super(tag, title);
        this.rowType = rowType;
        this.value = value;
    }

    public static RowDescriptor newInstance(String tag, String rowType, String title) {
        return new RowDescriptor(tag, rowType, title, null);
    }

    public static RowDescriptor newInstance(String tag, String rowType, String title, Value<?> value) {
        return new RowDescriptor(tag, rowType, title, value);
    }

    public String getRowType() {
        return rowType;
    }

    public Value<?> getValue() {
        return value;
    }

    /**
     * Stores the value and, when it differs from the old one, tells the form's value listener.
     */
    public void setValue(Value<?> value) {
        Value<?> oldValue = this.value;
        this.value = value;
        boolean same = oldValue == null ? value == null : oldValue.equals(value);
        if (!same && sectionDescriptor != null && sectionDescriptor.getFormDescriptor() != null) {
            sectionDescriptor.getFormDescriptor().didChangeValue(this, oldValue, value);
        }
    }

    public Boolean getRequired() {
        return required;
    }

    /**
     * A required row fails validation while it holds no value or an empty text. null counts as
     * not required.
     */
    public void setRequired(Boolean required) {
        this.required = required != null && required;
    }

    public void addValidator(FormValidator validator) {
        validators.add(validator);
    }

    /**
     * The errors of this row: those of its validators, or, when they report none, the error of a
     * required row that is empty.
     */
    public List<RowValidationError> validate() {
        List<RowValidationError> errors = new ArrayList<RowValidationError>();
        for (FormValidator validator : validators) {
            RowValidationError error = validator.validate(this);
            if (error != null) {
                errors.add(error);
            }
        }
        if (errors.isEmpty() && required && (value == null || value.toString().trim().length() == 0)) {
            errors.add(new RowValidationError(this, "不能为空"));
        }
        return errors;
    }

    /**
     * The app's layout for this row's cell; 0 lets the cell build its own views.
     */
    @LayoutRes
    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(@LayoutRes int resourceId) {
        this.resourceId = resourceId;
    }

    @StringRes
    public int getHint() {
        return hint;
    }

    public void setHint(@StringRes int hint) {
        this.hint = hint;
    }

    /**
     * The hint text, or null when no hint is set.
     */
    public String getHint(Context context) {
        return hint == 0 ? null : context.getString(hint);
    }

    public HashMap<String, Object> getCellConfig() {
        return cellConfig;
    }

    public void setCellConfig(HashMap<String, Object> cellConfig) {
        this.cellConfig = cellConfig;
    }

    /**
     * The choices of the selector, picker and segmented rows; never null.
     */
    public List<?> getSelectorOptions() {
        return selectorOptions == null ? Collections.emptyList() : selectorOptions;
    }

    public void setSelectorOptions(List<?> selectorOptions) {
        this.selectorOptions = selectorOptions;
    }

    public SectionDescriptor getSectionDescriptor() {
        return sectionDescriptor;
    }

    void setSectionDescriptor(SectionDescriptor sectionDescriptor) {
        this.sectionDescriptor = sectionDescriptor;
    }

    /**
     * The fragment the form is shown in (the one given to FormManager.setup), or null before
     * that. Cells start other screens from it so the result comes back to the form.
     */
    public Fragment getFragment() {
        if (sectionDescriptor == null || sectionDescriptor.getFormDescriptor() == null) {
            return null;
        }
        return sectionDescriptor.getFormDescriptor().getFragment();
    }
}
