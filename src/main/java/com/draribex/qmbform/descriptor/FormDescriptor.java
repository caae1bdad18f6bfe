/*
 * Holds a form's sections in order and acts as the hub its rows report to. addSection links each
 * section back to this form, so a row's setValue reaches didChangeValue and the value listener,
 * and a row's getFragment reaches the fragment stored here. getFormValues and getFormValidation
 * both walk every section and then every row in form order. getFormValues collects held objects by
 * tag, and getFormValidation gathers each row's errors.
 */
package com.draribex.qmbform.descriptor;

import android.content.Context;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A whole form: its sections in order, the listener told about value changes, and the fragment it
 * is shown in.
 */
public class FormDescriptor {

    private final List<SectionDescriptor> sections = new ArrayList<SectionDescriptor>();
    private OnFormRowValueChangedListener onFormRowValueChangedListener;
    private Fragment fragment;

    public static FormDescriptor newInstance() {
        return new FormDescriptor();
    }

    /**
     * The back-reference must be set, or rows of this section can reach neither the value listener
     * nor the fragment.
     */
    public void addSection(SectionDescriptor section) {
        section.setFormDescriptor(this);
        sections.add(section);
    }

    public List<SectionDescriptor> getSections() {
        return sections;
    }

    public void setOnFormRowValueChangedListener(OnFormRowValueChangedListener listener) {
        this.onFormRowValueChangedListener = listener;
    }

    /**
     * Reached from RowDescriptor.setValue only when the new value differs from the old one; with
     * no listener set, the change goes unreported.
     */
    void didChangeValue(RowDescriptor row, Value<?> oldValue, Value<?> newValue) {
        if (onFormRowValueChangedListener != null) {
            onFormRowValueChangedListener.onValueChanged(row, oldValue, newValue);
        }
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Row tag to the object the row's value holds, in form order. Rows without a value are left
     * out.
     */
    public Map<String, Object> getFormValues() {
        // A LinkedHashMap keeps form order. If two rows share a tag, the later row's object
        // replaces the earlier one but keeps the first row's position.
        Map<String, Object> values = new LinkedHashMap<String, Object>();
        for (SectionDescriptor section : sections) {
            for (RowDescriptor row : section.getRows()) {
                if (row.getValue() != null && row.getValue().getValue() != null) {
                    values.put(row.getTag(), row.getValue().getValue());
                }
            }
        }
        return values;
    }

    /**
     * Runs every validator of every row on each call, so the cost grows with the form.
     */
    public boolean isValid(Context context) {
        return getFormValidation(context).getRowValidationErrors().isEmpty();
    }

    public FormValidation getFormValidation(Context context) {
        FormValidation validation = new FormValidation();
        for (SectionDescriptor section : sections) {
            for (RowDescriptor row : section.getRows()) {
                validation.addRowValidationErrors(row.validate());
            }
        }
        return validation;
    }
}
