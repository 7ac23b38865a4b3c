package unnamed

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.GroupChatInfo
import com.dortatra.wcl.MediaType
import com.dortatra.wcl.URI
import com.ixvano.android.msg.notifications.NotificationBroadcastReceiver
import com.ixvano.android.msg.notifications.NotificationChannels
import com.ixvano.android.msg.settings.SettingsManager

/**
 * Helpers of the chat notifications: the id a conversation's notifications are posted under, the
 * intents they open and send when dismissed, the channel they go to, and the user's light and
 * vibration settings that the channels are made with. The notifications themselves are posted
 * through [com.ixvano.android.msg.notifications.NotificationHelper].
 */
object NotificationHelper {

    /** The vibration of the notifications: wait, vibrate, wait, vibrate (milliseconds). */
    private val VIBRATION_PATTERN = longArrayOf(0, 250, 250, 250)

    /** The id of the notifications of the conversation [uri]: the same for every message of it. */
    @JvmStatic
    fun getNotificationId(uri: URI?): Int = PeerUtils.toNotificationId(uri)

    /** The key of the notification of the group chat [uri]; the same as [getNotificationId]. */
    @JvmStatic
    fun getNotificationKey(uri: URI?): Int = getNotificationId(uri)

    /** The intent that opens the group chat [group]. */
    @JvmStatic
    fun createChatIntent(group: CallGroup): Intent =
        IntentCreator.createGroupChatIntent(COMLibApp.getContext(), group)

    /** The intent that opens the group chat of [info]. */
    @JvmStatic
    fun createGroupChatIntent(info: GroupChatInfo): Intent =
        IntentCreator.createGroupChatIntent(COMLibApp.getContext(), CallGroupManager.getInstance().getCallGroup(info))

    /**
     * The intent that opens the app's group conversation [group] (the group as the app keeps it
     * when it is known, otherwise as [group] describes it).
     */
    @JvmStatic
    fun createGroupChatIntent(group: unnamed.GroupChatInfo): Intent {
        val callGroup = group as? CallGroup ?: CallGroupManager.getInstance().getCallGroup(group.uri)
        return IntentCreator.createGroupChatIntent(COMLibApp.getContext(), requireNotNull(callGroup) { "unknown group ${group.uri}" })
    }

    /**
     * The intent sent to the notification receiver when the user dismisses a chat notification:
     * its dismiss action, which forgets the notification ([ChatNotification] adds which one).
     */
    @JvmStatic
    fun createDeleteIntent(): Intent {
        val context = COMLibApp.getContext()
        val intent = Intent(context, NotificationBroadcastReceiver::class.java)
        intent.action = "notification_dismiss"
        return intent
    }

    /** The channel of the chat messages' notifications. */
    @JvmStatic
    fun getChannelId(): String =
        NotificationChannels.getChannelId(COMLibApp.getContext(), NotificationChannels.MESSAGES)

    /** Whether the notifications light the LED: as the messages' channel does (always before Android 8). */
    @JvmStatic
    fun isLightsEnabled(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true
        }
        val manager = COMLibApp.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        val channel = manager?.let { NotificationChannels.findChannel(it, NotificationChannels.MESSAGES) } ?: return true
        return channel.shouldShowLights()
    }

    /** Whether the notifications vibrate (the user's setting). */
    @JvmStatic
    fun isVibrationEnabled(): Boolean =
        (SettingsManager.getInstance() as SettingsManagerImpl).getValue(SettingKey.NOTIFICATION_VIBRATE)

    /** The alert defaults of the notifications: sound, plus vibration and lights as enabled. */
    @JvmStatic
    fun getDefaults(): Int {
        var defaults = androidx.core.app.NotificationCompat.DEFAULT_SOUND
        if (isVibrationEnabled()) {
            defaults = defaults or androidx.core.app.NotificationCompat.DEFAULT_VIBRATE
        }
        if (isLightsEnabled()) {
            defaults = defaults or androidx.core.app.NotificationCompat.DEFAULT_LIGHTS
        }
        return defaults
    }

    /** The emoji that theme attribute [attr] names by its code point (hex); empty when none. */
    @JvmStatic
    fun getEmoji(attr: Int): String {
        val codePoint = ThemeResolver.typedValue(attr)?.string?.toString()?.toIntOrNull(16) ?: return ""
        return String(Character.toChars(codePoint))
    }

    /** Whether the user lets the app show notifications. */
    @JvmStatic
    fun areNotificationsEnabled(): Boolean =
        androidx.core.app.NotificationManagerCompat.from(COMLibApp.getContext()).areNotificationsEnabled()

    /** Same as [areNotificationsEnabled]. */
    @JvmStatic
    fun isNotificationsEnabled(): Boolean = areNotificationsEnabled()

    /**
     * Whether a notification about [peer] (a chatbot when [isChatbot]) is to be shown: notifications
     * are on and the conversation is not muted.
     */
    @JvmStatic
    fun buildNotification(peer: URI?, isChatbot: Boolean): Notification<Boolean> =
        NotificationFactory.completed(areNotificationsEnabled() && !MuteManagers.get().isMuted(peer) &&
            !(isChatbot && ChatbotUtils.isBlocked(peer)))

    /** The expanded style of a notification: its whole text. */
    @JvmStatic
    fun getDefaultStyle(): androidx.core.app.NotificationCompat.Style = androidx.core.app.NotificationCompat.BigTextStyle()

    /** The vibration pattern of the notifications. */
    @JvmStatic
    fun getVibrationPattern(): LongArray = VIBRATION_PATTERN.copyOf()

    /**
     * The preview of a message in a notification: "[senderName]: text", where a message that is
     * not plain text (a rich card) shows the text that [ChatbotUtils.parseMessage] finds in it.
     */
    @JvmStatic
    fun formatPreview(text: String, mediaType: MediaType, senderName: String): CharSequence {
        val body = if (mediaType.toString().startsWith("text/")) text else ChatbotUtils.parseMessage(text)
        return if (senderName.isEmpty()) body else "$senderName: $body"
    }

    /** The preview of a chatbot's message in a notification: the text shown of it. */
    @JvmStatic
    fun formatChatbotPreview(text: String): CharSequence = text

    /** Chat notifications go away when tapped (the conversation opens). */
    @JvmStatic
    fun isAutoCancellable(): Boolean = true
}
