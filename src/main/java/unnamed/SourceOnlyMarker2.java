package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marker annotation retained only in source code.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SourceOnlyMarker2 {
}
