package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marker annotation that is not kept in bytecode. */
@Retention(RetentionPolicy.SOURCE)
public @interface RetentionOnlyMarker {}
