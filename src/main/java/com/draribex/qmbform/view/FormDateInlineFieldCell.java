/*
 * Keeps a row's date in step with a DatePicker under the title. update() loads the picker from the
 * row's Date, or from today when the row holds none, and the listener it installs writes each
 * change back as a new Date value.
 */
package com.draribex.qmbform.view;

import android.content.Context;
import android.widget.DatePicker;

import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picked in a date picker shown in the row itself, below the title ("dateInline" rows).
 */
public class FormDateInlineFieldCell extends FormBaseCell {

    private DatePicker datePicker;

    public FormDateInlineFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected void init() {
        super.init();
        initTitleView();
        datePicker = findViewByType(DatePicker.class);
        if (datePicker == null) {
            datePicker = new DatePicker(getContext());
            addFieldView(datePicker);
        }
    }

    @Override
    protected void update() {
        super.update();
        Value<?> value = getRowDescriptor().getValue();
        final Calendar calendar = Calendar.getInstance();
        if (value != null && value.getValue() instanceof Date) {
            calendar.setTime((Date) value.getValue());
        }
        // update() calls init() with a listener each time, so the picker holds one listener, not
        // one per update. The calendar the listener closes over keeps the old time of day, so only
        // year, month and day change. Months are zero-based on both sides.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        calendar.set(year, monthOfYear, dayOfMonth);
                        onValueChanged(new Value<Date>(calendar.getTime()));
                    }
                });
    }
}
