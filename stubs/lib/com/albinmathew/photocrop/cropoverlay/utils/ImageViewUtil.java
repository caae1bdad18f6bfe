// Stand-in for PhotoCrop's ImageViewUtil: where a bitmap lands in a view when shown centre-inside.
package com.albinmathew.photocrop.cropoverlay.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public final class ImageViewUtil {
    private ImageViewUtil() {
    }

    /** Scaled down (never up) to fit the view, and centred. */
    public static Rect getBitmapRectCenterInside(Bitmap bitmap, View view) {
        int bw = bitmap.getWidth();
        int bh = bitmap.getHeight();
        int vw = view.getWidth();
        int vh = view.getHeight();
        double scale = Math.min(1.0, Math.min((double) vw / bw, (double) vh / bh));
        int w = (int) Math.round(bw * scale);
        int h = (int) Math.round(bh * scale);
        int left = (vw - w) / 2;
        int top = (vh - h) / 2;
        return new Rect(left, top, left + w, top + h);
    }
}
