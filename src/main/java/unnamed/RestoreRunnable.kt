/*
 * Only kind 5 does any work; any other kind is logged as an error and nothing else runs.
 */
package unnamed

import com.ixvano.android.msg.notifications.NotificationBroadcastReceiver

/**
 * Kind 5: the notifications were restored, so the [NotificationBroadcastReceiver] handles, in
 * order, the actions it kept while waiting.
 */
class RestoreRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            5 -> {
                val receiver = target as NotificationBroadcastReceiver
                // Copying and clearing under the list's lock lets the replay below run without
                // holding that lock.
                val pending = synchronized(receiver.pendingReceives) {
                    val copy = ArrayList(receiver.pendingReceives)
                    receiver.pendingReceives.clear()
                    copy
                }
                AppLog.debug("NotificationBroadcastReceiver", "onNotificationsRestored", "pending=${pending.size}")
                for (receive in pending) {
                    // A held receive with no intent is skipped; the rest are handled in the order
                    // they were kept.
                    val intent = receive.intent ?: continue
                    receiver.onValidIntentReceived(receive.context, intent)
                }
            }
            else -> AppLog.error("RestoreRunnable", "run", "Unsupported kind=$kind for $target")
        }
    }
}
