package unnamed

/** Another name of [BackupDownloadCallback], under which the backup upload callbacks are taken. */
typealias BackupTaskCallback = BackupDownloadCallback
