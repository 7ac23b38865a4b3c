package unnamed

/** Told how the preparation of a backup share goes. */
interface BackupShareListener {
    /** The operation started ([started]), or waits for the user's answer through [callback]. */
    fun onStarted(started: Boolean, callback: OperationCallback)

    /** The operation finished, with [success], making the files [resourceObjects]. */
    fun onOperationFinished(resourceObjects: List<*>, success: Boolean)

    /** A confirmation is asked of the user, answered through [callback]. */
    fun onCallbackDone(callback: ConfirmationDialogCallback)
}
