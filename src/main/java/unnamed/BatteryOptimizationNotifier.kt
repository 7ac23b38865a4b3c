package unnamed

import android.content.Context
import android.os.PowerManager
import com.dortatra.wcl.COMLibApp

/**
 * The reminders that ask the user to exempt the app from battery optimisation (which delays its
 * messages): each dismissed reminder is counted, and after [MAX_REMINDERS] - 1 of them a last one
 * is shown, unless the app is exempt by then.
 */
object BatteryOptimizationNotifier {

    private const val KEY_DISMISSED = "battery_optimisation_reminders_dismissed"
    private const val MAX_REMINDERS = 3

    /** Whether the reminders are on: the app is still under battery optimisation. */
    @JvmStatic
    val enabled: Boolean
        get() {
            val context = COMLibApp.getContext() ?: return false
            val power = context.getSystemService(Context.POWER_SERVICE) as PowerManager? ?: return false
            return !power.isIgnoringBatteryOptimizations(context.packageName)
        }

    /** A reminder was dismissed (or acknowledged). */
    @JvmStatic
    fun onReminderDismissed() {
        val preferences = PreferenceStore.getInstance()
        val dismissed = preferences.getInt(KEY_DISMISSED, 0) + 1
        preferences.putInt(KEY_DISMISSED, dismissed)
        AppLog.debug("BatteryOptimizationNotifier", "onReminderDismissed", "dismissed=$dismissed")
    }

    /** Whether the last reminder is due now. */
    @JvmStatic
    fun shouldShowLastReminder(): Boolean =
        enabled && PreferenceStore.getInstance().getInt(KEY_DISMISSED, 0) == MAX_REMINDERS - 1
}
