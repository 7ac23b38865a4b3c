package unnamed

/** The configuration of the RCS promotion (the invitation to turn the messaging service on). */
object RcsPromotionConfig {
    private const val PATH_ENABLED = "/application/rcspromotion/enabled"
    private const val PATH_RETRY_INTERVAL = "/application/rcspromotion/retryinterval"

    /** Whether the promotion is on. */
    @JvmStatic
    fun isEnabled(): Boolean = ConfigManager.getBoolean(PATH_ENABLED, false)

    /** Minutes after the user turned it down before the promotion is shown again (one day by default). */
    @JvmStatic
    fun getRetryIntervalMinutes(): Int = ConfigManager.getInt(PATH_RETRY_INTERVAL, 24 * 60)
}
