package com.talraria.android.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.albinmathew.photocrop.cropoverlay.edge.Edge;

/**
 * The fixed crop window of the ad crop screen: a 2:1 frame centred in the view, with the area
 * outside it dimmed. It publishes the frame through the photo-crop Edge coordinates, which the
 * crop screen reads to limit panning and to cut the picture.
 */
public class AdCropOverlayView extends View {

    /**
     * Width over height of the crop window.
     */
    private static final float ASPECT_RATIO = 2.0f;
    private static final float MARGIN_RATIO = 0.05f;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    private final RectF frame = new RectF();
    private final Path outside = new Path();

    public AdCropOverlayView(Context context) {
        this(context, null);
    }

    public AdCropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        backgroundPaint.setColor(Color.argb(0xB0, 0, 0, 0));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float margin = w * MARGIN_RATIO;
        float width = w - 2 * margin;
        float height = width / ASPECT_RATIO;
        if (height > h - 2 * margin) {
            height = h - 2 * margin;
            width = height * ASPECT_RATIO;
        }
        float left = (w - width) / 2;
        float top = (h - height) / 2;
        frame.set(left, top, left + width, top + height);

        Edge.LEFT.setCoordinate(frame.left);
        Edge.TOP.setCoordinate(frame.top);
        Edge.RIGHT.setCoordinate(frame.right);
        Edge.BOTTOM.setCoordinate(frame.bottom);

        outside.reset();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, w, h, Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(outside, backgroundPaint);
        canvas.drawRect(frame, borderPaint);
    }
}
