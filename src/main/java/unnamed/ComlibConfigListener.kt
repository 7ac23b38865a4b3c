package unnamed

import com.dortatra.wcl.Configuration

/**
 * A [ConfigManager] listener told through [onComlibConfigurationChanged] each time the messaging
 * engine's configuration changes.
 */
interface ComlibConfigListener : ConfigRegistryCallbacks {

    fun onComlibConfigurationChanged(configuration: Configuration, changed: Boolean)

    override fun onConfigurationChanged(configuration: Configuration, changed: Boolean) =
        onComlibConfigurationChanged(configuration, changed)
}
