package com.draribex.qmbform.view;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;

import java.util.ArrayList;
import java.util.List;

/**
 * Several files of any type, their names listed below the title; tapping the row adds more
 * ("multipleFile" rows). The value is a List of the items as Strings (Uris here).
 */
public class FormMultipleFileFieldCell extends FormContentFieldCell {

    private View contentView;

    public FormMultipleFileFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected void init() {
        super.init();
        initTitleView();
        contentView = createContentView();
        addFieldView(contentView);
    }

    protected View createContentView() {
        return new TextView(getContext());
    }

    protected View getContentView() {
        return contentView;
    }

    @Override
    protected String getMimeType() {
        return "*/*";
    }

    @Override
    protected boolean allowMultiple() {
        return true;
    }

    /**
     * The row's items, or an empty list.
     */
    protected List<String> getItems() {
        List<String> items = new ArrayList<String>();
        Value<?> value = getRowDescriptor().getValue();
        if (value != null && value.getValue() instanceof List) {
            for (Object item : (List<?>) value.getValue()) {
                items.add(String.valueOf(item));
            }
        }
        return items;
    }

    @Override
    protected void update() {
        super.update();
        showItems(getItems());
    }

    /**
     * Shows the items: one name a line.
     */
    protected void showItems(List<String> items) {
        StringBuilder names = new StringBuilder();
        for (String item : items) {
            if (names.length() > 0) {
                names.append('\n');
            }
            String name = toUri(item).getLastPathSegment();
            names.append(name == null ? item : name);
        }
        ((TextView) contentView).setText(names);
    }

    /**
     * What is kept of a picked item.
     */
    protected String store(Uri uri) {
        return uri.toString();
    }

    @Override
    protected void onContentPicked(List<Uri> uris) {
        List<String> items = getItems();
        for (Uri uri : uris) {
            items.add(store(uri));
        }
        onValueChanged(new Value<List<String>>(items));
        showItems(items);
    }
}
