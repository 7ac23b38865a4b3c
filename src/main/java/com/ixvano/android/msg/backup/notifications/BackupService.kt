package com.ixvano.android.msg.backup.notifications

import com.witsoftware.libs.notifications.NotificationForegroundService

/**
 * The foreground service that keeps the backup notification shown while a backup or restore runs
 * (started and ended like any [NotificationForegroundService]).
 */
class BackupService : NotificationForegroundService()
