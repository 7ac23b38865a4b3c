package unnamed

/**
 * Which optional content the screens show, read from the configuration.
 */
object DisplayOptions {

    /** Enriched calling content is shown when the configuration enables enriched calling. */
    @JvmStatic
    fun isEnrichedCallingEnabled(): Boolean = ConfigManager.isEnrichedCallingEnabled()
}
