package unnamed;

import android.view.MotionEvent;

import androidx.annotation.Nullable;

/** Sees the touches of a screen before its views do; returning true consumes the touch. */
public interface TouchInterceptor {
    boolean onTouch(@Nullable MotionEvent event);
}
