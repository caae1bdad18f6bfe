/*
 * Inflates view_withdraw_history_status and exposes a setter for each part of one timeline step.
 * The memo starts hidden and appears only when it is given non-empty text. The connecting lines
 * stay visible unless the caller hides them one by one.
 */
package com.talraria.android.view.common;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;

/**
 * One step of the withdrawal timeline: a status dot between the line from the step above and the
 * line to the step below, the status text, its time and an optional memo.
 */
public class WithdrawHistoryStatusView extends LinearLayout {

    private ImageView ivStatus;
    private View vUpLine;
    private View vDownLine;
    private TextView tvStatus;
    private TextView tvTime;
    private TextView tvMemo;

    public WithdrawHistoryStatusView(Context context) {
        this(context, null);
    }

    public WithdrawHistoryStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_withdraw_history_status, this);
        ivStatus = (ImageView) findViewById(R.id.ivStatus);
        vUpLine = findViewById(R.id.vUpLine);
        vDownLine = findViewById(R.id.vDownLine);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvTime = (TextView) findViewById(R.id.tvTime);
        tvMemo = (TextView) findViewById(R.id.tvMemo);
        // The memo is hidden until setTvMemo receives text.
        tvMemo.setVisibility(GONE);
    }

    public ImageView getIvStatus() {
        return ivStatus;
    }

    public void setIvStatusImage(@DrawableRes int resId) {
        ivStatus.setImageResource(resId);
    }

    public void setTvStatusText(String text) {
        tvStatus.setText(text);
    }

    public void setTvStatusColor(@ColorRes int color) {
        // Takes a colour resource id and resolves it through the context.
        tvStatus.setTextColor(ContextCompat.getColor(getContext(), color));
    }

    public void setTvTimeText(String text) {
        tvTime.setText(text);
    }

    public void setTvMemo(String memo) {
        tvMemo.setText(memo);
        // A null or empty memo hides the row again; any other text shows it.
        tvMemo.setVisibility(TextUtils.isEmpty(memo) ? GONE : VISIBLE);
    }

    public void setvUpLineGone() {
        // This sets INVISIBLE, not GONE, so the hidden line still takes its space in the layout.
        vUpLine.setVisibility(INVISIBLE);
    }

    public void setvDownLineGone() {
        vDownLine.setVisibility(INVISIBLE);
    }
}
