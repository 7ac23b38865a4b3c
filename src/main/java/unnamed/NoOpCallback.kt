/*
 * Backup and restore requests do nothing, and listing backups always reports NOT_SUPPORTED.
 */
package unnamed

class NoOpCallback : BackupHandler {
    override fun requestBackup() {}
    override fun requestRestore() {}
    override fun getBackupList(cb: BackupCallbackAdapter) {
        cb.onError(BackupErrorCodes.NOT_SUPPORTED)
    }
}
