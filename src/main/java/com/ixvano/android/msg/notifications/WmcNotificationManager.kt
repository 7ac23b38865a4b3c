package com.ixvano.android.msg.notifications

/** The app's notification manager, under the name part of the app uses. */
typealias WmcNotificationManager = NotificationHelper
