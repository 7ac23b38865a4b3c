/*
 * Forwards the end of a backup share to its owning manager as a finished event, after logging the
 * outcome; start and dialog callbacks do nothing.
 */
package unnamed

class BackupShareCallback(val owner: BackupShareManager) : BackupShareListener {

    override fun onStarted(started: Boolean, callback: OperationCallback) {}

    override fun onOperationFinished(resourceObjects: List<*>, success: Boolean) {
        AppLog.info(owner.tag, "handleBackupShare.onOperationFinish", "success=$success filePaths=$resourceObjects")
        owner.notifyFinished(BackupShareFinished(owner, success, resourceObjects))
    }

    override fun onCallbackDone(callback: ConfirmationDialogCallback) {}
}
