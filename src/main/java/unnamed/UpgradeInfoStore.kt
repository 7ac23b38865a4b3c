package unnamed

/** Where the mandatory upgrade that the service asked for is kept ([ProvisioningUserInput.upgradeInfo]). */
object UpgradeInfoStore {

    /** The mandatory upgrade the service asked for and not yet installed, or null. */
    @JvmStatic
    fun getPendingInfo(): AppUpgradeInfo? = ProvisioningUserInput.upgradeInfo
}
