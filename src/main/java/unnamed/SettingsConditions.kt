package unnamed

import android.content.Context
import android.telephony.TelephonyManager
import androidx.core.app.NotificationManagerCompat
import com.dortatra.wcl.COMLibApp

/**
 * The conditions the settings depend on (see the settings' criteria in [SettingsPredicates.kt]):
 * which services the configuration allows, what the device can do, and the values of the settings
 * other settings depend on.
 */
object SettingsConditions {

    /** Chat is allowed by the configuration. */
    @JvmStatic
    fun chat(): Boolean = ConfigManager.isChatEnabled()

    /** File transfer is allowed by the configuration. */
    @JvmStatic
    fun fileTransfer(): Boolean = ConfigManager.isFileTransferEnabled()

    /** Quick share is allowed by the configuration. */
    @JvmStatic
    fun quickShare(): Boolean = ConfigManager.isQuickShareEnabled()

    /** Enriched calling (call composer, post-call) is allowed by the configuration. */
    @JvmStatic
    fun composer(): Boolean = ConfigManager.isEnrichedCallingEnabled()

    /** The account is registered with the service. */
    @JvmStatic
    fun registered(): Boolean = ConfigManager.isRegistered()

    /** The device can make voice calls over the mobile network. */
    @JvmStatic
    fun voice(): Boolean = telephony()?.isVoiceCapable ?: false

    /** The device can send SMS. */
    @JvmStatic
    fun sms(): Boolean = telephony()?.isSmsCapable ?: false

    /** The device can send MMS (MMS goes over the same messaging stack as SMS). */
    @JvmStatic
    fun mms(): Boolean = sms()

    /** Chat or SMS messaging is possible. */
    @JvmStatic
    fun messaging(): Boolean = chat() || sms()

    /** The app may post notifications. */
    @JvmStatic
    fun notifications(): Boolean {
        val context = COMLibApp.getContext() ?: return false
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    /** A backup server is configured. */
    @JvmStatic
    fun backup(): Boolean = ConfigManager.getBackupBaseUrl().isNotEmpty()

    /** The on/off setting [settingId] is on (see [SettingsBackend]). */
    @JvmStatic
    fun isOn(settingId: String, defaultValue: Boolean): Boolean =
        SettingsBackend.getBoolean(SettingsBackend.preferenceOf(settingId), SettingsBackend.defaultOf(settingId, defaultValue))

    private fun telephony(): TelephonyManager? =
        COMLibApp.getContext()?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
}
