package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.dortatra.wcl.COMLibApp

/**
 * Rebuilds the app settings when a SIM card is inserted or removed (the settings depend on the
 * SIM slots); it listens from when it is made until [release].
 */
class SimChangeHandler(private val appSettings: AppSettings) : BroadcastReceiver() {

    init {
        COMLibApp.getContext().registerReceiver(this, IntentFilter(ACTION_SIM_STATE_CHANGED))
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        AppLog.debug("SettingsManager", "onSimStateChanged", "action=${intent?.action}")
        appSettings.rebuildAppSettings()
    }

    /** Stops listening. */
    fun release() {
        try {
            COMLibApp.getContext().unregisterReceiver(this)
        } catch (e: IllegalArgumentException) {
            AppLog.warn("SettingsManager", "release", "receiver was not registered")
        }
    }

    companion object {
        private const val ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED"
    }
}
