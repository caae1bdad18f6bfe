package com.talraria.android.adapter.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.talraria.android.helper.ImageHelper;

/**
 * One page of an ad banner: a picture loaded from its URL, filling the page.
 */
public class BannerHolder implements Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, String url) {
        ImageHelper.load(context, url, imageView);
    }
}
