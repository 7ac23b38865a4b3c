package unnamed

import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI
import com.ixvano.android.msg.chats.mute.objects.MuteValue

/** Conversation-level actions and checks: mute, identity, restrictions. */
object ConversationUtils {

    /** Mutes the conversation with [uri] as [value] says (a null value unmutes it). */
    @JvmStatic
    fun mute(uri: URI, value: MuteValue?) {
        val manager = MuteManagers.get() as MuteManagerImpl
        if (value == null) {
            manager.unmute(uri, true)
        } else {
            manager.mute(uri, value)
        }
    }

    /** Unmutes the conversation with [uri]. */
    @JvmStatic
    fun unmute(uri: URI?) {
        (MuteManagers.get() as MuteManagerImpl).unmute(uri, true)
    }

    /** Makes sure the chat features are set up (their module verified) before a chat is opened. */
    @JvmStatic
    fun checkFeatures() {
        SettingsFactory.verifyModule(ChatManagerModule)
    }

    /** Whether [uri] is the conversation [conversationId]. */
    @JvmStatic
    fun isSameConversation(uri: URI?, conversationId: ConversationId?): Boolean =
        uri != null && conversationId != null && ConversationId(uri) == conversationId

    /**
     * Whether nothing can be sent in the conversation: its group chat is closed or not joined.
     */
    @JvmStatic
    fun isRestricted(conversationId: ConversationId?): Boolean {
        if (conversationId == null) {
            return false
        }
        val group = CallGroupManager.getInstance().findCallGroup(conversationId) ?: return false
        return GroupChatHelper.isReadOnly(group)
    }
}
