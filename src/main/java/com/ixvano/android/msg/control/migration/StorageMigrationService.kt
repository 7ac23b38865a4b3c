package com.ixvano.android.msg.control.migration

import com.witsoftware.libs.notifications.NotificationForegroundService

/**
 * The foreground service that keeps the storage migration notification shown while the app's
 * files are moved (started and ended like any [NotificationForegroundService]).
 */
class StorageMigrationService : NotificationForegroundService()
