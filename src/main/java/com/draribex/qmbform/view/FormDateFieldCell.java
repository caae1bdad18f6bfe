package com.draribex.qmbform.view;

import android.content.Context;

import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Base of the date and time cells: the value is a java.util.Date, shown beside the title in the
 * cell's pattern.
 */
public abstract class FormDateFieldCell extends FormDetailTextInlineFieldCell {

    public FormDateFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    /**
     * The SimpleDateFormat pattern of the shown value.
     */
    protected abstract String getPattern();

    @Override
    protected CharSequence displayText() {
        Date date = getDate();
        return date == null ? "" : new SimpleDateFormat(getPattern(), Locale.getDefault()).format(date);
    }

    /**
     * The row's date, or null when it holds none.
     */
    protected Date getDate() {
        Value<?> value = getRowDescriptor().getValue();
        return value != null && value.getValue() instanceof Date ? (Date) value.getValue() : null;
    }

    /**
     * A calendar set to the row's date, or to now when it holds none.
     */
    protected Calendar getCalendar() {
        Calendar calendar = Calendar.getInstance();
        if (getDate() != null) {
            calendar.setTime(getDate());
        }
        return calendar;
    }
}
