package unnamed

/** A date (and time) found in a message: its [text] and the moment it stands for ([timeMillis]). */
class DateLinkObject @JvmOverloads constructor(text: String, @JvmField val timeMillis: Long, start: Int = 0) :
    LinkObject(TYPE_DATE, text, start) {

    /** The moment the date stands for, in ms since the epoch; the same as [timeMillis]. */
    val date: Long
        get() = timeMillis
}
