package unnamed

/**
 * Marks a class that is written to and read from parcels.
 */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class ParcelableData
