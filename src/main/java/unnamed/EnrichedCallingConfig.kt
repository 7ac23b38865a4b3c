package unnamed

/** Whether enriched calling (call composer, shared map and sketch) is enabled, as [ConfigManager] says. */
object EnrichedCallingConfig {
    @JvmStatic
    fun isEnabled(): Boolean = ConfigManager.isEnrichedCallingEnabled()
}
