package com.talraria.android.fragment.common;

import android.widget.DatePicker;

import java.util.Date;

/**
 * The year-and-month picker dialog (e.g. the start and end of a work experience): the same
 * dialog as FullDateFragment without the day wheel. The day passed in stays as it is.
 */
public class DateFragment extends FullDateFragment {

    /**
     * month is 0-based, as in Calendar. minDate and maxDate may be null for no limit.
     */
    public static DateFragment newInstance(int year, int month, int day,
                                           DatePicker.OnDateChangedListener listener,
                                           Date minDate, Date maxDate) {
        DateFragment fragment = new DateFragment();
        fragment.init(year, month, day, listener, minDate, maxDate);
        return fragment;
    }

    @Override
    protected boolean showDay() {
        return false;
    }
}
