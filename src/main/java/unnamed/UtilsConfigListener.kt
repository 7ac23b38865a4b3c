package unnamed

import com.dortatra.wcl.UtilsConfiguration
import com.dortatra.wcl.api.SIMManagerAPI

/**
 * Told by the SIM manager each time the utility configuration changes (a new SIM was introduced or
 * the account moved onto another slot); records the change in the log.
 */
class UtilsConfigListener : SIMManagerAPI.UtilsConfigChangedEventCallback {
    override fun onUtilsConfigChanged(configuration: UtilsConfiguration) {
        AppLog.info("UtilsConfigListener", "onUtilsConfigChanged", "Utils configuration changed: $configuration")
    }
}
