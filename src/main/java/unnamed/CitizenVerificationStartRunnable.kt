package unnamed

import android.app.Activity

/** Initialises the card SDK for an [operation] ([action] 1), on the verification strand. */
class CitizenVerificationStartRunnable(
    @JvmField val operation: CitizenVerificationOperation,
    @JvmField val activity: Activity?,
    @JvmField val action: Int,
    @JvmField val params: CitizenVerificationParams,
) : Runnable {

    override fun run() {
        if (action == 1) {
            CitizenVerificationManager.initSdk(operation, activity, params)
        }
    }
}
