/*
 * Reacts to chatbot message events and to a settings action picked by the constructor's integer.
 * updateSettings reports a changed setting key, and perform resets a stored setting, only for
 * action 2. onEventChatbotMessage queues work on the "LocationManager" strand. The companion
 * object holds two static helpers: one inflates a data-binding layout, the other joins three
 * strings.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.ixvano.android.msg.peers.PeerSettingsManager
import com.dortatra.wcl.ChatbotMessage
import com.dortatra.wcl.api.ConversationAPI

class ChatbotEventHandler(private val action: Int) : ConversationAPI.EventChatbotMessageCallback, ChatReadListener {
    override fun updateSettings() {
        // Action 2 notifies only the settings repository. Any other value notifies both the
        // repository and the peer settings manager of the typing-notification key.
        when (action) {
            2 -> {
                SettingsRepository.getInstance(false).onSettingChanged("chatbot_share_my_identity")
            }
            else -> {
                // The next line's cast throws ClassCastException unless the peer settings
                // singleton is a PeerSettingsManagerImpl.
                SettingsRepository.getInstance(false).onSettingChanged("is_typing_notifications_enabled")
                (PeerSettingsManager.getInstance() as PeerSettingsManagerImpl).onSettingChanged("is_typing_notifications_enabled")
            }
        }
    }

    /** Action 2 stands for the share-my-identity setting: its reset removes the stored value, so its default applies. */
    override fun perform() {
        // For any action other than 2, perform does nothing.
        if (action == 2) {
            InitializerConditions.resetSetting("setting_chatbot_share_my_identity")
        }
    }

    companion object {
        @JvmStatic
        fun inflateBinding(parent: ViewGroup, layoutRes: Int, root: ViewGroup?, attachToRoot: Boolean): ViewDataBinding {
            val inflater = LayoutInflater.from(parent.context)
            // The binding's type follows the inflated layout, and root and attachToRoot are passed
            // through unchanged.
            return DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutRes, root, attachToRoot)
        }
        @JvmStatic
        fun concatThree(a: String, b: String, c: String): String {
            // For example, "ab", "c" and "d" give "abcd".
            return StringBuilder(a).append(b).append(c).toString()
        }
    }

    override fun onEventChatbotMessage(msg: ChatbotMessage) {
        // Only displayed chatbot messages of entry type 16384 are forwarded to the location strand
        if (msg.content.entryType == 16384 && msg.displayed) {
            Logger.info("LocationManager", "subscribeNotifications.subscribeChatbotMessageUpdatedEvent", "chatbotMessage=" + LogFormatter.toLogString(msg))
            // Prefixing the task name with the entry id gives each message's task a name of its
            // own.
            val builder = StrandTask.Builder("${msg.content.entryId}.handleChatbotMessageUpdatedEvent")
            builder.strand = Strand.StrandFactory.create("LocationManager")
            builder.runnable = LocationEventRunnable(msg, 3)
            StrandExecutor.execute(builder)
        }
    }
}
