/*
 * Keeps the title at the row's start and shows the row's value, not its title, on a plain-sized
 * button at the end.
 */
package com.draribex.qmbform.view;

import android.content.Context;
import android.widget.Button;

import com.draribex.qmbform.descriptor.RowDescriptor;

/**
 * The title with a small button at the row's end that shows the value ("buttonInline" rows).
 */
public class FormButtonInlineFieldCell extends FormButtonFieldCell {

    public FormButtonInlineFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected boolean isInline() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        // super.init has already found or added the button, so the title view is inserted at index
        // 0, before it.
        initTitleView();
        if (getResource() == 0) {
            getTitleView().setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    @Override
    protected void addButton(Button button) {
        addView(button);
    }

    @Override
    protected void update() {
        super.update();
        // Runs after the parent's update has set the title as the button text, and replaces it
        // with the value.
        getButton().setText(valueText());
    }
}
