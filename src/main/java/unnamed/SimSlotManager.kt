package unnamed

import android.content.Context
import android.os.Build
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo
import java.util.regex.Pattern

/**
 * The SIM cards of the device, as Android's [SubscriptionManager] reports the active ones (each
 * a [SIMSlotInfo] with its slot index and carrier name), their phone numbers, the slot COMLib's
 * account uses ([getActiveSimSlotInfo]) and the slots Android uses for mobile data and SMS. Without
 * the phone permission or a telephony service the device has no SIM here.
 */
object SimSlotManager {
    private const val TAG = "SimSlotManager"
    private const val KEY_RECONFIGURE = "sim_slot_reconfigure"

    /** Told of the SIM slot chosen for an action, or that no slot is available. */
    interface SimSlotListener {
        fun onSlotUnavailable()

        fun onSlotSelected(simSlotInfo: SIMSlotInfo)
    }

    /** A [SimSlotListener] given by the caller of a SIM slot choice. */
    interface SimSlotCallback : SimSlotListener

    /** A phone number as a SIM holds it once separators are dropped: an optional '+' and digits. */
    @JvmField
    val pattern: Pattern = Pattern.compile("\\+?[0-9]{3,15}")

    private val separators = Pattern.compile("[\\s\\-.()/]")

    /** The number of SIM cards in use on the device. */
    @JvmStatic
    fun getSimSlotCount(): Int = subscriptions().size

    /** Same as [getSimSlotCount]. */
    @JvmStatic
    fun getSimCount(): Int = getSimSlotCount()

    /** The SIM cards in use, one [SIMSlotInfo] each, in the order Android lists them. */
    @JvmStatic
    fun getSimSlots(): MutableList<SIMSlotInfo> {
        val slots = ArrayList<SIMSlotInfo>()
        for (subscription in subscriptions()) {
            slots.add(SIMSlotInfo(subscription.simSlotIndex, SIMSlotInfo.SIMType.TYPE_HARD_SIM,
                subscription.carrierName?.toString() ?: ""))
        }
        return slots
    }

    /** The SIM card in slot [slotId], or null when that slot holds none. */
    @JvmStatic
    fun getSimSlot(slotId: Int): SIMSlotInfo? = getSimSlots().firstOrNull { it.slotId == slotId }

    /**
     * The slot messages to [uri] are sent from: the slot Android sends SMS from by default, -1
     * when there is none (the user is then asked, see ChatPeerUtils.selectSimSlot).
     */
    @JvmStatic
    fun getSimSlot(uri: com.dortatra.wcl.URI?): Int = getDefaultSlotId()

    /** The slot COMLib's account runs on, or null before one was chosen. */
    @JvmStatic
    fun getActiveSimSlotInfo(): SIMSlotInfo? = COMLibApp.comLibInstance()?.apis()?.simManager()?.activeSIMSlotInfo

    /**
     * The slot COMLib's account runs on; before one was chosen, the slot Android uses for mobile
     * data; an empty slot (slot -1) when there is neither.
     */
    @JvmStatic
    fun getActiveSlot(): SIMSlotInfo = getActiveSimSlotInfo() ?: findNativeActiveSlot(getSimSlots()) ?: SIMSlotInfo()

    /**
     * The slot of [slots] that Android uses for mobile data; when Android names none, the only
     * physical SIM of the list. Null when there is no such slot.
     */
    @JvmStatic
    fun findNativeActiveSlot(slots: List<SIMSlotInfo>): SIMSlotInfo? {
        val dataSlot = slotOfSubscription(defaultDataSubscriptionId())
        if (dataSlot >= 0) {
            slots.firstOrNull { it.slotId == dataSlot }?.let { return it }
        }
        val hardSims = slots.filter { it.type == SIMSlotInfo.SIMType.TYPE_HARD_SIM && it.slotId >= 0 }
        return if (hardSims.size == 1) hardSims[0] else null
    }

    /** The phone number of the SIM in [slot], or "" when the SIM does not tell it. */
    @JvmStatic
    fun getMsisdn(slot: SIMSlotInfo?): String {
        if (slot == null || slot.slotId < 0) {
            return ""
        }
        val subscription = subscriptions().firstOrNull { it.simSlotIndex == slot.slotId } ?: return ""
        val number = separators.matcher(phoneNumber(subscription)).replaceAll("")
        return if (pattern.matcher(number).matches()) number else ""
    }

    /**
     * Looks for the phone number of the SIM in [slot] ([force] looks again even when one was
     * found before) and tells [listener]: [SimSlotListener.onSlotSelected] once it is known,
     * [SimSlotListener.onSlotUnavailable] when the SIM does not tell it.
     */
    @JvmStatic
    fun requestMsisdn(slot: SIMSlotInfo?, force: Boolean, listener: SimSlotListener) {
        if (slot != null && getMsisdn(slot).isNotEmpty()) {
            listener.onSlotSelected(slot)
        } else {
            AppLog.warn(TAG, "requestMsisdn", "No number known for slot=${slot?.slotId} force=$force")
            listener.onSlotUnavailable()
        }
    }

    /** The phone number of the SIM in slot [slotId], or "" when unknown. */
    @JvmStatic
    fun getSimId(slotId: Int): String = getMsisdn(getSimSlot(slotId))

    /** Whether the device can hold more than one SIM card. */
    @JvmStatic
    fun isMultiSimDevice(): Boolean {
        val telephony = context()?.getSystemService(TelephonyManager::class.java) ?: return false
        val modems = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            telephony.activeModemCount
        } else {
            @Suppress("DEPRECATION")
            telephony.phoneCount
        }
        return modems > 1
    }

    /** The slot Android sends SMS from by default, or -1 when there is none. */
    @JvmStatic
    fun getDefaultSlotId(): Int = slotOfSubscription(SubscriptionManager.getDefaultSmsSubscriptionId())

    /** The slot used when no default one is set: the first SIM card's, or 0 without any. */
    @JvmStatic
    fun getFallbackSlotId(): Int = getSimSlots().minOfOrNull { it.slotId }?.takeIf { it >= 0 } ?: 0

    /** Records whether the account must move to another SIM card (kept in the preferences). */
    @JvmStatic
    fun setReconfigureFlag(reconfigure: Boolean) {
        AppLog.debug(TAG, "setReconfigureFlag", "reconfigure=$reconfigure")
        PreferenceStore.getInstance(true).putBoolean(KEY_RECONFIGURE, reconfigure)
    }

    private fun context(): Context? = COMLibApp.getContext()

    private fun subscriptionManager(): SubscriptionManager? =
        context()?.getSystemService(SubscriptionManager::class.java)

    /** The active subscriptions; none without the phone permission. */
    private fun subscriptions(): List<SubscriptionInfo> {
        val manager = subscriptionManager() ?: return emptyList()
        return try {
            manager.activeSubscriptionInfoList ?: emptyList()
        } catch (e: SecurityException) {
            AppLog.warn(TAG, "subscriptions", "No permission to read the SIM cards")
            emptyList()
        }
    }

    private fun phoneNumber(subscription: SubscriptionInfo): String {
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                subscriptionManager()?.getPhoneNumber(subscription.subscriptionId) ?: ""
            } else {
                @Suppress("DEPRECATION")
                subscription.number ?: ""
            }
        } catch (e: SecurityException) {
            AppLog.warn(TAG, "phoneNumber", "No permission to read the phone number")
            ""
        }
    }

    private fun defaultDataSubscriptionId(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            SubscriptionManager.getDefaultDataSubscriptionId()
        } else {
            SubscriptionManager.INVALID_SUBSCRIPTION_ID
        }

    /** The slot of the subscription [subscriptionId], or -1. */
    private fun slotOfSubscription(subscriptionId: Int): Int {
        if (subscriptionId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
            return -1
        }
        return subscriptions().firstOrNull { it.subscriptionId == subscriptionId }?.simSlotIndex ?: -1
    }
}
