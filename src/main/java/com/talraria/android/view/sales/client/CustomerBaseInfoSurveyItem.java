/*
 * Row showing a title beside a value, inflated from view_customer_base_info_survey_item in the
 * only constructor, which takes just a Context. Setters and getters read and write the two text
 * views, and the value view also takes a hint. getmTitle and getmValue hand out the views
 * themselves for direct styling or listeners.
 */
package com.talraria.android.view.sales.client;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;

public class CustomerBaseInfoSurveyItem extends LinearLayout {

    private View mContent;

    private TextView mTitle;
    private TextView mValue;

    public CustomerBaseInfoSurveyItem(Context context) {
        super(context);
        mContent = LayoutInflater.from(context).inflate(R.layout.view_customer_base_info_survey_item, this);
        mTitle = (TextView) mContent.findViewById(R.id.mTitle);
        mValue = (TextView) mContent.findViewById(R.id.mValue);
    }

    public void setItemTitle(String title) {
        mTitle.setText(title);
    }

    public void setItemValue(String value) {
        mValue.setText(value);
    }

    public String getItemTitle() {
        return mTitle.getText().toString();
    }

    /**
     * Returns an empty string, not the hint, when no value text has been set.
     */
    public String getItemVaalue() {
        return mValue.getText().toString();
    }

    public void setItemValueHint(String hint) {
        mValue.setHint(hint);
    }

    public void setItemValueHint(int hintRes) {
        mValue.setHint(hintRes);
    }

    public TextView getmTitle() {
        return mTitle;
    }

    public TextView getmValue() {
        return mValue;
    }
}
