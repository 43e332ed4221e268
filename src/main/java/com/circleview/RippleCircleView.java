/*
 * An ImageView that stretches its image to the view with FIT_XY. When the radius is positive, it
 * clips the canvas to a rounded rectangle of the view's full size before the image is drawn.
 */
package com.circleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image drawn inside a rounded outline of the given corner radius (half the height makes a pill or circle).
 */
public class RippleCircleView extends ImageView {
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private int radius;

    public RippleCircleView(Context context) {
        super(context);
        // Both constructors set FIT_XY so the image fills the clipped bounds.
        setScaleType(ScaleType.FIT_XY);
    }

    public RippleCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // invalidate makes the next onDraw use the new radius.
        invalidate();
    }

    public int getRadius() {
        return radius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of zero or less draws the image without clipping.
        if (radius > 0) {
            clipPath.reset();
            // The bounds are rebuilt on each draw, so size changes are followed; a 200×100 view
            // with radius 50 gets fully round ends.
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
