// Stand-in for the maker's UI components library (not served by any registry): a material FloatingActionButton that can show a count badge.
package com.witsoftware.wmc.uicomponents.fab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class CustomFab extends FloatingActionButton {

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int badgeCount;

    public CustomFab(Context context) {
        super(context);
        init();
    }

    public CustomFab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomFab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        badgePaint.setColor(Color.RED);
        badgeTextPaint.setColor(Color.WHITE);
        badgeTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows count in a badge at the top end corner; 0 or less hides the badge. */
    public void setBadgeCount(int count) {
        if (badgeCount != count) {
            badgeCount = count;
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (badgeCount <= 0) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 6f;
        float cx = getLayoutDirection() == LAYOUT_DIRECTION_RTL ? radius : getWidth() - radius;
        float cy = radius;
        badgeTextPaint.setTextSize(radius * 1.2f);
        canvas.drawCircle(cx, cy, radius, badgePaint);
        String text = badgeCount > 99 ? "99+" : String.valueOf(badgeCount);
        float baseline = cy - (badgeTextPaint.descent() + badgeTextPaint.ascent()) / 2f;
        canvas.drawText(text, cx, baseline, badgeTextPaint);
    }
}
