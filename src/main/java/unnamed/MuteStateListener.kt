package unnamed

import com.dortatra.wcl.URI

/**
 * Listener of chat mute changes, registered on the mute manager ([MuteManagerImpl.addListener]).
 * Called on the thread that changed the mute.
 */
interface MuteStateListener {
    /** The chat with [uri] was muted ([muted] true) or unmuted. */
    fun onMuteStateChanged(uri: URI, muted: Boolean)
}
