package unnamed

import com.dortatra.wcl.Session
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells whether the Wi-Fi network can reach the service: 0 no Wi-Fi, 1 the user is registered
 * over it, 2 the Internet is reachable (checked by fetching the captive portal check URLs), 3 it
 * is not (a captive portal or no Internet). [checkWifiConnectivity] runs the check in the
 * background; the outcome goes to the listeners.
 */
class WifiConnectivityManager {

    /** Told the connectivity state found. */
    fun interface Listener {
        fun onWifiConnectivity(state: Int)
    }

    /** The last registration state of the user's session. */
    @Volatile
    var registrationState: Session.SessionState? = null

    /** Whether a URL check is running. */
    @Volatile
    var isChecking: Boolean = false

    private val listeners = CopyOnWriteArrayList<Listener>()

    fun addListener(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** Checks the connectivity of the Wi-Fi network in the background. */
    fun checkWifiConnectivity() {
        val builder = StrandTask.TaskBuilder("WifiConnectivityManager.checkWifiConnectivity")
        builder.runnable = DeferredAction5(this, 10)
        TaskScheduler.schedule(builder)
    }

    /** The URL check is over: [reachable] tells whether the Internet was reached. */
    fun onUrlCheckFinished(reachable: Boolean) {
        isChecking = false
        notifyConnectivity(if (reachable) STATE_REACHABLE else STATE_UNREACHABLE)
    }

    /** Tells the listeners the connectivity [state]. */
    fun notifyConnectivity(state: Int) {
        AppLog.debug("WifiConnectivityManager", "notifyConnectivity", "state=$state")
        for (listener in listeners) {
            listener.onWifiConnectivity(state)
        }
    }

    companion object {
        const val STATE_NO_WIFI = 0
        const val STATE_REGISTERED = 1
        const val STATE_REACHABLE = 2
        const val STATE_UNREACHABLE = 3
    }
}
