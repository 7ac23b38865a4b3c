package unnamed

import android.telecom.Call
import android.telecom.TelecomManager

/**
 * Reads the peer's number of a call held by the telecom framework.
 */
object CallNumberHelper {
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
