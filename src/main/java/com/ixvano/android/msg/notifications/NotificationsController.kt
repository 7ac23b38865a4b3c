package com.ixvano.android.msg.notifications

/**
 * The app's notification front under the name the shared map and sketch notifications use
 * (same as [NotificationController]): [getInstance] is the [NotificationHelper] that posts and
 * dismisses the app's notifications.
 */
object NotificationsController {

    @JvmStatic
    fun getInstance(): NotificationHelper = NotificationHelper.getInstance()
}
