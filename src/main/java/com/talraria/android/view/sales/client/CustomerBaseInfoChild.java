/*
 * Inflates its own layout into itself in the constructor and keeps the title, value and split
 * views, which the setters and getters then read and write directly. Callers set title, color and
 * value after construction, and may take the value TextView to attach their own click handling.
 */
package com.talraria.android.view.sales.client;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;

/**
 * A read-only info row: title on the left, value on the right and a split line under it. The
 * value is usually picked (date, bank, option) by tapping the row.
 */
public class CustomerBaseInfoChild extends LinearLayout {

    private TextView tvTitle;
    private TextView tvValue;
    private View vSplit;

    public CustomerBaseInfoChild(Context context) {
        // Passes null attributes so both constructors run the same inflation and view lookup.
        this(context, null);
    }

    public CustomerBaseInfoChild(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_customer_base_info_child, this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvValue = (TextView) findViewById(R.id.tvValue);
        vSplit = findViewById(R.id.vSplit);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitle(@StringRes int title) {
        tvTitle.setText(title);
    }

    public void setTitleColor(@ColorRes int color) {
        // The argument is a color resource id, resolved through ContextCompat, not a raw ARGB int.
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setValue(String value) {
        tvValue.setText(value);
    }

    public String getValue() {
        // Gives an empty string, not null, when no value was set, since a TextView's text is never
        // null.
        return tvValue.getText().toString();
    }

    public TextView getValueView() {
        return tvValue;
    }

    public void showSplit(boolean show) {
        // GONE also gives back the line's space in the layout, unlike INVISIBLE.
        vSplit.setVisibility(show ? VISIBLE : GONE);
    }
}
