package unnamed

import android.content.Context
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import com.dortatra.wcl.COMLibApp

/**
 * Network and call-audio checks: whether a mobile network is there to fall back on, and the
 * speaker of a call.
 */
object NetworkUtils {
    private const val TAG = "NetworkUtils"

    /**
     * True when mobile data can be used: a mobile data network is connected, or the SIM is
     * registered on a mobile network.
     */
    @JvmStatic
    fun isMobileNetworkAvailable(): Boolean {
        val context = COMLibApp.getContext() ?: return false
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        try {
            if (connectivity != null) {
                for (network in connectivity.allNetworks) {
                    val capabilities = connectivity.getNetworkCapabilities(network) ?: continue
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        return true
                    }
                }
            }
        } catch (e: SecurityException) {
            AppLog.warn(TAG, "isMobileNetworkAvailable", "No access to the network state: $e")
        }
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager? ?: return false
        return telephony.simState == TelephonyManager.SIM_STATE_READY &&
            !telephony.networkOperator.isNullOrEmpty()
    }

    /** True while the speaker carries the audio of call [callId]. */
    @JvmStatic
    fun isSpeakerOn(callId: Int): Boolean = forCall(callId).isSpeakerEnabled()

    /** The speaker control of call [callId] (0: no call). */
    @JvmStatic
    fun forCall(callId: Int): CallSpeaker = CallSpeaker(callId)

    /** The speaker control of the call with the key [callId] (a call id as text, or a number). */
    @JvmStatic
    fun forCall(callId: java.io.Serializable?): CallSpeaker =
        CallSpeaker(if (callId is Int) callId else callId?.toString()?.toIntOrNull() ?: callId.hashCode())

    /** True while the speaker carries the audio of the call with the key [callId]. */
    @JvmStatic
    fun isSpeakerOn(callId: String): Boolean = forCall(callId).isSpeakerEnabled()

    /** The speaker of one call. The device has one audio route, shared by all calls. */
    class CallSpeaker internal constructor(@JvmField val callId: Int) {

        /** Told the speaker state once it has been applied. */
        interface Callback {
            fun onSpeakerStateChanged(enabled: Boolean)
        }

        fun isSpeakerEnabled(): Boolean = audioManager()?.isSpeakerphoneOn ?: false

        /** Turns the speaker on or off and tells [callback] the state that applies afterwards. */
        fun setSpeakerEnabled(enabled: Boolean, callback: Callback?) {
            val audio = audioManager()
            if (audio != null) {
                @Suppress("DEPRECATION")
                audio.isSpeakerphoneOn = enabled
            }
            AppLog.debug(TAG, "setSpeakerEnabled", "callId=$callId, enabled=$enabled")
            callback?.onSpeakerStateChanged(isSpeakerEnabled())
        }

        private fun audioManager(): AudioManager? =
            COMLibApp.getContext()?.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
    }
}
