// Stand-in for PhotoCrop's PhotoViewAttacher: only the bounds interface (PhotoView does the work here).
package com.albinmathew.photocrop.photoview;

import android.graphics.Rect;

public final class PhotoViewAttacher {
    private PhotoViewAttacher() {
    }

    /** The rectangle, in view coordinates, that the image must keep covered while it is panned. */
    public interface IGetImageBounds {
        Rect getImageBounds();
    }
}
