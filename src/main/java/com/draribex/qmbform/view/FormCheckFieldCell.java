/*
 * Pairs a title that fills the free width with a compound button at the end. The button and the
 * row's Boolean value are kept in step both ways: checking the button stores a new Value, and
 * update sets the button from the value.
 */
package com.draribex.qmbform.view;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;

/**
 * A check box with the title ("booleanCheck" rows). The row's value is a Boolean.
 */
public class FormCheckFieldCell extends FormBaseCell {

    private CompoundButton button;

    public FormCheckFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected boolean isInline() {
        return true;
    }

    @Override
    protected void init() {
        super.init();
        initTitleView();
        if (getResource() == 0) {
            getTitleView().setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // In an app layout, the first CompoundButton found is used; otherwise createButton
        // supplies one.
        button = findViewByType(CompoundButton.class);
        if (button == null) {
            button = createButton();
            addView(button);
        }
        // Any change of the checked state, including one made by update or a row tap, stores a new
        // Boolean Value on the row.
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onValueChanged(new Value<Boolean>(isChecked));
            }
        });
    }

    protected CompoundButton createButton() {
        return new CheckBox(getContext());
    }

    @Override
    protected void update() {
        super.update();
        Value<?> value = getRowDescriptor().getValue();
        // Only Boolean.TRUE counts as checked, so a null value or any other object shows
        // unchecked.
        boolean checked = value != null && Boolean.TRUE.equals(value.getValue());
        // Skips setChecked when the state already matches, so showing a value does not fire the
        // listener again.
        if (button.isChecked() != checked) {
            button.setChecked(checked);
        }
    }

    @Override
    public void onCellSelected() {
        super.onCellSelected();
        // toggle fires the change listener, so tapping the row stores the flipped value just as
        // tapping the button does.
        button.toggle();
    }
}
