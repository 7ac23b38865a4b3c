package com.ixvano.android.msg.notifications

/**
 * The app's notification front, under the name some callers use: [getInstance] is the
 * [NotificationHelper] that posts and dismisses the app's notifications.
 */
object NotificationCenter {

    @JvmStatic
    fun getInstance(): NotificationHelper = NotificationHelper.getInstance()
}
