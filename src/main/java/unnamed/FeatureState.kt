package unnamed

/**
 * Whether the app's features can be used right now ([enabled]): switched on by the account's
 * configuration and registered with the service. [current] reads it at the moment it is asked.
 */
class FeatureState(@JvmField val enabled: Boolean) {

    companion object {
        /** The state now. */
        @JvmStatic
        val current: FeatureState
            get() = FeatureState(ConfigManager.isFeatureEnabled() && ConfigManager.isRegistered())
    }
}
