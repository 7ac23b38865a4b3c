/*
 * Marker annotation kept only in source and dropped at compilation.
 */
package unnamed

@Retention(AnnotationRetention.SOURCE)
annotation class SourceRetainedMarker3
