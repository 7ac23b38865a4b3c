package unnamed

/**
 * Shows the result of a call started from the dialer: once the call is placed (result 0) the
 * number is cleared and the dialer closes; otherwise the dialer stays as it is, refreshed.
 */
class CallStartResultRunnable(private val fragment: CallsDialerFragment, private val result: Int) : Runnable {

    override fun run() {
        if (result == 0) {
            fragment.clearNumber(true)
            fragment.finishDialer()
        } else {
            fragment.refreshUiState()
        }
    }
}
