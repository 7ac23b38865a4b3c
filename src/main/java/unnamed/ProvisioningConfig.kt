package unnamed

/**
 * The provisioning configuration of the account, as some callers name it: the values of the
 * [ConfigManager] and whether the account has been provisioned.
 */
object ProvisioningConfig {

    @JvmField
    val instance: ProvisioningConfig = this

    /** The number at [path] in the configuration, or [defaultValue]. */
    fun getInt(path: String, defaultValue: Int): Int = ConfigManager.getInt(path, defaultValue)

    /** Whether the account has been provisioned (its configuration is available). */
    fun isProvisioned(): Boolean = ConfigManager.isConfigurationReady()
}
