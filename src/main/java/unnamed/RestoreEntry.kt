package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.HistoryEntryData
import com.dortatra.wcl.HistoryID
import com.ixvano.android.msg.notifications.NotificationChannels
import com.ixvano.android.msg.notifications.NotificationHelper
import com.witsoftware.libs.notifications.NotificationToRestore
import java.util.Date

/**
 * A message notification of an earlier run to be shown again: the saved data of [notification]
 * (history type and id, the sender's number, the time, whether a chatbot sent it) as the message
 * [entry] to load. Once the message's text is loaded, [restore] makes the notification again and
 * hands it to [validator].
 */
class RestoreEntry(
    @JvmField val notification: NotificationToRestore,
    @JvmField val validator: NotificationValidator
) {
    private val data = notification.data

    /** Whether a chatbot sent the message. */
    @JvmField
    val isChatbot: Boolean = data?.optBoolean("is_bot", false) ?: false

    /** The message the notification was about. */
    @JvmField
    val entry: ChatbotMessage = ChatbotMessage(
        data?.optInt("history_id", 0) ?: 0,
        UriUtils.parse(data?.optString("numbers", null)),
        null,
        HistoryID(data?.optInt("history_type", 0) ?: 0, data?.optInt("history_id", 0) ?: 0),
        null,
        false,
        false,
        Date(data?.optLong("timestamp", 0L) ?: 0L)
    )

    /** Makes the notification again with the message's [text] and hands it to [validator]. */
    fun restore(text: CharSequence?): Boolean {
        val context = COMLibApp.getContext()
        val builder = CallNotificationBuilder(
            notification.type, notification.id,
            NotificationChannels.getChannelId(context, NotificationChannels.MESSAGES)
        )
        builder.setTitle(NotificationHelper.getDisplayName(context, entry.peer))
        builder.setText(text)
        builder.setAutoCancel(true)
        return validator.validate(builder, null)
    }

    /** Loads the message's text and restores the notification (see [restore]). */
    fun loadAndRestore(): Boolean {
        val loaded = HistoryEntryUtils.getHistoryEntry(entry.content) as? HistoryEntryData
        val text = (loaded?.getData() as? ChatMessage)?.content
        return restore(text)
    }
}
