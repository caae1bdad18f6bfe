/*
 * Shows a date as year-month-day and, on a row tap, opens a date dialog that starts at the date
 * from getCalendar. The picked date is stored as a new Date value.
 */
package com.draribex.qmbform.view;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;

import java.util.Calendar;
import java.util.Date;

/**
 * A date ("date" and "datePicker" rows); tapping the row opens a date dialog.
 */
public class FormDateDialogFieldCell extends FormDateFieldCell {

    public FormDateDialogFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected String getPattern() {
        return "yyyy-MM-dd";
    }

    @Override
    public void onCellSelected() {
        super.onCellSelected();
        // Declared final so the dialog's listener can write the picked date into this same
        // calendar.
        final Calendar calendar = getCalendar();
        new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Calendar months and the dialog's months are both zero-based, so the month passes
                // through unchanged; the calendar's time-of-day fields are kept.
                calendar.set(year, month, dayOfMonth);
                onValueChanged(new Value<Date>(calendar.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
