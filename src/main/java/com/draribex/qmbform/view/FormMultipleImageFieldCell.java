package com.draribex.qmbform.view;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draribex.qmbform.descriptor.RowDescriptor;

import java.util.List;

/**
 * Several images, shown as a row of thumbnails below the title; tapping the row adds more
 * ("multipleImage" rows). The value is a List of the images' Uris as Strings.
 */
public class FormMultipleImageFieldCell extends FormMultipleFileFieldCell {

    private LinearLayout thumbnails;

    public FormMultipleImageFieldCell(Context context, RowDescriptor rowDescriptor) {
        super(context, rowDescriptor);
    }

    @Override
    protected View createContentView() {
        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        thumbnails = new LinearLayout(getContext());
        scrollView.addView(thumbnails);
        return scrollView;
    }

    @Override
    protected String getMimeType() {
        return "image/*";
    }

    @Override
    protected void showItems(List<String> items) {
        thumbnails.removeAllViews();
        for (String item : items) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageURI(toUri(item));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(72), dp(72));
            params.rightMargin = dp(6);
            thumbnails.addView(imageView, params);
        }
    }
}
