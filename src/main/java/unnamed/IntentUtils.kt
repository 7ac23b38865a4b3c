package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent

/**
 * Helpers that start intents without letting a missing handler crash the caller.
 */
object IntentUtils {
    private const val TAG = "IntentUtils"

    /**
     * Starts the activity of [intent] from [context]; outside an activity the intent gets
     * [Intent.FLAG_ACTIVITY_NEW_TASK].
     *
     * @return true if it was started, false when no activity handles it or it may not be started
     */
    @JvmStatic
    fun startSafely(context: Context, intent: Intent): Boolean {
        if (context !is android.app.Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            Logger3.warn(TAG, "startSafely", "No activity found for intent=$intent")
            false
        } catch (e: SecurityException) {
            Logger3.warn(TAG, "startSafely", "Not allowed to start intent=$intent, error=$e")
            false
        }
    }
}
