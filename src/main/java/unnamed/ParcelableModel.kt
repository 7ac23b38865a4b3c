package unnamed

/**
 * Marks a model class that is written to and read from a [android.os.Parcel] by hand
 * (its own writeToParcel and CREATOR).
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class ParcelableModel
