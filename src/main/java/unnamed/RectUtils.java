package unnamed;

import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.NonNull;

/**
 * Rectangle helpers.
 */
public final class RectUtils {

    private RectUtils() {
    }

    /**
     * Rounds {@code rect} to whole pixels and clamps it to the bounds (0, 0, width, height).
     */
    @NonNull
    public static Rect fitRect(@NonNull RectF rect, int width, int height) {
        int left = clamp(Math.round(rect.left), 0, width);
        int top = clamp(Math.round(rect.top), 0, height);
        int right = clamp(Math.round(rect.right), left, width);
        int bottom = clamp(Math.round(rect.bottom), top, height);
        return new Rect(left, top, right, bottom);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
