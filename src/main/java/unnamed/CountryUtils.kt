package unnamed

import android.content.Context
import android.telephony.TelephonyManager
import com.dortatra.wcl.COMLibApp
import java.util.Locale

/** The device's country. */
object CountryUtils {

    /**
     * The ISO code of the country the device is in, upper case: the SIM's country, else the
     * network's, else the locale's (for example "PT").
     */
    @JvmStatic
    fun defaultCountry(): String {
        val telephony = COMLibApp.getContext()?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val country = telephony?.simCountryIso?.takeIf { it.isNotEmpty() }
            ?: telephony?.networkCountryIso?.takeIf { it.isNotEmpty() }
            ?: Locale.getDefault().country
        return country.uppercase(Locale.ROOT)
    }
}
