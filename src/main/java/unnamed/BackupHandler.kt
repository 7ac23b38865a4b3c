package unnamed

/** A place backups are kept (the backup server): it takes backups, restores and lists them. */
interface BackupHandler {
    /** Backs up to this place. */
    fun requestBackup()

    /** Restores from this place. */
    fun requestRestore()

    /** Lists the backups kept here; [callback] gets them. */
    fun getBackupList(callback: BackupCallbackAdapter)
}
