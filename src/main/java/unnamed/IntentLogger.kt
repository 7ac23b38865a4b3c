package unnamed

import android.content.Intent

/** Logs a message followed by the description of an intent. */
object IntentLogger {
    @JvmStatic
    fun error(message: String, intent: Intent?, tag: String, method: String) {
        AppLog.error(tag, method, message + IntentDescriber.describe(intent))
    }
}
