package unnamed

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.dortatra.wcl.COMLibApp

/**
 * What this device and the account's service configuration let the user do: calls, SMS, chat,
 * file transfer, presence and the like. The device's own facts (telephony, memory, SIM slots) are
 * read once and again on [refresh]; the service facts are read from [ConfigManager] each time.
 */
object DeviceCapabilities {
    private const val TAG = "DeviceCapabilities"
    private const val PATH_PRESENCE = "/application/services/presenceprfl"
    private const val PATH_IP_VOICE_CALL = "/application/services/rcsipvoicecallauth"

    @Volatile
    private var deviceFacts: DeviceFacts? = null

    /** Reads the device's facts again (telephony, memory, SIM slots). */
    @JvmStatic
    fun refresh() {
        deviceFacts = readDeviceFacts()
    }

    /**
     * Called before an MMI code (such as `*#06#`) is dialled: the code can change the telephony
     * and SIM state, so the device's facts are read again.
     */
    @JvmStatic
    fun handleMmi() {
        AppLog.debug(TAG, "handleMmi", "")
        refresh()
    }

    /** Whether the messaging service is on and registered. */
    @JvmStatic
    fun isAvailable(): Boolean = isRcsEnabled() && ConfigManager.isRegistered()

    /** Whether the messaging service (RCS) is configured and on. */
    @JvmStatic
    fun isRcsEnabled(): Boolean = ConfigManager.isRcsEnabled()

    /** Whether chat can be used now: on in the configuration and registered. */
    @JvmStatic
    fun isImAvailable(): Boolean = ConfigManager.isChatEnabled() && ConfigManager.isRegistered()

    /** Whether files can be sent now. */
    @JvmStatic
    fun isFileTransferAvailable(): Boolean = ConfigManager.isFileTransferAvailable()

    /** Whether the presence service is part of the configuration. */
    @JvmStatic
    fun isPresenceSupported(): Boolean = ConfigManager.isEnabled && ConfigManager.getInt(PATH_PRESENCE, 0) != 0

    /** Whether presence can be used: supported and the service on. */
    @JvmStatic
    fun isPresenceEnabled(): Boolean = isPresenceSupported() && isRcsEnabled()

    /** Whether the device itself can make circuit-switched voice calls. */
    @JvmStatic
    fun isPstnCapable(): Boolean = facts().voiceCapable

    /** Whether the device itself can send and receive SMS. */
    @JvmStatic
    fun supportsNativeSms(): Boolean = facts().smsCapable

    /** Whether IP voice calls of the service can be made now. */
    @JvmStatic
    fun isIpCallAvailable(): Boolean =
        ConfigManager.isEnabled && ConfigManager.getInt(PATH_IP_VOICE_CALL, 0) != 0 && ConfigManager.isRegistered()

    /** Whether any voice call, circuit-switched or IP, can be made. */
    @JvmStatic
    fun isVoiceCallAvailable(): Boolean = isPstnCapable() || isIpCallAvailable()

    /** Whether a call with several participants can be started. */
    @JvmStatic
    fun isGroupCallSupported(): Boolean = isVoiceCallAvailable()

    /** Whether the call composer (enriched calling) is on. */
    @JvmStatic
    fun supportsCallComposer(): Boolean = ConfigManager.isEnrichedCallingEnabled()

    /** Whether quick share is on. */
    @JvmStatic
    fun isQuickShareSupported(): Boolean = ConfigManager.isQuickShareEnabled()

    /** Whether contacts can be invited (by SMS), or the configuration offers invites anyway. */
    @JvmStatic
    fun isInviteSupported(): Boolean = ConfigManager.inviteOverride || supportsNativeSms()

    /**
     * Whether a message can be sent to any number whatever its capabilities: the service sends to
     * everybody, or the device can fall back to SMS.
     */
    @JvmStatic
    fun canAlwaysSendMessage(): Boolean = ConfigManager.isAllEnabled() || supportsNativeSms()

    /** Whether the device has more than one SIM slot, so the user picks one. */
    @JvmStatic
    fun isSimSelectionEnabled(): Boolean = facts().simSlots > 1

    /** Whether the system says this is a low-memory device. */
    @JvmStatic
    fun isLowRamDevice(): Boolean = facts().lowRam

    private fun facts(): DeviceFacts = deviceFacts ?: readDeviceFacts().also { deviceFacts = it }

    private fun readDeviceFacts(): DeviceFacts {
        val context = COMLibApp.getContext()
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
        val simSlots = when {
            telephony == null -> 0
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> telephony.activeModemCount
            else -> @Suppress("DEPRECATION") telephony.phoneCount
        }
        val facts = DeviceFacts(
            voiceCapable = telephony?.isVoiceCapable ?: false,
            smsCapable = telephony?.isSmsCapable ?: false,
            simSlots = simSlots,
            lowRam = activityManager?.isLowRamDevice ?: false,
        )
        AppLog.debug(TAG, "readDeviceFacts", facts.toString())
        return facts
    }

    private data class DeviceFacts(
        val voiceCapable: Boolean,
        val smsCapable: Boolean,
        val simSlots: Int,
        val lowRam: Boolean,
    )
}
