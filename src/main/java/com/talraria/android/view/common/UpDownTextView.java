/*
 * Inflates view_up_down_text as two stacked text views. tvTitle holds the value given to setLabel,
 * and tvText holds the caption, which android:text from the layout fills at construction and
 * setText replaces later.
 */
package com.talraria.android.view.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;

/**
 * A value (the big label on top) over its caption. The caption comes from android:text in the
 * layout or from setText.
 */
public class UpDownTextView extends LinearLayout {

    private TextView tvTitle;
    private TextView tvText;

    public UpDownTextView(Context context) {
        this(context, null);
    }

    public UpDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_up_down_text, this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvText = (TextView) findViewById(R.id.tvText);

        if (attrs != null) {
            // Only android:text is read, at index 0. The array is recycled before use of the text,
            // and a missing attribute leaves the caption from the layout.
            TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence caption = array.getText(0);
            array.recycle();
            if (caption != null) {
                tvText.setText(caption);
            }
        }
    }

    public void setLabel(CharSequence label) {
        tvTitle.setText(label);
    }

    public void setText(String text) {
        tvText.setText(text);
    }

    /**
     * Gives callers direct access to the value view for styling beyond its colour.
     */
    public TextView getTitleTextView() {
        return tvTitle;
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through this view's context.
     */
    public void setTitleTextViewColor(@ColorRes int color) {
        tvTitle.setTextColor(ContextCompat.getColor(getContext(), color));
    }
}
