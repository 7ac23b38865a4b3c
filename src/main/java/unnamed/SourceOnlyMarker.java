package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Indicates that the {@link java.lang.annotation.Annotation} is relevant only at source level.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface SourceOnlyMarker {
}
