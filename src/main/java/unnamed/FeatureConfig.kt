package unnamed

/**
 * Switches of features that change what the app shows.
 */
object FeatureConfig {

    /**
     * Whether history lists also show the enriched calling entries (call composer, shared map and
     * sketch), which is the case when enriched calling is on.
     */
    @JvmStatic
    fun isExtendedHistoryEnabled(): Boolean = EnrichedCallingConfig.isEnabled()
}
