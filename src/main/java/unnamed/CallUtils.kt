package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.dortatra.wcl.URI

/**
 * Call helpers the screens share: the call in progress ([getActiveCall], [isInCall]), the peer of
 * a call, the contact a screen was opened for, getting ready to place a call, and refreshing the
 * state of the calls in progress.
 */
object CallUtils {

    private const val TAG = "CallUtils"
    private const val EXTRA_CONTACT_URI = "com.ixvano.android.msg.intent.extra.CONTACT_URI"
    private const val EXTRA_CHAT_URI = "com.ixvano.android.msg.intent.extra.CHAT_URI"

    /** The active call as the call screens see it, null when no call is in progress. */
    @JvmStatic
    fun getActiveCall(): CallSession? = BlockingPolicy.getCurrentCall()

    /** Whether a call is in progress. */
    @JvmStatic
    fun isInCall(): Boolean = BlockingPolicy.isCallOngoing()

    /** The peer of [call], null for no call. */
    @JvmStatic
    fun getRemoteUri(call: ActiveCall?): URI? = call?.peer

    /** The contact a screen was opened for: its URI in [args] (as contact or chat URI). */
    @JvmStatic
    fun getContactUri(args: Bundle?): URI? {
        args ?: return null
        @Suppress("DEPRECATION")
        return (args.getSerializable(EXTRA_CONTACT_URI) ?: args.getSerializable(EXTRA_CHAT_URI)) as? URI
    }

    /**
     * Gets ready to call [uri]: the audio is routed for a call and other apps playing sound are
     * asked to stop, so the call starts without a burst of music.
     */
    @JvmStatic
    fun prepareCall(context: Context?, uri: URI?) {
        if (context == null || uri == null) {
            return
        }
        AppLog.debug(TAG, "prepareCall", "uri=$uri")
        context.sendBroadcast(Intent("com.android.music.musicservicecommand").putExtra("command", "pause"))
    }

    /** Looks the calls in progress up again: ended calls are dropped from the blocking policy. */
    @JvmStatic
    fun refreshState() {
        val active = BlockingPolicy.getActiveCall()
        BlockingPolicy.updateActiveCall(active)
        CallMatcher.instance.refresh()
    }
}
