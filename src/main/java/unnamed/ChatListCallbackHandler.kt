/*
 * Adapts one untyped target object to four callback interfaces, casting it inside each callback to
 * the type that callback expects. Chat-list loads and settings resets are not handled inline: each
 * builds a ScheduledTask.TaskBuilder named from the target's log tag, sets a priority and hands it
 * to TaskScheduler. A location result is forwarded only when the task succeeded with a non-null
 * location.
 */
package unnamed

import android.location.Location
import android.media.RingtoneManager
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

class ChatListCallbackHandler(val target: Any) : SessionPolicyListener, ChatListLoadedListener, SettingsResetListener, OnCompleteListener<Location> {
    override fun onChatListLoaded(chats: List<*>) {
        // The cast throws ClassCastException unless the target is a ChatListController, so this
        // callback needs a handler built around that type.
        val controller: ChatListController = target as ChatListController
        val builder = ScheduledTask.TaskBuilder(controller.logTag + ".onDataSetChanged.2")
        builder.priority = 6
        // Places the task on the strand obtained for the controller's log tag.
        builder.strand = Strand.StrandFactory.get(controller.logTag)
        builder.runnable = CapabilityAction(2, controller, chats)
        TaskScheduler.schedule(builder)
    }

    override fun createSessionPolicy(outcome: HashMap<*, *>?): SessionPolicy {
        // The target has to be a session policy provider
        target as SessionPolicyProvider
        // Returns a fresh policy with enabled set to false, whatever the outcome map holds,
        // including null.
        val defaultPolicy = SessionPolicyProvider.Policy(SessionPolicyConfig())
        defaultPolicy.enabled = false
        return defaultPolicy
    }

    override fun resetNotificationSoundSetting() {
        val settingsInitializer: SettingsInitializer = target as SettingsInitializer
        // From API 26 the sound is set to the system default notification URI; on older versions
        // the stored preference is removed instead.
        if (ActivityStateChecker.isSdkAtLeast(26)) {
            DefaultSounds.setNotificationSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        } else {
            PreferenceStore.getPreferences(true).remove("notification_sound")
        }
        val builder = ScheduledTask.TaskBuilder(settingsInitializer.logTag + ".onResetSettingRequest")
        builder.priority = 10
        // Type 3 selects the ringtone-removal branch of DeferredActionRunnable, which runs after
        // the sound reset above.
        builder.runnable = DeferredActionRunnable(settingsInitializer, 3)
        TaskScheduler.schedule(builder)
    }

    override fun onComplete(task: Task<Location>) {
        val finder: LocationFetcher = target as LocationFetcher
        // A failed task yields null, so the finder is not called at all.
        val location: Location? = if (task.isSuccessful) task.result as Location? else null
        if (location != null) {
            AppLog.log("CurrentLocationFinder", "onConnected.addOnCompleteListener", "Returning last location cached.")
            finder.onLocationFound(location)
        }
    }
}
