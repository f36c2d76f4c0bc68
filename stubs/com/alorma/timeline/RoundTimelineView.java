// Replacement for the timeline library's RoundTimelineView used by the app: a vertical line with a round marker in the middle.
package com.alorma.timeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class RoundTimelineView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundTimelineView(Context context) {
        super(context);
    }

    /**
     * Only the standard view attributes reach super; the timeline library's own styled attributes
     * for this view are not read, and the line and marker colours stay fixed in onDraw.
     */
    public RoundTimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float d = getResources().getDisplayMetrics().density, cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setColor(0xFF9E9E9E);
        paint.setStrokeWidth(2 * d);
        canvas.drawLine(cx, 0, cx, getHeight(), paint);
        paint.setColor(0xFF3F51B5);
        canvas.drawCircle(cx, cy, Math.min(Math.min(cx, cy), 8 * d), paint);
    }
}
