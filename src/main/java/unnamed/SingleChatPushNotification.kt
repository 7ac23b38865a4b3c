/*
 * Base push notification for a one-to-one chat that, when flagged as a chatbot chat, takes its
 * title and avatar from a Chatbot looked up by the sender's URI. The notification channel is
 * chosen from the sender's conversation id during construction. While resumed, a chatbot
 * notification listens to ChatbotsManager; onChatbotChanged then swaps in the new chatbot and
 * refreshes only what changed. onPause unregisters the listener, so onResume and onPause should
 * alternate.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.ixvano.android.msg.R
import com.ixvano.android.msg.chatbots.ChatbotsManager
import com.ixvano.android.msg.notifications.NotificationSounds
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.URI

abstract class SingleChatPushNotification(type: Int, senderPeer: ChatTarget, val chatbotFlag: Boolean, syncId: String, time: Long) : PushNotification(type, NotificationSounds.getChannelId(COMLibApp.getContext(), ConversationId(senderPeer.uri), false), senderPeer, syncId, time), ChatbotListener {
    /**
     * Null when the chat is not a chatbot chat or no chatbot was found; replaced in
     * onChatbotChanged.
     */
    var chatbot: Chatbot?

    init {
        chatbot = if (chatbotFlag) ChatbotUtils.getChatbot(ConversationId(senderPeer.uri)) else null
    }

    final override fun applyAvatar(avatar: Drawable): Boolean {
        super.applyAvatar(avatar)
        showAvatar(avatar)
        return true
    }

    final override val title: String
        get() {
            val current = chatbot
            // A chatbot title is its name, or else the display form of its service URI, or an
            // empty string when that URI is null; non-chatbot notifications use the parent title.
            if (current != null) {
                var chatbotName = ""
                if (!TextUtils.isEmpty(current.getName())) {
                    chatbotName = current.getName().orEmpty()
                } else {
                    val uri: URI? = ChatbotsConverter.serviceIdToUri(current.getServiceId())
                    if (uri != null) {
                        if (!"".isEmpty()) {
                            chatbotName = ""
                        } else {
                            chatbotName = ContactUtils.toDisplayString(uri)
                        }
                    }
                }
                return chatbotName
            }
            return super.title
        }

    final override fun refreshAvatar() {
        if (chatbot != null) {
            // The avatar request is built and loaded inside a task given to TaskExecutor; the
            // result comes back through ChatbotAvatarCallback.
            TaskExecutor.execute("SingleChatPushNotification.refreshAvatar") {
                val builder = AvatarRequest.Builder()
                builder.style = ThemeAttrs.resolve(R.attr.chatbot_avatar_style)
                builder.peer = ChatbotPeers.fromServiceId(chatbot!!.getServiceId())
                builder.avatarKey = chatbot!!.getAvatarKey()
                builder.type = AvatarType.CHATBOT
                builder.callback = ChatbotAvatarCallback(this@SingleChatPushNotification)
                val request = builder.build()
                (AvatarManager.getInstance() as AvatarManagerImpl).loadAvatar(request)
            }
            return
        }
        // Non-chatbot notifications use the parent's avatar refresh.
        super.refreshAvatar()
    }

    final override val conversationId: ConversationId
        get() = ConversationId(peerUri)

    final override val isChatbotChat: Boolean
        get() = chatbotFlag

    override fun onPause() {
        super.onPause()
        // Listener registration applies only to chatbot chats, matching onResume.
        if (chatbotFlag) {
            (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).manager.unregisterListener(this)
        }
    }

    override fun onResume() {
        super.onResume()
        if (chatbotFlag) {
            (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).manager.registerListener(this)
            // Reloads the avatar on resume because changes made while paused were not delivered to
            // this listener.
            refreshAvatar()
            if (isNotificationNeeded) {
                notifyNotificationChanged()
            }
        }
    }

    final override fun onChatbotChanged(newChatbot: Chatbot) {
        val current = chatbot
        if (current == null) {
            // nothing to update
            return
        }
        // Events for other chatbots are dropped; only a matching service id is processed.
        if (current.getServiceId() != newChatbot.getServiceId()) {
            AppLog.log(TAG, "onChatbotChanged", "Not the same serviceId, discard event.")
            return
        }
        // An equal chatbot leaves the stored one and the notification untouched.
        if (current == newChatbot) {
            // nothing to update
            AppLog.log(TAG, "onChatbotChanged", "Chatbot has not changed, discard event.")
            return
        }
        val oldChatbot = current
        chatbot = newChatbot
        // Example: a renamed chatbot with the same avatar key triggers only
        // notifyNotificationChanged, with no avatar reload.
        if (newChatbot.getName() != oldChatbot.getName() && isNotificationNeeded) {
            notifyNotificationChanged()
        }
        if (newChatbot.getAvatarKey() != oldChatbot.getAvatarKey()) {
            refreshAvatar()
        }
    }

    final override fun refreshNotification() {
        // Chatbot notifications skip the parent refresh; they are updated through onResume and
        // onChatbotChanged.
        if (chatbotFlag) {
            return
        }
        super.refreshNotification()
    }

    /**
     * Service status changes are ignored.
     */
    final override fun onServiceStatusChanged(serviceId: String, type: Int, connected: Boolean) {}

    companion object {
        private val TAG: String = "SingleChatPushNotification"
    }
}
