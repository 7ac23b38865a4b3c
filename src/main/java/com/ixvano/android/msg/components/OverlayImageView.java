package com.ixvano.android.msg.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that can draw a translucent dark overlay over its image, for example while the
 * image it shows is still being transferred.
 */
public class OverlayImageView extends AppCompatImageView {

    /** The colour of the dim overlay: black at 40% opacity. */
    private static final int DIM_COLOR = Color.argb(102, 0, 0, 0);

    private boolean dimVisible;

    public OverlayImageView(@NonNull Context context) {
        super(context);
    }

    public OverlayImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OverlayImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows or hides the dim overlay and redraws the view when that changes. */
    public void setDimVisibility(boolean visible) {
        if (this.dimVisible != visible) {
            this.dimVisible = visible;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.dimVisible) {
            canvas.drawColor(DIM_COLOR);
        }
    }
}
