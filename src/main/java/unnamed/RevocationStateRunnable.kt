package unnamed

import com.dortatra.wcl.URI

/** Tells the handler's listener that entry [itemId] of broadcast [chatUri] was (or was not) revoked for [participant]. */
class RevocationStateRunnable(
        @JvmField val handler: BroadcastChatRevokeHandler, @JvmField val chatUri: URI, @JvmField val itemId: Int,
        @JvmField val participant: URI, @JvmField val revoked: Boolean) : Runnable {
    override fun run() {
        handler.listener?.onRevokeStatusChanged(chatUri, if (revoked) 1 else 0)
    }
}
