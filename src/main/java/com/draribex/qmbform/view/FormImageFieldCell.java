/*
 * One image row. init() finds or adds an ImageView below the title, and update() loads it from the
 * stored Uri string. A pick from the parent's content chooser, limited here to a single image,
 * replaces the value and redraws the view.
 */
package com.draribex.qmbform.view;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.draribex.qmbform.descriptor.RowDescriptor;
import com.draribex.qmbform.descriptor.Value;

import java.util.List;

/**
 * One image, shown below the title; tapping the row picks another ("image" rows). The value is
 * the image's Uri as a String.
 */
public class FormImageFieldCell extends FormContentFieldCell {

    private ImageView imageView;

    public FormImageFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected void init() {
        super.init();
        initTitleView();
        imageView = findViewByType(ImageView.class);
        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setAdjustViewBounds(true);
            // Only a view the cell adds gets these settings: its bounds follow the image's
            // proportions, it is at most 160 dp tall, and the image is drawn from the start.
            imageView.setMaxHeight(dp(160));
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
            addFieldView(imageView);
        }
    }

    @Override
    protected String getMimeType() {
        return "image/*";
    }

    @Override
    protected boolean allowMultiple() {
        return false;
    }

    @Override
    protected void update() {
        super.update();
        String item = valueText();
        // An empty value clears the picture instead of parsing an empty Uri.
        imageView.setImageURI(item.length() == 0 ? null : toUri(item));
    }

    @Override
    protected void onContentPicked(List<Uri> uris) {
        onValueChanged(new Value<String>(uris.get(0).toString()));
        update();
    }
}
