/*
 * Marker annotation with no members, kept at run time and documented.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@ApiLevel
@Documented
@Retention(RetentionPolicy.RUNTIME)
@ApiMarker
public @interface RuntimeMarker3 {
}
