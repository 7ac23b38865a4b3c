/*
 * Acts both as a condition whose check refreshes feature flags and as a callback that queues each
 * updated chat message for processing at priority 6. Its companion holds small helpers that read
 * boolean settings, build tags and log labels by plain concatenation, and report the current stack
 * trace.
 */
package unnamed

import androidx.fragment.app.Fragment
import com.ixvano.android.msg.chats.ChatManager
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.api.ConversationAPI

class PreferenceUtils : ConversationAPI.EventMessageUpdatedCallback, Condition {

    /**
     * The refresh is the only effect; the condition itself always evaluates to false.
     */
    override fun evaluate(): Boolean {
        FeatureFlags.refresh()
        return false
    }

    override fun onEventMessageUpdated(message: ChatMessage) {
        val chatManager = ChatManager.instance
        val builder = StrandTask.TaskBuilder("ChatManager.onEventMessageUpdated")
        builder.priority = 6
        builder.runnable = EventRunnable(message, 4)
        TaskScheduler.submit(builder)
    }

    companion object {

        /** The stored text [value] as it is kept (nothing is decoded here). */
        @JvmStatic
        fun resolve(value: String): String = value

        @JvmStatic
        fun isSettingEnabled(appSettings: AppSettings, key: String, defaultValue: Boolean): Boolean {
            // The key is resolved through the settings object before the lookup, and defaultValue
            // is passed along to the read.
            return appSettings.getBoolean(appSettings.resolveKey(key), defaultValue)
        }

        @JvmStatic
        fun buildTag(fragment: Fragment, prefix: String, suffix: String): String {
            return StringBuilder(prefix).append(fragment).append(suffix).toString()
        }

        @JvmStatic
        fun buildLogLabel(className: String, methodName: String, prefKey: String,
                prefValue: String, prefType: Int): StringBuilder {
            // Parts are joined without separators, and prefType comes before prefValue. For
            // example, ("A", "b", "k", "v", 2) gives "Abk2v".
            return StringBuilder(className)
                    .append(methodName)
                    .append(prefKey)
                    .append(prefType)
                    .append(prefValue)
        }

        @JvmStatic
        fun logStackTrace(label: String) {
            // A new Throwable captures the stack at this call site for the report.
            AdjustHolder.reportStackTrace(label, Throwable().stackTrace)
        }
    }
}
