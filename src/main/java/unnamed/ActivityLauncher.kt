package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

/**
 * Starts activities for intents that may have no handler on the device (system settings, a web
 * page, another app), reporting instead of throwing when none can be started.
 */
object ActivityLauncher {

    private const val TAG = "ActivityLauncher"

    /**
     * Starts the activity for [intent] from [context]; returns false when no activity handles it
     * or the handler may not be started. A context that is not an activity starts it in a new task.
     */
    @JvmStatic
    fun tryStart(context: Context, intent: Intent): Boolean {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            AppLog.warn(TAG, "tryStart", "No activity found. error=$e")
            false
        } catch (e: SecurityException) {
            AppLog.warn(TAG, "tryStart", "Not allowed to start. error=$e")
            false
        }
    }
}
