/*
 * An annotation kept only in source, so it is absent from compiled classes.
 */
package unnamed

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
internal annotation class RetainedInSourceMarker
