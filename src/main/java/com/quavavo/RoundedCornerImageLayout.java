/*
 * FrameLayout that clips its children to a rounded rectangle covering the whole canvas, with a
 * corner radius of 2 pixels. init switches the view to a software layer so that clipPath takes
 * effect on older hardware-accelerated devices.
 */
package com.quavavo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RoundedCornerImageLayout extends FrameLayout {

    public float cornerRadius;

    public RoundedCornerImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        context.getResources().getDisplayMetrics();
        cornerRadius = 2.0f;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Saving first and restoring to that count afterwards confines the clip to the children's
        // drawing, so anything drawn after it is not clipped.
        int state = canvas.save();
        Path path = new Path();
        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.clipPath(path, Region.Op.INTERSECT);
        canvas.clipPath(path); // clip twice
        super.dispatchDraw(canvas);
        canvas.restoreToCount(state);
    }

}
