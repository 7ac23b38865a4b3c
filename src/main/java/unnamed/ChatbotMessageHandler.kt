/*
 * Handles chatbot events in one of two roles picked by mode. With mode 0 it forwards location
 * entries to the location strand, and with any other mode it queues every incoming chatbot message
 * on the unchecked-messages strand. Each path builds a StrandTask, names its strand and hands it
 * to TaskScheduler instead of doing the work in the callback. The read-notification methods
 * invalidate the stored preference, notify app and peer settings, and read the enabled flag from
 * ConfigManager.
 */
package unnamed

import com.ixvano.android.msg.location.LocationManager
import com.ixvano.android.msg.peers.PeerSettingsManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.api.ConversationAPI
import com.dortatra.wcl.api.settings.Settings

class ChatbotMessageHandler(@JvmField val mode: Int) : ConversationAPI.EventChatbotMessageCallback, ChatReadListener, PreviewEventListener {

    override fun sendReadNotification() {
        PreferenceStore.getInstance(false).invalidate("chatbot_send_read_notification")

        COMLibApp.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_REPORTINGENABLED)

        (PeerSettingsManager.getInstance() as PeerSettingsImpl).onSettingChanged("chatbot_send_read_notification")
    }

    override fun isReadNotificationEnabled(): Boolean {
        return ConfigManager.instance.isChatbotReadReportEnabled()
    }

    override fun onEventChatbotMessage(message: ChatbotMessage) {
        when (mode) {
            0 -> {
                val locationManager = LocationManager.instance
                // Only entries of type 16384 are scheduled; in mode 0 every other entry is dropped
                // without logging.
                if (message.content.entryType == 16384) {
                    Logger.debug(
                        "LocationManager",
                        "subscribeNotifications.subscribeIncomingChatbotMessageEvent",
                        DebugUtils.toDebugString(message)
                    )
                    // The task name embeds the entry id, so an id abc gives
                    // abc.handleIncomingChatbotMessageEvent.
                    val builder = StrandTask.TaskBuilder(
                        "${message.content.entryId}.handleIncomingChatbotMessageEvent"
                    )
                    val strandCache = Strand.cache
                    builder.strand = Strand.Factory.forName("LocationManager")
                    builder.runnable = LocationMessageRunnable(message, 5)
                    TaskScheduler.schedule(builder)
                }
            }

            else -> {
                Logger.debug(
                    "UncheckedMessagesManager",
                    "subscribeEvents.subscribeIncomingChatbotMessageEvent",
                    "New message: " + DebugUtils.toDebugString(message)
                )
                val builder = StrandTask.TaskBuilder("UncheckedMessagesManager.handleNewChatbotMessage")
                val strandCache = Strand.cache
                builder.strand = Strand.Factory.forName("UncheckedMessagesManager.internal")
                builder.priority = 1
                builder.runnable = NewMessageRunnable(message, 5)
                TaskScheduler.schedule(builder)
            }
        }
    }

    companion object {

        @JvmStatic
        fun joinIntAndString(capacity: Int, int: Int, tail: String): String {
            // The tail is appended before the number, so capacity 8, int 3 and tail "id" give
            // "id3"; capacity only presizes the builder.
            return StringBuilder(capacity).append(tail).append(int).toString()
        }

        @JvmStatic
        fun concatStrings(left: String, right: String): String {
            return StringBuilder(left).append(right).toString()
        }
    }
}
