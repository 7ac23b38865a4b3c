package unnamed

import android.telecom.Call
import android.telecom.TelecomManager

/**
 * Reads the peer's number of a call held by the telecom framework.
 */
object CallNumberHelper {

    /** Whether the device can place calls to phone numbers (it has telephony). */
    @JvmStatic
    fun isCallNumberEnabled(context: android.content.Context?): Boolean =
        context?.packageManager?.hasSystemFeature(android.content.pm.PackageManager.FEATURE_TELEPHONY) == true

    /** Same as [isCallNumberEnabled]: phone numbers can be called from the device. */
    @JvmStatic
    fun hasCallNumber(context: android.content.Context?): Boolean = isCallNumberEnabled(context)


    /**
     * The phone accounts of the device that can place calls (its SIMs), enabled ones only unless
     * [includeDisabled] (among those the platform lists). Empty when the app may not read them (no
     * phone state permission).
     */
    @JvmStatic
    fun getPhoneAccounts(context: android.content.Context?, includeDisabled: Boolean): List<PhoneAccountItem> {
        val telecom = context?.getSystemService(android.content.Context.TELECOM_SERVICE) as TelecomManager?
            ?: return emptyList()
        return try {
            @Suppress("MissingPermission")
            val handles = telecom.callCapablePhoneAccounts
            handles.mapNotNull { handle ->
                @Suppress("MissingPermission")
                val account = telecom.getPhoneAccount(handle) ?: return@mapNotNull null
                if (!includeDisabled && !account.isEnabled) {
                    return@mapNotNull null
                }
                PhoneAccountItem(handle.id, account.label?.toString(), account.address?.schemeSpecificPart)
            }
        } catch (e: SecurityException) {
            emptyList()
        }
    }

    /**
     * The number of [call]'s peer, or "anonymous" when the peer hides it or the call has no
     * number.
     */
    @JvmStatic
    fun getCallNumber(call: Call): String {
        val details = call.details ?: return "anonymous"
        if (details.handlePresentation != TelecomManager.PRESENTATION_ALLOWED) {
            return "anonymous"
        }
        val number = details.handle?.schemeSpecificPart
        return if (number.isNullOrEmpty()) "anonymous" else number
    }
}
