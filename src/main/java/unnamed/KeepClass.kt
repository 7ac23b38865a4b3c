package unnamed

/**
 * Marks a class whose name and members must be kept as they are (it is written to parcels or read
 * by reflection).
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class KeepClass
