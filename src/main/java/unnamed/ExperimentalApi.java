package unnamed;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks an api as experimental: it may change or go away.
 */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface ExperimentalApi {
}
