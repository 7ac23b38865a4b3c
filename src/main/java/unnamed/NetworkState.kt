package unnamed

import android.content.Context
import android.net.ConnectivityManager
import com.dortatra.wcl.COMLibApp

/** The device's network connection. */
object NetworkState {

    /** Whether the device is connected to a network now. */
    @JvmStatic
    fun isAvailable(): Boolean {
        val manager = COMLibApp.getContext()?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            ?: return false
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected == true
    }
}
