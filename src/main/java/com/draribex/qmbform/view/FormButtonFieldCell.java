package com.draribex.qmbform.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.draribex.qmbform.descriptor.RowDescriptor;

/**
 * A button labelled with the title ("button" rows). Pressing it taps the row, so the form's row
 * click listener hears of it.
 */
public class FormButtonFieldCell extends FormBaseCell {

    private Button button;

    public FormButtonFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected void init() {
        super.init();
        button = findViewByType(Button.class);
        if (button == null) {
            button = new Button(getContext());
            addButton(button);
        }
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
    }

    protected void addButton(Button button) {
        addFieldView(button);
    }

    protected Button getButton() {
        return button;
    }

    @Override
    protected void update() {
        super.update();
        button.setText(getRowDescriptor().getTitle());
    }
}
