package unnamed

/** The backup manager under the name some screens call it by: [com.ixvano.android.msg.backup.BackupManager]. */
typealias BackupManager = com.ixvano.android.msg.backup.BackupManager
