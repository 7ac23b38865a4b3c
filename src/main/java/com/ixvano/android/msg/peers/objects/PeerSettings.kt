package com.ixvano.android.msg.peers.objects

/**
 * A row of the PEER_SETTINGS table: the settings of the conversation with [peer], by setting key
 * ([values], guarded by the object's lock); [id] is 0 until the row is stored.
 */
class PeerSettings(@JvmField val peer: String) {
    @JvmField
    var id: Long = 0

    @JvmField
    val values: MutableMap<String, String> = HashMap()
}
