package unnamed

import android.content.Context
import com.dortatra.wcl.COMLibApp

/** Clears the stored per-peer settings, when the peer settings module is reset. */
class ResetPeerSettingsTask : Runnable {
    override fun run() {
        COMLibApp.getContext()?.getSharedPreferences("peer_settings", Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
        Logger3.debug("PeerSettingsManagerImpl", "resetModule", "Peer settings cleared")
    }
}
