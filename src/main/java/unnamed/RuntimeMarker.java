/*
 * Memberless marker annotation, kept at run time, documented and itself carrying MetaMarker.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@MetaMarker
@Documented
@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeMarker { }
