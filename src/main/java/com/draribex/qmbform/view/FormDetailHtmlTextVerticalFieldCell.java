package com.draribex.qmbform.view;

import android.content.Context;
import android.text.Html;

import com.draribex.qmbform.descriptor.RowDescriptor;

/**
 * The value, an HTML text, shown formatted below the title ("htmlVertical" rows).
 */
public class FormDetailHtmlTextVerticalFieldCell extends FormDetailTextFieldCell {

    public FormDetailHtmlTextVerticalFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected CharSequence displayText() {
        return Html.fromHtml(valueText());
    }
}
