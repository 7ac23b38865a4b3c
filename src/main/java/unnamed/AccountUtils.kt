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

    /** The user's own address (see [ActivityUtils.getOwnUri]); null before login. */
    @JvmStatic
    fun currentUserUri(): com.dortatra.wcl.URI? = ActivityUtils.getOwnUri()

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

    /** The longest phone number in digits, country code included (E.164). */
    private const val MAX_NUMBER_DIGITS = 15

    /**
     * [number] in national form, digits only: a number typed in international form (starting
     * with "+" or "00") loses that prefix and, when it follows, the current country code; any
     * other number only loses its formatting. For example, in Portugal "+351 912 345 678" gives
     * "912345678".
     */
    @JvmStatic
    fun toNationalFormat(number: String): String {
        val typed = number.trim()
        val international = countryCodePrefixes.any { typed.startsWith(it) }
        var digits = stripFormatting(if (typed.startsWith("00")) typed.substring(2) else typed)
        if (international) {
            val countryCode = stripFormatting(COMLibApp.comLibInstance()?.uri()?.countryCode ?: "")
            if (countryCode.isNotEmpty() && digits.startsWith(countryCode)) {
                digits = digits.substring(countryCode.length)
            }
        }
        return digits
    }

    /**
     * The longest text the phone number input may hold for [msisdn] (as typed, formatting
     * included) under [countryCode]: the digits a number may have without its country code, plus
     * the formatting characters already typed.
     */
    @JvmStatic
    fun maxMsisdnLength(msisdn: String, countryCode: String, countryCodeProvider: CountryCodeProvider): Int {
        val formatting = msisdn.length - stripFormatting(msisdn).length
        return MAX_NUMBER_DIGITS - stripFormatting(countryCode).length + formatting
    }

    /** Shows the warning [messageId] about the number typed, at the bottom of [activity]. */
    @JvmStatic
    fun showWarning(activity: Activity, @StringRes messageId: Int) {
        val content = activity.findViewById<android.view.View>(android.R.id.content) ?: return
        Snackbar.make(content, messageId, Snackbar.LENGTH_SHORT).show()
    }
}
