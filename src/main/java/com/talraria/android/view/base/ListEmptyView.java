/*
 * Empty-list placeholder laid out from view_list_empty_view. AndroidAnnotations injects
 * emptyTextView after inflation, so the field is still null inside these constructors.
 * getEmptyTextView lets callers set the placeholder message.
 */
package com.talraria.android.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talraria.android.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_list_empty_view)
public class ListEmptyView extends LinearLayout {

    @ViewById
    TextView emptyTextView;

    public ListEmptyView(Context context) {
        super(context);
    }

    public ListEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextView getEmptyTextView() {
        return emptyTextView;
    }
}
