package unnamed

import android.content.Context
import android.telephony.SmsManager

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

    /**
     * Whether the user's own address is the account's (one active SIM at most); otherwise it is the
     * number of the SIM a message is sent from. It also logs the messages put in the chats' input
     * forms ([Toggles.trackMessage]).
     */
    @JvmField
    val toggles = Toggles()

    /** The log of the messages put in the chats' input forms: the same as [toggles]. */
    @JvmField
    val chatStore = toggles

    /** [isEnabled]: one active SIM at most; [trackMessage] logs a message put in an input form. */
    class Toggles {
        fun isEnabled(): Boolean = isSingleSim()

        fun trackMessage(message: PendingChatMessage) {
            AppLog.debug("AppFeatures", "trackMessage", "type=${message.type}, size=${message.getSize()}")
        }

        /** Same as [trackMessage]: a message picked in a quick share is put in an input form. */
        fun register(message: PendingChatMessage) = trackMessage(message)
    }

    /** The MIME type of the file at [path], from its extension ([FileIdUtils.getMimeType]). */
    @JvmStatic
    fun resolveMimeType(path: String?): String = FileIdUtils.getMimeType(path)

    /** Whether the device has one active SIM at most (so no SIM needs to be picked). */
    @JvmStatic
    fun isSingleSim(): Boolean = SimUtils.getActiveSimCount() <= 1

    /** Whether the check of the user's own number (MSISDN) may be skipped. */
    @JvmStatic
    fun skipMsisdnCheck(): Boolean = AccountUtils.isMsisdnSkipApplicable()

    /** The size limits of what is sent. */
    @JvmField
    val sizeLimits = Limits

    /** The size limits of what is sent. */
    object Limits {
        /** The largest picture an MMS takes, in bytes: the carrier's MMS message size limit. */
        @JvmStatic
        fun getImageSizeLimit(context: Context): Long {
            val config = context.getSystemService(SmsManager::class.java)?.carrierConfigValues
            return (config?.getInt(SmsManager.MMS_CONFIG_MAX_MESSAGE_SIZE, DEFAULT_MMS_SIZE) ?: DEFAULT_MMS_SIZE).toLong()
        }

        private const val DEFAULT_MMS_SIZE = 300 * 1024
    }
}
