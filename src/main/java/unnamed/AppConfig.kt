package unnamed

/** The provisioned configuration under the name some screens read it by: [ConfigManager]. */
object AppConfig {

    /** The configuration. */
    @JvmField
    val instance: ConfigManager = ConfigManager
}
