/*
 * Shows a row's time in a TimePicker inside the row itself. init finds or adds the picker and puts
 * it in 24-hour mode. Each update loads the stored Date into the picker and attaches a listener
 * that writes user changes back as a Date.
 */
package com.draribex.qmbform.view;

import android.content.Context;
import android.widget.TimePicker;

import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;

import java.util.Calendar;
import java.util.Date;

/**
 * A time of day picked in a 24-hour time picker shown in the row itself ("timeInline" rows).
 */
public class FormTimeInlineFieldCell extends FormBaseCell {

    private TimePicker timePicker;

    public FormTimeInlineFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected void init() {
        super.init();
        initTitleView();
        timePicker = findViewByType(TimePicker.class);
        if (timePicker == null) {
            timePicker = new TimePicker(getContext());
            addFieldView(timePicker);
        }
        timePicker.setIs24HourView(true);
    }

    @Override
    protected void update() {
        super.update();
        Value<?> value = getRowDescriptor().getValue();
        // With no value, or a value that is not a Date, the picker shows the current time, but
        // nothing is stored until the user changes it.
        final Calendar calendar = Calendar.getInstance();
        if (value != null && value.getValue() instanceof Date) {
            calendar.setTime((Date) value.getValue());
        }
        // Detaching the listener first keeps the two setCurrent calls from calling onValueChanged
        // with the value just read.
        timePicker.setOnTimeChangedListener(null);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        // The listener captures this update's calendar, so a change keeps the stored value's day
        // and replaces only the hour and minute.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                onValueChanged(new Value<Date>(calendar.getTime()));
            }
        });
    }
}
