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

    /**
     * Whether the app's SMS side is on: the app is the device's SMS app, so SMS-related settings
     * apply even without RCS.
     */
    @JvmStatic
    fun isFeatureEnabled(): Boolean {
        val context = COMLibApp.getContext() ?: return false
        return context.packageName == android.provider.Telephony.Sms.getDefaultSmsPackage(context)
    }

    /** Whether the primary (SMS) messaging path is on; see [isFeatureEnabled]. */
    @JvmStatic
    fun isPrimaryEnabled(): Boolean = isFeatureEnabled()

    /** Whether the secondary messaging path is on: SMS ([isFeatureEnabled]) or RCS. */
    @JvmStatic
    fun isSecondaryEnabled(): Boolean = isFeatureEnabled() || ConfigManager.isRcsEnabled()

    /** Whether the account's configuration offers a network address book as contacts source. */
    @JvmStatic
    fun isNabSupported(): Boolean = ContactUtils2.getConfiguredNabMode() != NabMode.ANDROID
}
