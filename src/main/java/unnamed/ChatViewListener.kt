package unnamed

import com.dortatra.wcl.URI

/**
 * Listener of the per-peer settings of chats ([DefaultSettingsManager.peerSettingsListeners]):
 * told when they are loaded or change, and asked to refresh its data.
 */
interface ChatViewListener {
    /** The data shown is to be refreshed (called on a worker thread). */
    fun refreshData()

    /** The settings of the peers [uris] were updated; [changed] when a value really changed. */
    fun onPeersUpdated(uris: Set<URI>, changed: Boolean)

    /** The peer settings were loaded. */
    fun onPeersLoaded()

    /** The settings of [peers] changed (called on a worker thread). */
    fun onPeersChanged(peers: List<URI>)
}
