package com.ixvano.android.msg.notifications

import android.os.Handler
import android.os.Looper
import com.dortatra.wcl.URI
import unnamed.ChatNotification
import unnamed.ChatNotificationActions
import unnamed.AppLog
import unnamed.PendingNotification

/**
 * Posts group chat notifications after their display delay ([ChatNotification.getDisplayDelay]).
 * A newer notification of the same chat replaces the one still waiting; a forced update is posted
 * at once.
 */
object NotificationPublisher {
    private const val TAG = "NotificationPublisher"

    private val handler = Handler(Looper.getMainLooper())

    /** The notifications waiting for their delay to pass. */
    @JvmField
    val pending = ArrayList<PendingNotification>()

    @JvmStatic
    fun publish(notification: ChatNotification, uri: URI, forceUpdate: Boolean) {
        synchronized(pending) {
            val iterator = pending.iterator()
            while (iterator.hasNext()) {
                val waiting = iterator.next()
                if (waiting.uri == uri) {
                    handler.removeCallbacks(waiting.task)
                    iterator.remove()
                }
            }
        }
        val delay = if (forceUpdate) 0L else notification.displayDelay
        AppLog.debug(TAG, "publish", "id=${notification.id} uri=$uri delay=$delay forceUpdate=$forceUpdate")
        if (delay <= 0L) {
            post(notification)
            return
        }
        lateinit var entry: PendingNotification
        val task = Runnable {
            synchronized(pending) { pending.remove(entry) }
            post(notification)
        }
        entry = PendingNotification(notification, uri, task)
        synchronized(pending) { pending.add(entry) }
        handler.postDelayed(task, delay)
    }

    private fun post(notification: ChatNotification) {
        NotificationHelper.getInstance().createNotification(notification, ChatNotificationActions(notification))
    }
}
