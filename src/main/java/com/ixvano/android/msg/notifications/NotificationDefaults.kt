package com.ixvano.android.msg.notifications

import unnamed.ChatNotificationBuilder
import unnamed.NotificationUtils

/** Applies the user's default alerting (the vibration setting) to a chat notification. */
object NotificationDefaults {
    @JvmStatic
    fun apply(notification: ChatNotificationBuilder) {
        notification.vibrate = NotificationUtils.getVibrateMode()
    }
}
