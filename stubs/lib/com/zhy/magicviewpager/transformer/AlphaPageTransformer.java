// Stand-in for magic-viewpager's AlphaPageTransformer: side pages fade out as they leave the centre.
package com.zhy.magicviewpager.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class AlphaPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (1 - distance));
    }
}
