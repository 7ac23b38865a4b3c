package unnamed

/** The limits of MMS messages. */
object MmsSettings {

    /** Path of the maximum number of recipients of a group MMS in the configuration. */
    private const val PATH_MAX_RECIPIENTS = "/application/serviceproviderext/messaging/mmsmaxrecipients"

    /** The most recipients one MMS can be sent to. */
    @JvmStatic
    fun getMaxRecipients(): Int = ConfigManager.getInt(PATH_MAX_RECIPIENTS, 20)
}
