package unnamed

import java.util.Date

/** Converts the values stored in the database tables to the types the entities hold. */
object Converters {

    /** The date of a timestamp in milliseconds; null for null. */
    @JvmStatic
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }
}
