package com.ixvano.android.msg.components;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.UiTaskRunnable2;

/**
 * An image with rings pulsing out of its centre while it is shown: each ring ({@link PulseItem})
 * grows from {@link #startRadius} to {@link #endRadius} while its colour fades from
 * {@link #startColor} to {@link #endColor}; the image itself bumps in scale with each pulse. The
 * pulse is built and started by {@link UiTaskRunnable2} (action 2) and starts again when it ends.
 */
public class PulseImageView extends AppCompatImageView {
    /** Action of {@link UiTaskRunnable2} that starts a pulse of this view. */
    private static final int ACTION_PULSE = 2;
    private static final int RING_COUNT = 3;

    /** One ring of the pulse: its current radius and colour. */
    public static class PulseItem {
        public int radius;
        public int color;
    }

    public final List<PulseItem> items = new ArrayList<>();
    public List<Animator> animators;
    public AnimatorSet animatorSet;
    public int startRadius;
    public int endRadius;
    public int startColor;
    public int endColor;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PulseImageView(@NonNull Context context) {
        this(context, null);
    }

    public PulseImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PulseImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);
        startColor = Color.argb(102, 255, 255, 255);
        endColor = Color.TRANSPARENT;
        for (int i = 0; i < RING_COUNT; i++) {
            items.add(new PulseItem());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int half = Math.min(w, h) / 2;
        startRadius = half / 2;
        endRadius = half;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPulse();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
        super.onDetachedFromWindow();
    }

    /** Starts a pulse unless one is running (no-op while detached). */
    public void startPulse() {
        if (isAttachedToWindow()) {
            post(new UiTaskRunnable2(this, ACTION_PULSE));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (PulseItem item : items) {
            if (item.radius > 0 && Color.alpha(item.color) > 0) {
                paint.setColor(item.color);
                canvas.drawCircle(cx, cy, item.radius, paint);
            }
        }
        super.onDraw(canvas);
    }
}
