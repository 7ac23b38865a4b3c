package unnamed

import com.ixvano.android.msg.capabilities.CapabilitiesManager

/**
 * Which optional features the app offers now, from the device and the COMLib configuration, and
 * the refresh of the data (capabilities, presence) those features show.
 */
object Features {

    /** Path of the chatbot service switch in the configuration. */
    private const val PATH_CHATBOTS = "/application/serviceproviderext/chatbot/enabled"

    /** Whether SMS/MMS messages can be sent from this device. */
    @JvmStatic
    fun isXmsEnabled(): Boolean = DeviceCapabilities.supportsNativeSms()

    /** Whether the presence of contacts is shown. */
    @JvmStatic
    fun isPresenceEnabled(): Boolean = DeviceCapabilities.isPresenceEnabled()

    /** Whether chatbots are offered. */
    @JvmStatic
    fun isChatbotsEnabled(): Boolean = ConfigManager.isRcsEnabled() && ConfigManager.getBoolean(PATH_CHATBOTS, true)

    /**
     * Announces again the cached capabilities of the user's own number to the subscribers, when
     * the service is up, so that screens that just subscribed show them.
     */
    @JvmStatic
    fun refreshCapabilities() {
        val own = ActivityUtils.getOwnUri()
        if (own == null || !DeviceCapabilities.isAvailable()) {
            return
        }
        CapabilitiesManager.getInstance().refreshCapabilities(own, true)
    }

    /** Reads again the device facts the presence feature depends on. */
    @JvmStatic
    fun refreshPresence() {
        if (!DeviceCapabilities.isPresenceSupported()) {
            return
        }
        DeviceCapabilities.refresh()
    }
}
