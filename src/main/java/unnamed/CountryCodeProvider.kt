package unnamed

import android.content.Context
import android.telephony.PhoneNumberUtils
import android.telephony.TelephonyManager
import com.dortatra.wcl.COMLibApp
import java.util.Locale

/**
 * Phone numbers in the user's country: the country is the network's, else the SIM's, else the
 * device locale's.
 */
class CountryCodeProvider private constructor() {

    /** The ISO code (upper case) of the user's country. */
    val countryIso: String
        get() {
            val telephony = COMLibApp.getContext()?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            val iso = telephony?.networkCountryIso?.takeIf { it.isNotEmpty() }
                ?: telephony?.simCountryIso?.takeIf { it.isNotEmpty() }
                ?: Locale.getDefault().country
            return iso.uppercase(Locale.ROOT)
        }

    /** [number] in international (E.164) form, or unchanged when it cannot be converted. */
    fun toInternational(number: String): String =
        PhoneNumberUtils.formatNumberToE164(number, countryIso) ?: number

    /** [number] without its formatting characters (digits, '+', '*', '#'); "" for null. */
    fun normalize(number: String?): String =
        if (number.isNullOrEmpty()) "" else PhoneNumberUtils.normalizeNumber(number)

    /** [number] formatted for display in the user's country, or unchanged; "" for null. */
    fun format(number: String?): String {
        if (number.isNullOrEmpty()) {
            return ""
        }
        return PhoneNumberUtils.formatNumber(number, countryIso) ?: number
    }

    companion object {
        private val shared: CountryCodeProvider by lazy { CountryCodeProvider() }

        @JvmStatic
        fun getInstance(): CountryCodeProvider = shared

        @JvmStatic
        fun get(): CountryCodeProvider = shared
    }
}
