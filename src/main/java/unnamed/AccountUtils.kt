package unnamed

import android.app.Activity
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.ixvano.android.msg.R
import com.dortatra.wcl.COMLibApp

/**
 * Facts about the user's account and the phone number the user types: whether the account is
 * provisioned and logged in, whether the user may skip provisioning ("not now", which leaves the
 * app running without the service; the app's `provisioning_not_now_allowed` setting), and the
 * number's formatting.
 */
object AccountUtils {

    /** The prefixes a number in international format starts with; the first one is shown. */
    @JvmField
    val countryCodePrefixes: List<String> = listOf("+", "00")

    /** The account is provisioned and not logged out. */
    @JvmStatic
    val isLoggedIn: Boolean
        get() = ControlManagerImpl.instance.isLoggedIn()

    /** The account has been provisioned: its configuration is available. */
    @JvmStatic
    fun isProvisioned(): Boolean = ConfigManager.isConfigurationReady()

    /** Whether the user may skip giving the phone number ("not now"). */
    @JvmStatic
    fun isNotNowAllowed(): Boolean {
        val context = COMLibApp.getContext() ?: return false
        return context.resources.getBoolean(R.bool.provisioning_not_now_allowed)
    }

    /** Whether skipping the phone number is counted (and limited); so when it is allowed. */
    @JvmStatic
    fun isMsisdnSkipApplicable(): Boolean = isNotNowAllowed()

    /** Whether the provisioning error dialogs offer to go on without the service. */
    @JvmStatic
    fun shouldShowSkipButton(): Boolean = isNotNowAllowed()

    /** Whether the app can be used now: the account is provisioned or provisioning may be skipped. */
    @JvmStatic
    fun canEnterTheApp(): Boolean = isProvisioned() || isNotNowAllowed()

    /** [number] with everything but its digits dropped; for example "+351 912-345" gives "351912345". */
    @JvmStatic
    fun stripFormatting(number: String): String = number.filter { it in '0'..'9' }

    /** Shows the warning [messageId] about the number typed, at the bottom of [activity]. */
    @JvmStatic
    fun showWarning(activity: Activity, @StringRes messageId: Int) {
        val content = activity.findViewById<android.view.View>(android.R.id.content) ?: return
        Snackbar.make(content, messageId, Snackbar.LENGTH_SHORT).show()
    }
}
