package unnamed

/** Posted to the UI thread when a scanned code could not be used ([error]): the screen tells the user the code is invalid. */
class ChatbotDialogTask(private val fragment: ScanQRCodeFragment, private val error: Int) : Runnable {
    override fun run() {
        if (!ActivityStateChecker.isAlive(fragment)) {
            return
        }
        AppLog.debug(fragment.logTag, "onScanFailed", "error=$error")
        fragment.showInvalidCodeDialog()
    }
}
