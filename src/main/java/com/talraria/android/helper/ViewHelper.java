package com.talraria.android.helper;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and unit conversion.
 */
public class ViewHelper {

    /**
     * dp to pixels, rounded: 44dp on a 3x screen gives 132.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }
}
