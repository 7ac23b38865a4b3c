/*
 * Runtime-retained marker annotation that can only be placed on other annotation classes.
 */
package unnamed

@Target(AnnotationTarget.ANNOTATION_CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class AnnotationClassMarker
