package unnamed

import com.ixvano.android.msg.db.WmcDatabase

/** Deletes the stored per-peer settings (the PEER_SETTINGS rows), when the peer settings module is reset. */
class ResetPeerSettingsTask : Runnable {
    override fun run() {
        WmcDatabase.getInstance().peerSettingsDao().deleteAll()
        AppLog.debug("PeerSettingsManagerImpl", "resetModule", "Peer settings cleared")
    }
}
