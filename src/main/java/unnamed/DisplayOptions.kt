package unnamed

/**
 * Which optional content the screens show, read from the configuration.
 */
object DisplayOptions {

    /**
     * Whether the screens show announcement bars: while the account's configuration is loaded
     * (the service is set up) or the app runs as the SMS app.
     */
    @JvmStatic
    fun isDisplayEnabled(): Boolean = ConfigManager.isConfigurationReady() || FeatureFlags.isFeatureEnabled()

    /** Enriched calling content is shown when the configuration enables enriched calling. */
    @JvmStatic
    fun isEnrichedCallingEnabled(): Boolean = ConfigManager.isEnrichedCallingEnabled()
}
