package com.draribex.qmbform.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.draribex.qmbform.descriptor.RowDescriptor;

/**
 * A thin grey line between rows ("sectionSeperator" rows); it shows no title and holds no value.
 */
public class SeperatorSectionCell extends FormBaseCell {

    public SeperatorSectionCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected void init() {
        super.init();
        if (getResource() == 0) {
            setPadding(0, dp(4), 0, dp(4));
            View line = new View(getContext());
            line.setBackgroundColor(Color.LTGRAY);
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));
        }
    }
}
