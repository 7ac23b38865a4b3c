package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Kept only in source; it is gone from compiled classes.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SourceRetainedMarker {
}
