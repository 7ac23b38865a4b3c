package unnamed

import com.dortatra.wcl.URI

/** A group chat notification of the chat [uri] waiting for its display delay; [task] posts it. */
class PendingNotification(
    @JvmField val notification: ChatNotification,
    @JvmField val uri: URI,
    @JvmField val task: Runnable,
)
