package com.draribex.qmbform.view;

import android.content.Context;
import android.widget.TextView;

import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;

/**
 * A title and the row's value as read-only text ("detail" rows); the hint shows while there is
 * no value. In an app layout the text is the TextView named "detail"; without one the cell adds
 * its own. The cells that pick a value in a dialog build on this one.
 */
public class FormDetailTextFieldCell extends FormBaseCell {

    /** Id name of the TextView that shows the value in an app layout. */
    public static final String DETAIL_VIEW_NAME = "detail";

    private TextView detailTextView;

    public FormDetailTextFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected void init() {
        super.init();
        initTitleView();
        detailTextView = findViewByName(DETAIL_VIEW_NAME, TextView.class);
        if (detailTextView == null) {
            detailTextView = new TextView(getContext());
            addFieldView(detailTextView);
        }
    }

    @Override
    protected void update() {
        super.update();
        String hint = getRowDescriptor().getHint(getContext());
        if (hint != null) {
            detailTextView.setHint(hint);
        }
        detailTextView.setText(displayText());
    }

    /**
     * The text shown for the row's value.
     */
    protected CharSequence displayText() {
        return valueText();
    }

    @Override
    public void onValueChanged(Value<?> newValue) {
        super.onValueChanged(newValue);
        detailTextView.setText(displayText());
    }

    public TextView getDetailTextView() {
        return detailTextView;
    }
}
