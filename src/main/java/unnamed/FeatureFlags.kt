package unnamed

import com.dortatra.wcl.COMLibApp
import com.ixvano.android.msg.R
import com.ixvano.android.msg.utils.ConfigUtils

/**
 * Switches of the app's features: some come from the account's configuration ([ConfigManager]),
 * some from the device, some from the app's own settings (boolean resources).
 */
object FeatureFlags {

    /**
     * Whether the service authentication dialog lets the user postpone it ("not now" with a
     * "don't show again" check box) instead of only exiting; the app's
     * `provisioning_dont_show_again_enabled` setting.
     */
    @JvmStatic
    fun isDontShowAgainEnabled(): Boolean {
        val context = COMLibApp.getContext() ?: return false
        return context.resources.getBoolean(R.bool.provisioning_dont_show_again_enabled)
    }

    /** Whether chat is enabled by the configuration. */
    @JvmStatic
    fun isChatEnabled(): Boolean = ConfigManager.isChatEnabled()

    /** Whether file transfer is enabled by the configuration. */
    @JvmStatic
    fun isFileTransferEnabled(): Boolean = ConfigManager.isFileTransferEnabled()

    /** Whether the device is a tablet. */
    @JvmStatic
    fun isTablet(): Boolean = ConfigUtils.isTablet()
}
