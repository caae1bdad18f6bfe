package com.draribex.qmbform.view;

import android.content.Context;
import android.graphics.Color;

import com.draribex.qmbform.descriptor.SectionDescriptor;

/**
 * The header of a section: the section's layout when it has one, else its title in grey, or a
 * small gap when it has no title.
 */
public class SectionCell extends Cell {

    public SectionCell(Context context, SectionDescriptor sectionDescriptor) {
        super(context, sectionDescriptor);
    }

    public SectionDescriptor getSectionDescriptor() {
        return (SectionDescriptor) getFormItemDescriptor();
    }

    @Override
    protected int getResource() {
        return getSectionDescriptor().getResourceId();
    }

    @Override
    protected void init() {
        setOrientation(VERTICAL);
        super.init();
        if (getResource() != 0 || getSectionDescriptor().getTitle() != null) {
            initTitleView();
            if (getResource() == 0) {
                getTitleView().setTextColor(Color.GRAY);
            }
        } else {
            setPadding(0, dp(5), 0, dp(5));
        }
    }
}
