/*
 * Marker annotation with no members, retained at source level only.
 */
package unnamed

@Retention(
    AnnotationRetention.SOURCE
)
annotation class SourceRetainedAnnotation3
