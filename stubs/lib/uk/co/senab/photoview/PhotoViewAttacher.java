// Stand-in for PhotoView 1.x's PhotoViewAttacher: only its tap listener interface (PhotoView does the work here).
package uk.co.senab.photoview;

import android.view.View;

public final class PhotoViewAttacher {
    private PhotoViewAttacher() {
    }

    public interface OnPhotoTapListener {
        /** x and y are fractions (0 to 1) of the displayed photo's width and height. */
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }
}
