package unnamed

/**
 * Constants shared across the app.
 */
object AppConstants {
    /** Default keep-alive duration, in the unit its user gives (minutes for the HTTP pool). */
    @JvmField
    val defaultDuration: Long = 5L
}
