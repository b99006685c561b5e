/*
 * Draws a progress ring: a pale full circle with a darker arc on top, starting at the top and
 * sweeping clockwise in proportion to a 0–100 value. setValue clamps the value and requests a
 * redraw. onDraw fits the ring inside the padding, inset by half the stroke width so the stroke is
 * not clipped at the view's edges.
 */
package com.wc.mylibrary.views.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by value percent (0..100).
 */
public class CircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float value;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 3dp converted to pixels by the screen density.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        // Out-of-range input is clamped rather than rejected. For example, 150 becomes 100 and -5
        // becomes 0.
        this.value = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        rect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        paint.setColor(Color.parseColor("#FFE5E0"));
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#FF5437"));
        // In Canvas angles, -90° is the top and positive sweeps run clockwise. A value of 25
        // sweeps 90°, ending at the three o'clock point.
        canvas.drawArc(rect, -90, value / 100 * 360, false, paint);
    }
}
