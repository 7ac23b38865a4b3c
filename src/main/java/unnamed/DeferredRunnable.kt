package unnamed

import androidx.core.util.Pair
import com.ixvano.android.msg.notifications.NotificationHelper

/**
 * Kind 3: the restore of the notifications of an earlier run ends for the
 * [NotificationsRestoreHandler]: the notifications its validator took meanwhile go back to the
 * notifications library to be posted again, and the receivers waiting for the restore are told.
 */
class DeferredRunnable(@JvmField val target: Any, @JvmField val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> {
                val handler = target as NotificationsRestoreHandler
                val callback = handler.restoredCallback ?: return
                val restored = ArrayList<Any>()
                synchronized(handler.validatorCallback) {
                    handler.pendingNotifications?.forEach { pending ->
                        restored.add(if (pending is Pair<*, *>) pending else Pair(pending, null))
                    }
                    handler.pendingNotifications = null
                    handler.pendingLatch = null
                }
                AppLog.debug("NotificationsRestoreHandler", "restore",
                    "toRestore=${handler.notificationsToRestore?.size}, restored=${restored.size}")
                handler.notificationsToRestore = null
                handler.restoredCallback = null
                handler.restoring = false
                handler.handled = true
                callback.onNotificationsRestored(restored)
                NotificationHelper.restoreHandler.finish()
            }
            else -> AppLog.error("DeferredRunnable", "run", "Unsupported kind=$kind for $target")
        }
    }
}
