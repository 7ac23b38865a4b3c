package unnamed

import android.app.Activity
import androidx.annotation.StringRes

/**
 * The phone number typed on the login screen: its normal form (digits only), the warnings about
 * it and the longest text its input may hold. The same rules as [AccountUtils].
 */
object PhoneNumberFormatter {

    /** The longest phone number in digits, international prefix included (E.164). */
    private const val MAX_NUMBER_DIGITS = 15

    /** [number] with its formatting dropped, digits only. */
    @JvmStatic
    fun normalize(number: String): String = AccountUtils.stripFormatting(number)

    /** Shows the warning [messageId] about the number typed. */
    @JvmStatic
    fun showWarning(activity: Activity, @StringRes messageId: Int) = AccountUtils.showWarning(activity, messageId)

    /**
     * The longest text the input may hold for [typed] under [internationalPrefix]: the digits a
     * number may have after the prefix, plus the formatting characters already typed.
     * [defaultCountry] (the device's country) is logged with it.
     */
    @JvmStatic
    fun maxLength(typed: String, internationalPrefix: String?, defaultCountry: String): Int {
        val formatting = typed.length - normalize(typed).length
        val max = MAX_NUMBER_DIGITS - normalize(internationalPrefix ?: "").length + formatting
        AppLog.debug("PhoneNumberFormatter", "maxLength", "prefix=$internationalPrefix, country=$defaultCountry, max=$max")
        return max
    }
}
