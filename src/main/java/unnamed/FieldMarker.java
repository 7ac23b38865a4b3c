/*
 * Package-private marker for fields; it is documented, retained at runtime so reflection can see
 * it, and itself carries MetaMarker.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@MetaMarker
@interface FieldMarker {}
