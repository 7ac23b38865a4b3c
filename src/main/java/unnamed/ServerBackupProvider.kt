package unnamed

/** Another name of [BackupServerManager], which sends backups to the backup server. */
typealias ServerBackupProvider = BackupServerManager
