package unnamed

import com.dortatra.wcl.URI

/**
 * Told when the voice call action stored for a phone number changed (see
 * com.ixvano.android.msg.calls.VoiceCallActionManager.registerUriListener).
 */
interface VoiceCallUriListener {
    /** The voice call action of [uri] changed. */
    fun onUriCapabilitiesChanged(uri: URI)
}
