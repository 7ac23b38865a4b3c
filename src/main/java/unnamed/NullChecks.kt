package unnamed

/** Argument checks that fail with a [NullPointerException] naming what was null. */
object NullChecks {

    /** [value], which must not be null; otherwise a NullPointerException with [message]. */
    @JvmStatic
    fun <T> checkNotNull(value: T?, message: String): T = value ?: throw NullPointerException(message)
}
