package com.ixvano.android.msg.notifications

import unnamed.ChatNotification
import unnamed.AppLog
import java.util.concurrent.ConcurrentHashMap

/** Keeps the latest group chat notification built for each notification id. */
object NotificationTracker {
    private val latest = ConcurrentHashMap<Int, ChatNotification>()

    @JvmStatic
    fun track(notification: ChatNotification) {
        latest[notification.id] = notification
        AppLog.debug("NotificationTracker", "track", "id=${notification.id} sender=${notification.sender}")
    }
}
