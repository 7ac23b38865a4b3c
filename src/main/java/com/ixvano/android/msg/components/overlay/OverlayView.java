package com.ixvano.android.msg.components.overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CameraSwitchListener;

/**
 * A layer over the camera that follows horizontal swipes: it fades in with the swipe and, when a
 * swipe in an allowed direction is long enough, tells its listeners to switch the camera mode.
 * Allowed directions are flags: 1 none, 4 towards the left (to video), 16 towards the right
 * (to photo).
 */
public class OverlayView extends FrameLayout {

    public static final int DIRECTION_NONE = 1;
    public static final int DIRECTION_LEFT = 4;
    public static final int DIRECTION_RIGHT = 16;

    /** Told when a swipe asks for the other mode. */
    public final List<CameraSwitchListener> listeners = new CopyOnWriteArrayList<>();

    private int allowedDirections = DIRECTION_NONE;
    private float downX;
    private boolean tracking;
    private View interceptor;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAlpha(0f);
    }

    /** The view (e.g. the buttons) whose touches are not taken as swipes. */
    public void setViewInterceptor(View view) {
        interceptor = view;
    }

    public void setAllowedDirections(int directions) {
        allowedDirections = directions;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = !isOnInterceptor(event);
                downX = event.getX();
                return tracking;
            case MotionEvent.ACTION_MOVE:
                if (tracking && isAllowed(event.getX() - downX)) {
                    setAlpha(Math.min(1f, Math.abs(event.getX() - downX) / Math.max(1, getWidth() / 2f)));
                }
                return tracking;
            case MotionEvent.ACTION_UP:
                if (tracking && isAllowed(event.getX() - downX)
                        && Math.abs(event.getX() - downX) > getWidth() / 4f) {
                    for (CameraSwitchListener listener : listeners) {
                        listener.onSwitchModeClick();
                        listener.updateCameraIcon();
                    }
                }
                tracking = false;
                setAlpha(0f);
                return true;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                setAlpha(0f);
                return true;
            default:
                return tracking;
        }
    }

    private boolean isAllowed(float dx) {
        if (dx < 0) {
            return (allowedDirections & DIRECTION_LEFT) != 0;
        }
        return dx > 0 && (allowedDirections & DIRECTION_RIGHT) != 0;
    }

    private boolean isOnInterceptor(MotionEvent event) {
        if (interceptor == null || interceptor.getVisibility() != VISIBLE) {
            return false;
        }
        int[] location = new int[2];
        interceptor.getLocationOnScreen(location);
        float x = event.getRawX();
        float y = event.getRawY();
        return x >= location[0] && x <= location[0] + interceptor.getWidth()
                && y >= location[1] && y <= location[1] + interceptor.getHeight();
    }
}
