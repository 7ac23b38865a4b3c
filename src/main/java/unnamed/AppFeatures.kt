package unnamed

/** The features of the app that depend on the configuration and the device, for the screens. */
object AppFeatures {

    /** A feature that is on or off. */
    class Feature(private val check: () -> Boolean) {
        /** Whether the feature is on now. */
        fun isEnabled(): Boolean = check()
    }

    /** Sharing content (pictures, maps, sketches) during calls. */
    @JvmField
    val contentShareListener = Feature { ConfigManager.isEnrichedCallingEnabled() }

    /** Sending files in chats. */
    @JvmField
    val fileTransferFeature = Feature { ConfigManager.isFileTransferEnabled() }

    /** Whether the device has one active SIM at most (so no SIM needs to be picked). */
    @JvmStatic
    fun isSingleSim(): Boolean = SimUtils.getActiveSimCount() <= 1

    /** Whether the check of the user's own number (MSISDN) may be skipped. */
    @JvmStatic
    fun skipMsisdnCheck(): Boolean = AccountUtils.isMsisdnSkipApplicable()
}
