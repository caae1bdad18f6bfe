/*
 * Row of radio-button tabs, one inflated per string. Each tab's id is its position plus 100. The
 * change listener and setChecked translate between that id and the zero-based position, so callers
 * work only with positions. renderItems replaces any earlier tabs and checks the first one.
 */
package com.talraria.android.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.talraria.android.R;

import java.util.ArrayList;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_segmented_group)
public class SegmentedGroupView extends LinearLayout {
    @ViewById
    RadioGroup segmentedGroup;

    public interface OnSegmentedChangeListener {
        void onCheckedChanged(RadioGroup group, int id);
    }

    public SegmentedGroupView(Context context) {
        super(context);
    }

    public SegmentedGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void renderItems(ArrayList<String> textArrays) {
        int i = 0, primaryId = 0;
        // Clearing first lets renderItems be called again without duplicating tabs.
        segmentedGroup.removeAllViews();

        for (String strTab : textArrays) {
            RadioButton tab = (RadioButton) LayoutInflater.from(getContext()).inflate(R.layout.radiobutton, null);
            tab.setText(strTab);
            // Offset of 100; e.g. the third tab (i = 2) gets id 102, and the listener reports it
            // as 2.
            tab.setId(i + 100);
            if (i == 0) {
                primaryId = tab.getId();
                tab.setChecked(true);
            }
            segmentedGroup.addView(tab, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            i++;
        }
        // Checked again through the group after all tabs are added, so the group's own checked
        // state matches the first tab.
        segmentedGroup.check(primaryId);
    }

    public void setOnSegmentedChangeListener(final OnSegmentedChangeListener segmentedChangeListener) {
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Subtracts the same 100 offset that renderItems added, giving the listener a
                // position.
                segmentedChangeListener.onCheckedChanged(group, checkedId - 100);
            }
        });
    }

    public void setChecked(int checkedId) {
        // Takes a position; e.g. 1 checks the tab with id 101.
        segmentedGroup.check(checkedId + 100);
    }
}
