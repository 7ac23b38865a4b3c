// Stand-in for the maker's UI components library (not served by any registry): a view that draws a spinning arc, or a progress arc when given progress.
package com.witsoftware.wmc.uicomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ProgressWheel extends View {

    private static final float SPIN_DEGREES_PER_MS = 0.36f;
    private static final float SPIN_SWEEP = 90f;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean indeterminate = true;
    private int progress;
    private int secondaryProgress;
    private int max = 100;

    public ProgressWheel(Context context) {
        super(context);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressWheel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        TypedValue accent = new TypedValue();
        int color = getContext().getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)
                && accent.type >= TypedValue.TYPE_FIRST_COLOR_INT && accent.type <= TypedValue.TYPE_LAST_COLOR_INT
                ? accent.data : Color.DKGRAY;
        for (Paint paint : new Paint[] {rimPaint, secondaryPaint, barPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        barPaint.setColor(color);
        secondaryPaint.setColor(color);
        secondaryPaint.setAlpha(0x60);
        rimPaint.setColor(color);
        rimPaint.setAlpha(0x20);
    }

    /** Spins without end while true; shows the last progress while false. */
    public void setIndeterminate(boolean indeterminate) {
        if (this.indeterminate != indeterminate) {
            this.indeterminate = indeterminate;
            invalidate();
        }
    }

    /** Shows progress out of max as a filled arc and stops spinning. */
    public void setProgress(int progress, int max) {
        setProgress(progress, max, 0);
    }

    /** Shows progress and secondaryProgress, both out of max, as filled arcs and stops spinning. */
    public void setProgress(int progress, int max, int secondaryProgress) {
        this.max = Math.max(1, max);
        this.progress = clamp(progress);
        this.secondaryProgress = clamp(secondaryProgress);
        this.indeterminate = false;
        invalidate();
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(value, max));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = barPaint.getStrokeWidth() / 2f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 2 * inset) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        if (indeterminate) {
            float start = (SystemClock.uptimeMillis() * SPIN_DEGREES_PER_MS) % 360f;
            canvas.drawArc(bounds, start, SPIN_SWEEP, false, barPaint);
            if (getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE) {
                postInvalidateOnAnimation();
            }
        } else {
            if (secondaryProgress > 0) {
                canvas.drawArc(bounds, -90, 360f * secondaryProgress / max, false, secondaryPaint);
            }
            if (progress > 0) {
                canvas.drawArc(bounds, -90, 360f * progress / max, false, barPaint);
            }
        }
    }
}
