/*
 * Marker annotation with SOURCE retention, absent at runtime and invisible to reflection.
 */
package unnamed

@Retention(AnnotationRetention.SOURCE)
annotation class SourceOnlyAnnotation
