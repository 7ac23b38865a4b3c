package unnamed

import android.provider.Settings
import com.dortatra.wcl.COMLibApp

/** The device's location settings. */
object LocationSettings {

    /**
     * Whether the device finds its location in battery saving mode (network only, no GPS), so
     * the location it gives is less precise.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isPowerSaving(): Boolean {
        val mode = Settings.Secure.getInt(
            COMLibApp.getContext().contentResolver,
            Settings.Secure.LOCATION_MODE,
            Settings.Secure.LOCATION_MODE_OFF
        )
        return mode == Settings.Secure.LOCATION_MODE_BATTERY_SAVING
    }
}
