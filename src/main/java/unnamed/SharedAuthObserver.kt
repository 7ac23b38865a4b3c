package unnamed

import com.dortatra.wcl.Configuration

/**
 * Follows the authorization of the shared sketch and shared map services in the configuration:
 * once the control manager is up it registers ([registered]) with the configuration, and tells
 * its [listener] when the configuration changes.
 */
class SharedAuthObserver(private val listener: Runnable?) : ConfigRegistryCallbacks {

    /** Whether it follows the configuration already. */
    @JvmField
    var registered = false

    override fun onConfigurationUpdated(configuration: Configuration, local: Boolean) {
        listener?.run()
    }

}
