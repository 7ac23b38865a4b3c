package unnamed

/**
 * The per-peer settings, as [com.ixvano.android.msg.peers.PeerSettingsManager.getInstance] hands
 * them out; the implementation is [PeerSettingsManagerImpl], which callers cast to.
 */
interface PeerSettingsModule
