/*
 * Marker annotation with no members, shown in Javadoc and allowed on types, fields, methods and
 * constructors.
 */
package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Documented
@Target({
  ElementType.TYPE,
  ElementType.FIELD,
  ElementType.METHOD,
  ElementType.CONSTRUCTOR,
})
public @interface DocumentedMarker {}
