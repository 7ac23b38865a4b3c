package unnamed

/** Work of the citizen verification strand: 1 releases the card SDK. */
class CitizenVerificationRunnable(@JvmField val action: Int) : Runnable {

    override fun run() {
        if (action == 1) {
            CitizenVerificationManager.releaseSdk()
        }
    }
}
