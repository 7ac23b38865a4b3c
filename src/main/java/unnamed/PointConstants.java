package unnamed;

import android.graphics.Point;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Point constants used by the application.
 */
public final class PointConstants {

    /**
     * Shared instance; Point is mutable, so callers must not change it.
     */
    public static final Point ORIGIN = new Point(0, 0);

    /**
     * Source-only marker annotation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ProcessOnlyMarker {
    }

    /**
     * Source-only marker annotation.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceOnlyAnnotation {
    }
}
