// Stand-in for PhotoCrop's PhotoView: an image to zoom and pan under a crop window, never leaving the window uncovered.
package com.albinmathew.photocrop.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** The scale is relative to the drawable's own pixels: 1 shows it at its intrinsic size. */
public class PhotoView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private PhotoViewAttacher.IGetImageBounds boundsListener;
    private float minScale = 1f;
    private float mediumScale = 2f;
    private float maxScale = 3f;
    private float scale = 1f;
    private float left;
    private float top;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                left -= dx;
                top -= dy;
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float next = scale < mediumScale - 0.01f ? mediumScale : scale < maxScale - 0.01f ? maxScale : minScale;
                zoomTo(next, e.getX(), e.getY());
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void addListener(PhotoViewAttacher.IGetImageBounds listener) {
        boundsListener = listener;
        applyMatrix();
    }

    public void setMinimumScale(float minimumScale) {
        minScale = minimumScale;
    }

    public void setMediumScale(float mediumScale) {
        this.mediumScale = mediumScale;
    }

    public void setMaximumScale(float maximumScale) {
        maxScale = maximumScale;
    }

    /** Sets the zoom and centres the image in the view. */
    public void setScale(float scale) {
        this.scale = clamp(scale);
        centre();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (matrix != null) { // null while ImageView's constructor runs
            centre();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centre();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private float clamp(float s) {
        return Math.max(minScale, Math.min(maxScale, s));
    }

    private void zoomTo(float newScale, float focusX, float focusY) {
        newScale = clamp(newScale);
        left = focusX - (focusX - left) * newScale / scale;
        top = focusY - (focusY - top) * newScale / scale;
        scale = newScale;
        applyMatrix();
    }

    private void centre() {
        Drawable d = getDrawable();
        if (d != null) {
            left = (getWidth() - d.getIntrinsicWidth() * scale) / 2;
            top = (getHeight() - d.getIntrinsicHeight() * scale) / 2;
        }
        applyMatrix();
    }

    private void applyMatrix() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        Rect bounds = boundsListener == null ? null : boundsListener.getImageBounds();
        if (bounds == null || bounds.isEmpty()) {
            bounds = new Rect(0, 0, getWidth(), getHeight());
        }
        left = fit(left, d.getIntrinsicWidth() * scale, bounds.left, bounds.right);
        top = fit(top, d.getIntrinsicHeight() * scale, bounds.top, bounds.bottom);
        matrix.setScale(scale, scale);
        matrix.postTranslate(left, top);
        setImageMatrix(matrix);
    }

    /** An image at least as long as the window must cover it; a shorter one is centred on it. */
    private static float fit(float start, float length, int windowStart, int windowEnd) {
        if (length < windowEnd - windowStart) {
            return (windowStart + windowEnd - length) / 2;
        }
        return Math.max(windowEnd - length, Math.min(windowStart, start));
    }
}
