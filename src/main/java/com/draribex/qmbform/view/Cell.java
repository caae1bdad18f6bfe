package com.draribex.qmbform.view;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.LayoutRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draribex.qmbform.descriptor.FormItemDescriptor;

/**
 * The view of one form item. The library has no resources: a cell either inflates the app's
 * layout (getResource()) and looks its views up there by id name, or builds them in code.
 * The constructor runs init() and then update(), so subclass fields must not have initializers
 * (they would be reset after init()).
 */
public abstract class Cell extends LinearLayout {

    /** Id name of the TextView that shows the title in an app layout. */
    public static final String TITLE_VIEW_NAME = "title";

    private final FormItemDescriptor formItemDescriptor;
    private TextView titleView;

    public Cell(Context context, FormItemDescriptor formItemDescriptor) {
        super(context);
        this.formItemDescriptor = formItemDescriptor;
        init();
        update();
    }

    public FormItemDescriptor getFormItemDescriptor() {
        return formItemDescriptor;
    }

    /**
     * The app's layout for this cell; 0 (the default) builds the views in code.
     */
    @LayoutRes
    protected int getResource() {
        return 0;
    }

    /**
     * Inflates getResource() into the cell, or gives a code-built cell its padding.
     */
    protected void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        int resource = getResource();
        if (resource != 0) {
            inflate(getContext(), resource, this);
        } else {
            setPadding(dp(16), dp(10), dp(16), dp(10));
        }
    }

    /**
     * Shows the title in the title view, when the cell has one.
     */
    protected void update() {
        if (titleView != null) {
            titleView.setText(formItemDescriptor.getTitle());
        }
    }

    /**
     * Uses the app layout's TextView named "title", or adds one in front of the cell's views.
     */
    protected TextView initTitleView() {
        titleView = findViewByName(TITLE_VIEW_NAME, TextView.class);
        if (titleView == null) {
            titleView = new TextView(getContext());
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (getOrientation() == HORIZONTAL) {
                params.rightMargin = dp(12);
            } else {
                params.bottomMargin = dp(6);
            }
            addView(titleView, 0, params);
        }
        return titleView;
    }

    protected TextView getTitleView() {
        return titleView;
    }

    /**
     * Adds a view built in code after the title: it fills the rest of a horizontal cell, or the
     * width of a vertical one.
     */
    protected void addFieldView(View view) {
        if (getOrientation() == HORIZONTAL) {
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        } else {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The first view under this cell whose id has the given resource name and that has the given
     * type, or null.
     */
    protected <T extends View> T findViewByName(String name, Class<T> type) {
        return findIn(this, name, type);
    }

    /**
     * The first view of the given type under this cell, or null.
     */
    protected <T extends View> T findViewByType(Class<T> type) {
        return findIn(this, null, type);
    }

    private <T extends View> T findIn(View view, String name, Class<T> type) {
        if (view != this && type.isInstance(view) && (name == null || name.equals(idName(view)))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findIn(group.getChildAt(i), name, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
