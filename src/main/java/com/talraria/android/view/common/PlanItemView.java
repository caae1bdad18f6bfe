/*
 * Inflates view_plan_item into this vertical LinearLayout and keeps its two text views, so callers
 * set the title and the content through the setters instead of looking the views up.
 */
package com.talraria.android.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;

/**
 * One row of a plan: a title and its content below.
 */
public class PlanItemView extends LinearLayout {

    private TextView tvTitle;
    private TextView tvContent;

    public PlanItemView(Context context) {
        this(context, null);
    }

    public PlanItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with this as root attaches the layout's views as children, which lets
        // findViewById find them. The layout must contain tvTitle and tvContent, or the setters
        // fail.
        LayoutInflater.from(context).inflate(R.layout.view_plan_item, this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }
}
