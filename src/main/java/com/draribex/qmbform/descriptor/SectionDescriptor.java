package com.draribex.qmbform.descriptor;

import android.support.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of rows with an optional title. A layout resource, when set, is shown as the section's
 * header instead of the plain title; with the divider flag every row of the section gets a line
 * below it.
 */
public class SectionDescriptor extends FormItemDescriptor {

    private final List<RowDescriptor> rows = new ArrayList<RowDescriptor>();
    private FormDescriptor formDescriptor;
    private int resourceId;
    private boolean shouldAddDivider;

    private SectionDescriptor(String tag, String title) {
        super(tag, title);
    }

    public static SectionDescriptor newInstance(String tag) {
        return new SectionDescriptor(tag, null);
    }

    public static SectionDescriptor newInstance(String tag, String title) {
        return new SectionDescriptor(tag, title);
    }

    public void addRow(RowDescriptor row) {
        row.setSectionDescriptor(this);
        rows.add(row);
    }

    public List<RowDescriptor> getRows() {
        return rows;
    }

    public FormDescriptor getFormDescriptor() {
        return formDescriptor;
    }

    void setFormDescriptor(FormDescriptor formDescriptor) {
        this.formDescriptor = formDescriptor;
    }

    @LayoutRes
    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(@LayoutRes int resourceId) {
        this.resourceId = resourceId;
    }

    public boolean getShouldAddDivider() {
        return shouldAddDivider;
    }

    public void setShouldAddDivider(boolean shouldAddDivider) {
        this.shouldAddDivider = shouldAddDivider;
    }
}
