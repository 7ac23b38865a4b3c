package unnamed

/** How the wait for the provisioning SMS with the one-time code ended. */
enum class SmsOtpResult {
    /** The SMS arrived; the user is asked to share it (consent intent). */
    SUCCESS,

    /** The SMS could not be read. */
    FAILED,

    /** No SMS arrived in time. */
    TIMEOUT
}
