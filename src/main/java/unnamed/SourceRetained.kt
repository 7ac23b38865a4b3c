/*
 * Marker annotation kept only in source, dropped before compiled code.
 */
package unnamed

import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class SourceRetained
