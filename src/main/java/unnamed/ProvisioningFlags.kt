package unnamed

/**
 * Flags of the provisioning flow that the screens share: whether the app keeps running when the
 * user leaves a provisioning error, whether the user accepted to go on over mobile data, and
 * whether the phone number given was refused.
 */
object ProvisioningFlags {

    /** The user accepted, on the service authentication dialog, to go on over mobile data. */
    @JvmField
    @Volatile
    var wifiWarningAccepted = false

    /**
     * The phone number given was refused: COMLib asked for a number again after one was given.
     * Cleared when the account registers.
     */
    @JvmField
    @Volatile
    var verificationFailed = false

    /**
     * Whether the app keeps running (without the service) when the user leaves a provisioning
     * error instead of retrying: so when provisioning may be skipped, otherwise the app exits.
     */
    @JvmStatic
    fun shouldKeepRunning(): Boolean = AccountUtils.shouldShowSkipButton()
}
