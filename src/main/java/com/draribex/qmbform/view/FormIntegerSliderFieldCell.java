/*
 * Slider row. init() builds a SeekBar from 0 to 100 and a TextView for its number, and update()
 * sets both from the row's value. Only moves made by the user are written back, as an Integer.
 */
package com.draribex.qmbform.view;

import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;

/**
 * A whole number from 0 to 100 set with a slider below the title, its number shown at the end
 * ("integerSlider" rows). The value is an Integer.
 */
public class FormIntegerSliderFieldCell extends FormBaseCell {

    private SeekBar seekBar;
    private TextView numberView;

    public FormIntegerSliderFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected boolean isInline() {
        return false;
    }

    @Override
    protected void init() {
        super.init();
        initTitleView();
        seekBar = new SeekBar(getContext());
        seekBar.setMax(100);
        addFieldView(seekBar);
        numberView = new TextView(getContext());
        addView(numberView);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                numberView.setText(String.valueOf(progress));
                // update() also calls setProgress; this check keeps that call from writing the
                // same value back as if the user had changed it.
                if (fromUser) {
                    onValueChanged(new Value<Integer>(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    @Override
    protected void update() {
        super.update();
        Value<?> value = getRowDescriptor().getValue();
        // Any Number is accepted and cut to an int, so 42.9 shows as 42; a missing or non-numeric
        // value shows 0.
        int progress = value != null && value.getValue() instanceof Number ? ((Number) value.getValue()).intValue() : 0;
        seekBar.setProgress(progress);
        // Set here as well because the listener is not called when the progress is already at this
        // value.
        numberView.setText(String.valueOf(progress));
    }
}
