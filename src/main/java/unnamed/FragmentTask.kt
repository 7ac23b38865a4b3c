package unnamed

/** Work posted for a scanning screen; kind 7: the scan timed out, so scanning stops. */
class FragmentTask(private val fragment: ScanQRCodeFragment, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 7 && ActivityStateChecker.isAlive(fragment)) {
            fragment.onScanAborted()
        }
    }
}
