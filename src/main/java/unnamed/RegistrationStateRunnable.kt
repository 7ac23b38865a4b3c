package unnamed

/**
 * Runs one deferred action on [target]: 7 registers [ChatbotsConverter]'s listeners once control
 * has started (and stops listening to control); 8 asks a new QR code for the user's QR code screen
 * whose code expired, now that the account is registered again; 9 closes the provisioning screen.
 */
class RegistrationStateRunnable(@JvmField val target: Any, @JvmField val action: Int) : Runnable {

    override fun run() {
        when (action) {
            7 -> {
                val converter = target as ChatbotsConverter
                (com.ixvano.android.msg.control.ControlManager.getInstance() as ControlManagerImpl).removeListener(converter)
                converter.registerListeners()
            }
            8 -> {
                val fragment = target as MyQRCodeFragment
                if (ActivityStateChecker.isViewAvailable(fragment)) {
                    fragment.requestQrCodeRefresh(true)
                }
            }
            9 -> {
                // The provisioning screen is not needed in the current state: it closes.
                val activity = target as android.app.Activity
                if (ActivityStateChecker.isActivityValid(activity)) {
                    activity.finish()
                }
            }
            else -> AppLog.error("RegistrationStateRunnable", "run", "Unsupported action=$action for $target")
        }
    }
}
