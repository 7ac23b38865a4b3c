package unnamed

/**
 * Listener of provisioning: of the provisioning state kept by [ProvisioningManagerImpl] (see
 * [ProvisioningState] for the values), registered there, and of the user input events of
 * [ProvisioningUserInput] ([DialogFlag]), registered there. Every method has an empty default, so
 * a listener overrides only what it needs.
 *
 * The user input event has three names: [onDialogFlag] is the one called, and it hands the
 * event on to [onProvisioningEvent] and [onVerificationResult], the names the screens override.
 */
interface ProvisioningListener {

    /** The provisioning state changed to [state]; called on the thread of the change. */
    fun onProvisioningStateChanged(@ProvisioningState state: Int) {}

    /** A user input event; goes on to [onProvisioningEvent] and [onVerificationResult]. */
    fun onDialogFlag(flag: DialogFlag) {
        onProvisioningEvent(flag)
        onVerificationResult(flag)
    }

    /** A user input event, under the name the provisioning screen uses. */
    fun onProvisioningEvent(flag: DialogFlag) {}

    /** A user input event, under the name the primary identity screen uses. */
    fun onVerificationResult(flag: DialogFlag) {}
}
