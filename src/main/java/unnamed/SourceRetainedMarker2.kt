/*
 * Declares a memberless marker annotation retained only in source code.
 */
package unnamed

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class SourceRetainedMarker2
