package com.draribex.qmbform.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;

import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;

/**
 * The base of every row cell. CellViewFactory creates cells through their public
 * (Context, RowDescriptor) constructor.
 */
public abstract class FormBaseCell extends Cell {

    private boolean waitingActivityResult;

    public FormBaseCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    public RowDescriptor getRowDescriptor() {
        return (RowDescriptor) getFormItemDescriptor();
    }

    /**
     * The row's own layout (RowDescriptor.setResourceId), 0 when it has none. Subclasses that need
     * views of a particular layout return that layout.
     */
    @LayoutRes
    @Override
    protected int getResource() {
        return getRowDescriptor().getResourceId();
    }

    /**
     * Inline cells put the title beside the field, the others above it.
     */
    protected boolean isInline() {
        return false;
    }

    @Override
    protected void init() {
        setOrientation(isInline() && getResource() == 0 ? HORIZONTAL : VERTICAL);
        super.init();
    }

    /**
     * Called by FormManager when the user taps the row.
     */
    public void onCellSelected() {
    }

    /**
     * Called when the user has entered a new value: stores it on the row, which tells the form's
     * listener.
     */
    public void onValueChanged(Value<?> newValue) {
        getRowDescriptor().setValue(newValue);
    }

    /**
     * Set by a cell that has started another screen; FormManager then passes it the result.
     */
    public void setWaitingActivityResult(boolean waitingActivityResult) {
        this.waitingActivityResult = waitingActivityResult;
    }

    public boolean isWaitingActivityResult() {
        return waitingActivityResult;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        waitingActivityResult = false;
    }

    /**
     * Starts a screen for a result through the form's fragment (or the activity when the form has
     * none) and waits for it.
     */
    protected void startForResult(Intent intent, int requestCode) {
        setWaitingActivityResult(true);
        Fragment fragment = getRowDescriptor().getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (getContext() instanceof Activity) {
            ((Activity) getContext()).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The text shown for a value: the held object's text, "" for none.
     */
    protected String valueText() {
        Value<?> value = getRowDescriptor().getValue();
        return value == null ? "" : value.toString();
    }
}
