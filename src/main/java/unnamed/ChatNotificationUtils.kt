package unnamed

import android.content.Context
import android.provider.Telephony
import android.telephony.SubscriptionManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.URI

/** Helpers of the quick replies sent from chat notifications. */
object ChatNotificationUtils {

    /** The technology types a reply can go by ([TechPreference]). */
    @JvmField
    val techTypeValues = intArrayOf(TechPreference.TYPE_NONE, TechPreference.TYPE_XMS, TechPreference.TYPE_RCS)

    /**
     * What a reply to [uri] by the technology resolved for it ([techType]) does: 1 keeps that
     * technology, except while the RCS service is lost (RCS on, not registered, so the reply falls
     * back to SMS): then the user's "setting_switch_sms_service_lost_option" decides (0 stays on
     * RCS, 1 switches to SMS, 2 asks).
     */
    @JvmStatic
    fun resolveOption(uri: URI, techType: Int): Int {
        if (!ConfigManager.isRcsEnabled() || ConfigManager.isRegistered()) {
            return 1
        }
        return SmsServiceLostOptionDataSource().getValue() as? Int ?: 0
    }

    /** Whether a reply by SMS ([sms]) cannot be sent because the app is not the default SMS app. */
    @JvmStatic
    fun isNotDefaultSmsApp(context: Context, sms: Boolean): Boolean =
        sms && context.packageName != Telephony.Sms.getDefaultSmsPackage(context)

    /** The SIM subscription SMS are sent with. */
    @JvmStatic
    fun getSimSubscription(): Int = SubscriptionManager.getDefaultSmsSubscriptionId()

    /** Sends [text] to [uri] (by SMS when [sms], from [subscriptionId] / [simSlotId]) and tells [callback]. */
    @JvmStatic
    fun sendMessage(uri: URI, text: String?, sms: Boolean, subscriptionId: Int, simSlotId: Int, callback: QuickReplySendCallback) {
        AppLog.debug("ChatNotificationUtils", "sendMessage", "uri=$uri sms=$sms subscription=$subscriptionId slot=$simSlotId")
        // The COMLib technologies: 1 RCS chat, 2 SMS.
        val message = if (text.isNullOrEmpty()) null else COMLibApp.comLibInstance()?.apis()?.conversation()
            ?.sendMessage(uri, text, MediaType("text/plain"), if (sms) 2 else 1)
        callback.onSendResult(message != null)
    }
}
