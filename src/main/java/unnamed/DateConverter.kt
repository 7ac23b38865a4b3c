package unnamed

import java.util.Date

/** Turns the timestamps stored in the database into dates and back. */
object DateConverter {

    /** The date of [timestamp] (milliseconds), or null for none. */
    @JvmStatic
    fun fromTimestamp(timestamp: Long?): Date? = timestamp?.let { Date(it) }

    /** Same as [fromTimestamp]. */
    @JvmStatic
    fun toDate(timestamp: Long?): Date? = fromTimestamp(timestamp)

    /** The timestamp (milliseconds) of [date], or null for none. */
    @JvmStatic
    fun toTimestamp(date: Date?): Long? = date?.time
}
