/*
 * Inflates view_withdraw_list and keeps its radio image, product name and amount views. Callers
 * fill the row through the setters and show whether it is selected by swapping the radio drawable.
 */
package com.talraria.android.view.common;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;

/**
 * A selectable row of a withdrawable commission: radio mark, product name and amount.
 */
public class WithdrawListView extends LinearLayout {

    private ImageView ivRadio;
    private TextView tvProductName;
    private TextView tvAmount;

    public WithdrawListView(Context context) {
        this(context, null);
    }

    public WithdrawListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_withdraw_list, this);
        ivRadio = (ImageView) findViewById(R.id.ivRadio);
        tvProductName = (TextView) findViewById(R.id.tvProductName);
        tvAmount = (TextView) findViewById(R.id.tvAmount);
    }

    public void setTvProductNameText(String text) {
        tvProductName.setText(text);
    }

    public void setTvAmountText(String text) {
        tvAmount.setText(text);
    }

    /**
     * The row keeps no selected state of its own. The caller decides which drawable marks the row
     * as chosen and sets it here whenever the selection changes.
     */
    public void setIvRadioImage(@DrawableRes int resId) {
        ivRadio.setImageResource(resId);
    }
}
