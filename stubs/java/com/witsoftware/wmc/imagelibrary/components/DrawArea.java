// Stand-in for the maker's image library (not served by any registry): a view that records touch strokes onto a bitmap and draws them.
package com.witsoftware.wmc.imagelibrary.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class DrawArea extends View {

    /** Told about each stroke the user finished drawing. */
    public interface TouchListener {
        void onActionCommitted(Path path);
    }

    /** The paint strokes are drawn with; callers copy it and change colour and width. */
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    /** The canvas over the area's bitmap; valid after prepareCanvas. */
    public Canvas canvas;

    private Bitmap bitmap;
    private Path currentPath;
    private float lastX;
    private float lastY;
    private TouchListener touchListener;

    public DrawArea(Context context) {
        super(context);
        init();
    }

    public DrawArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawArea(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setColor(Color.BLACK);
        strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 4f);
    }

    public TouchListener getTouchListener() {
        return touchListener;
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public int getAreaWidth() {
        return bitmap != null ? bitmap.getWidth() : getWidth();
    }

    public int getAreaHeight() {
        return bitmap != null ? bitmap.getHeight() : getHeight();
    }

    /** Makes sure the bitmap and canvas exist at the view's size, keeping what was drawn. */
    public void prepareCanvas() {
        int width = Math.max(1, getWidth());
        int height = Math.max(1, getHeight());
        if (bitmap != null && bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return;
        }
        Bitmap next = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas nextCanvas = new Canvas(next);
        if (bitmap != null) {
            nextCanvas.drawBitmap(bitmap, 0, 0, null);
            bitmap.recycle();
        }
        bitmap = next;
        canvas = nextCanvas;
    }

    /** Erases every stroke. */
    public void clear() {
        currentPath = null;
        if (canvas != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            prepareCanvas();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                currentPath = new Path();
                currentPath.moveTo(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2f, (y + lastY) / 2f);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (currentPath != null) {
                    Path path = currentPath;
                    currentPath = null;
                    path.lineTo(x, y);
                    prepareCanvas();
                    canvas.drawPath(path, strokePaint);
                    invalidate();
                    if (touchListener != null) {
                        touchListener.onActionCommitted(path);
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                currentPath = null;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas viewCanvas) {
        super.onDraw(viewCanvas);
        if (bitmap != null) {
            viewCanvas.drawBitmap(bitmap, 0, 0, null);
        }
        if (currentPath != null) {
            viewCanvas.drawPath(currentPath, strokePaint);
        }
    }
}
