package unnamed

/**
 * Marks an Int that holds a provisioning state of [ProvisioningManagerImpl] (the same values as
 * [ProvisioningStateDef]):
 * - -1, -2, -3, -4: the messaging engine is not initialised, initialising, being reconfigured
 *   or stopped;
 * - 0: the engine runs and provisioning or registration is under way, nothing is asked of the
 *   user;
 * - 1: the account is registered;
 * - 2: the phone number is asked for; 3: the primary identity (number and service provider);
 *   4: the one-time code sent by SMS; 6: terms and conditions wait for the user;
 * - 7: provisioning ended without an account (a request was declined or failed);
 * - 15: the service is not initialised; 17: the service needs authentication over another
 *   network; 18: the service is disabled for good; 19: the service is not available while
 *   roaming; 20: the service is disabled for now; 21: the app is not allowed; 22: the server is
 *   unavailable; 23: the one-time code configuration is wrong; 24: a provisioning message (terms
 *   shown as a dialog) waits for the user; 26: the user is asked to move to another app.
 *
 * 5 is not a state.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.LOCAL_VARIABLE,
)
annotation class ProvisioningState
