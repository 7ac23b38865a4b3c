package unnamed

/** Writes a downloaded server backup to its local file, under the name the backup download uses. */
typealias BackupDownloadResponseHandler = ServerBackupDownloadCallback
