package com.talraria.android.fragment.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;

import com.talraria.android.R;

import java.util.Date;

/**
 * A date picker dialog at the bottom of the screen (year, month and day wheels) with cancel and
 * confirm. Each change of the wheels goes to the OnDateChangedListener; the confirm and cancel
 * listeners decide what to do with the chosen date and dismiss the dialog.
 */
public class FullDateFragment extends DialogFragment {

    protected int year;
    protected int month;
    protected int day;
    protected DatePicker.OnDateChangedListener onDateChangedListener;
    protected Date minDate;
    protected Date maxDate;
    private View.OnClickListener onCancelClickListener;
    private View.OnClickListener onConfirmClickListener;

    /**
     * month is 0-based, as in Calendar. minDate and maxDate may be null for no limit.
     */
    public static FullDateFragment newInstance(int year, int month, int day,
                                               DatePicker.OnDateChangedListener listener,
                                               Date minDate, Date maxDate) {
        FullDateFragment fragment = new FullDateFragment();
        fragment.init(year, month, day, listener, minDate, maxDate);
        return fragment;
    }

    protected void init(int year, int month, int day, DatePicker.OnDateChangedListener listener,
                        Date minDate, Date maxDate) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.onDateChangedListener = listener;
        this.minDate = minDate;
        this.maxDate = maxDate;
    }

    public void setOnCancelClickListener(View.OnClickListener listener) {
        this.onCancelClickListener = listener;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        this.onConfirmClickListener = listener;
    }

    /**
     * Whether the day wheel is shown; DateFragment picks only year and month.
     */
    protected boolean showDay() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.fragment_date_picker, container, false);
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        // The limits are set before the date, so an initial date outside them is clamped.
        if (minDate != null) {
            datePicker.setMinDate(minDate.getTime());
        }
        if (maxDate != null) {
            datePicker.setMaxDate(maxDate.getTime());
        }
        datePicker.init(year, month, day, onDateChangedListener);
        if (!showDay()) {
            int dayId = getResources().getIdentifier("day", "id", "android");
            View daySpinner = dayId != 0 ? datePicker.findViewById(dayId) : null;
            if (daySpinner != null) {
                daySpinner.setVisibility(View.GONE);
            }
        }

        view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelClickListener != null) {
                    onCancelClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        view.findViewById(R.id.tvConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width at the bottom of the screen.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
    }
}
