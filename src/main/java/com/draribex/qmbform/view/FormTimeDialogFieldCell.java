/*
 * Edits a date row's time of day through a 24-hour TimePickerDialog and displays it with the
 * "HH:mm" pattern this cell returns from getPattern. The dialog opens at the hour and minute of
 * getCalendar() and writes back through onValueChanged.
 */
package com.draribex.qmbform.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.TimePicker;

import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;

import java.util.Calendar;
import java.util.Date;

/**
 * A time of day ("time" rows); tapping the row opens a 24-hour time dialog.
 */
public class FormTimeDialogFieldCell extends FormDateFieldCell {

    public FormTimeDialogFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected String getPattern() {
        return "HH:mm";
    }

    @Override
    public void onCellSelected() {
        super.onCellSelected();
        final Calendar calendar = getCalendar();
        new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Only the hour and minute are set, so the calendar's day, seconds and
                // milliseconds carry over into the stored Date.
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                onValueChanged(new Value<Date>(calendar.getTime()));
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
    }
}
