package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an api as delicate: easy to misuse, to be used with care.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface DelicateApi {
}
