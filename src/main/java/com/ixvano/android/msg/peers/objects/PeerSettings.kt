package com.ixvano.android.msg.peers.objects

/** A row of the PEER_SETTINGS table; [id] is 0 until the row is stored. */
class PeerSettings {
    @JvmField
    var id: Long = 0
}
