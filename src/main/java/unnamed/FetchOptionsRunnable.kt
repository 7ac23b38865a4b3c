package unnamed

/**
 * Asks for the capabilities of the number typed in the dialer (and keeps asking while it is
 * typed, see [CallsDialerFragment.processOptions]). [kind] 0 is the dialer.
 */
class FetchOptionsRunnable(private val fragment: CallsDialerFragment, private val kind: Int) : Runnable {

    override fun run() {
        fragment.runOnUi(Runnable {
            val number = fragment.refreshCallsStateNumber()
            if (number.isNotEmpty()) {
                fragment.processOptions(number)
            }
        })
    }
}
