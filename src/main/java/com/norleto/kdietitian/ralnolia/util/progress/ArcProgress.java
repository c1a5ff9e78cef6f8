/*
 * Draws a progress value as an open arc that is centred in the largest square that fits inside the
 * padding. The constructor sets up two round-capped stroke paints, setProgress stores a clamped
 * value and requests a redraw, and onDraw draws the full track first and then the progress arc
 * over it.
 */
package com.norleto.kdietitian.ralnolia.util.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open ring gauge: a 270° arc, gap at the bottom, whose finished part is drawn in the front
 * colour from the lower left clockwise, and the rest in the track colour. Progress runs from 0 to
 * 100.
 */
public class ArcProgress extends View {

    /**
     * Android measures angles clockwise from three o'clock, so 135° is the lower left and 135 +
     * 270 = 405, i.e. 45°, is the lower right, leaving a 90° gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final float STROKE_DP = 8f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private static final int MAX = 100;

    private int progress;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converted from dp to pixels, e.g. 16 px at density 2.
        float stroke = STROKE_DP * getResources().getDisplayMetrics().density;
        for (Paint p : new Paint[]{trackPaint, progressPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(stroke);
            p.setStrokeCap(Paint.Cap.ROUND);
        }
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setColor(Color.WHITE);
    }

    /**
     * Clamped to 0..100; for example 75 fills three quarters of the arc.
     */
    public void setProgress(int progress) {
        int clamped = Math.max(0, Math.min(progress, MAX));
        // Redraws only on an actual change, so repeated values cost nothing.
        if (clamped != this.progress) {
            this.progress = clamped;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = progressPaint.getStrokeWidth() / 2;
        // The side of the square is the smaller inner dimension. For example, 200×100 with no
        // padding gives 100, centred at left 50 and top 0.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) return;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // Inset by half the stroke, e.g. 8 px for a 16 px stroke, so the stroke stays inside the
        // square.
        oval.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // Floating-point, since SWEEP_ANGLE is a float: 75 gives 270 × 75 / 100 = 202.5°. At 0
        // only the track is drawn.
        float sweep = SWEEP_ANGLE * progress / MAX;
        if (sweep > 0) {
            canvas.drawArc(oval, START_ANGLE, sweep, false, progressPaint);
        }
    }
}
