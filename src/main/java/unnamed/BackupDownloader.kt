package unnamed

/** The backup server's handler under the name the backup download is started with. */
typealias BackupDownloader = BackupServerManager
