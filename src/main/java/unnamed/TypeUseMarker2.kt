/*
 * Marker annotation for type uses, stored in class files but not visible through reflection.
 */
package unnamed

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.BINARY)
annotation class TypeUseMarker2
