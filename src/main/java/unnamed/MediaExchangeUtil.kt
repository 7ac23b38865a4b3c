package unnamed

/** Helpers of the media exchange (files sent as MMS or over RCS). */
object MediaExchangeUtil {
    /** An event that should not reach this screen arrived: it is reported as a broken expectation. */
    @JvmStatic
    fun reportUnsupported(message: String) = Assertions.fail(message)
}
