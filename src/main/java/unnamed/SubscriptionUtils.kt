package unnamed

import android.content.Context
import android.telephony.SubscriptionManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.EventSubscription

/**
 * Helpers for subscriptions: ending COMLib event subscriptions (null ones are skipped), and
 * reading a SIM subscription again.
 */
object SubscriptionUtils {
    private const val TAG = "SubscriptionUtils"

    @JvmStatic
    fun unsubscribe(vararg subscriptions: EventSubscription?) {
        for (subscription in subscriptions) {
            subscription?.unsubscribe()
        }
    }

    @JvmStatic
    fun unsubscribeAll(vararg subscriptions: EventSubscription?) = unsubscribe(*subscriptions)

    @JvmStatic
    fun release(vararg subscriptions: EventSubscription?) = unsubscribe(*subscriptions)

    /**
     * Reads the SIM subscription [subscriptionId] again from the telephony service and logs what
     * it now holds (nothing when the app may not read the phone state).
     */
    @JvmStatic
    fun refresh(subscriptionId: Int) {
        val context = COMLibApp.getContext() ?: return
        val manager = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager?
            ?: return
        try {
            val info = manager.getActiveSubscriptionInfo(subscriptionId)
            AppLog.debug(TAG, "refresh", "subscriptionId=$subscriptionId, active=${info != null}, " +
                "carrier=${info?.carrierName}")
        } catch (e: SecurityException) {
            AppLog.warn(TAG, "refresh", "No access to subscription $subscriptionId: $e")
        }
    }
}

/** Another name of [SubscriptionUtils]. */
typealias EventSubscriptionProvider = SubscriptionUtils
