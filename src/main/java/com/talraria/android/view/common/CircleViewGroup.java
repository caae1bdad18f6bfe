/*
 * Paints a filled circle behind a FrameLayout's children, centred and sized to the smaller side.
 * The colour is set at run time through setmBackgroundColor, and until then the paint is
 * transparent, so nothing shows.
 */
package com.talraria.android.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container drawn on a filled circle of the chosen colour (the largest circle that fits).
 */
public class CircleViewGroup extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleViewGroup(Context context) {
        this(context, null);
    }

    public CircleViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default, so without this the circle would never be painted.
        setWillNotDraw(false);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.TRANSPARENT);
    }

    public void setmBackgroundColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        // For a 100 x 60 view the radius is 30 and the centre is (50, 30). The circle is drawn
        // before super.onDraw, and the children are drawn afterwards, so they sit on top of it.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        super.onDraw(canvas);
    }
}
