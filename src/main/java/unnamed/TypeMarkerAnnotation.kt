/*
 * Runtime-visible marker for classes only, itself annotated with AnnotationClassMarker.
 */
package unnamed

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
@AnnotationClassMarker
annotation class TypeMarkerAnnotation
