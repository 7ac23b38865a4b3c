package unnamed

import com.dortatra.wcl.ChatMessage
import com.dortatra.wcl.GroupChatMessage
import com.dortatra.wcl.URIUtils
import com.dortatra.wcl.URI
import com.ixvano.android.msg.peers.PeerSettingsManager
import com.ixvano.android.msg.push.PushNotificationsManager
import com.ixvano.android.msg.settings.SettingsManager

/**
 * Decides how the notification of a received message is shown ([decide], [verify]): not at all for an
 * outgoing or already seen message or a muted peer's one-to-one message, silently when its chat is on
 * screen or its group muted (unless a muted group's message mentions the user), otherwise shown.
 */
object ChatDisplayPolicy : NotificationSource<Any> {

    /** How the notification of a message is shown. */
    class Decision private constructor(@JvmField val name: String) : NotificationRequest.UpdateMode {
        override fun toString(): String = name

        companion object {
            /** No notification. */
            @JvmField
            val DONT_SHOW = Decision("DONT_SHOW")

            /** Posted without sound or vibration. */
            @JvmField
            val SHOW_SILENT = Decision("SHOW_SILENT")

            /** Posted with alert. */
            @JvmField
            val SHOW = Decision("SHOW")

            /** The existing notification is updated and alerts again. */
            @JvmField
            val FORCE_UPDATE = Decision("FORCE_UPDATE")
        }
    }

    /** The decision for [message]. */
    @JvmStatic
    fun decide(message: ChatMessage?): Decision {
        if (message == null || !message.incoming || message.displayed) {
            return Decision.DONT_SHOW
        }
        if (message is GroupChatMessage && MuteManagers.get().isMuted(message.peer) && !ChatPeerUtils.isChatOpened(message.peer)
            && mentionsMe(message)) {
            return Decision.SHOW
        }
        return decide(message.peer)
    }

    /**
     * The decision for [message] once its checks are done: [decide]'s, but a one-to-one message of a
     * muted peer is not notified ([ShowNotificationCallback]), and a message whose push was shown goes
     * by its push ([PushStateVerifyCallback]): not shown again once the user dismissed the push,
     * shown in its place ([Decision.FORCE_UPDATE]) while it still shows.
     */
    @JvmStatic
    fun verify(message: ChatMessage?): Notification<Decision> {
        val decision = decide(message)
        if (message == null || decision == Decision.DONT_SHOW) {
            return NotificationFactory.completed(decision)
        }
        val result = Notification<Decision>(null)
        val push = Notification<NotificationsVerifier.VerifyResult>(null).addCallback {
            result.onResult(when (it) {
                NotificationsVerifier.VerifyResult.DONT_SHOW -> Decision.DONT_SHOW
                NotificationsVerifier.VerifyResult.FORCE_UPDATE -> Decision.FORCE_UPDATE
                else -> decision
            })
        }
        val show = Notification<Boolean>(null).addCallback { shown ->
            if (shown) {
                PushNotificationsManager.pushState(message).addCallback(PushStateVerifyCallback(NotificationsVerifier(), this, push))
            } else {
                result.onResult(Decision.DONT_SHOW)
            }
        }
        if (message is GroupChatMessage) show.onResult(true) else ShowNotificationCallback(message, show).invoke(MuteManagers.get().isMuted(message.peer))
        return result
    }

    /**
     * Whether the group [message] mentions the user (or all the group) and the group's "notify if
     * mentioned" switch (by default the setting of all chats) lets it alert through the mute.
     */
    private fun mentionsMe(message: GroupChatMessage): Boolean {
        val own = ActivityUtils.getOwnUri()
        val mentioned = message.taggedParticipants.any { ContactUtils.numbersEqual(it.username, own?.username) || URIUtils.compare(it, message.peer) }
        val notify = (PeerSettingsManager.getInstance() as PeerSettingsImpl).getValue(ChatUriUtils.toContactKey(message.peer), "notify_if_mentioned")?.toBoolean()
            ?: (SettingsManager.getInstance() as SettingsStore).getSetting(SettingKey.muteAllowMentions)
        return mentioned && notify
    }

    /** The decision for a new message in the chat with [peer]. */
    @JvmStatic
    fun decide(peer: URI?): Decision {
        if (peer == null) {
            return Decision.DONT_SHOW
        }
        if (ChatPeerUtils.isChatOpened(peer) || MuteManagers.get().isMuted(peer)) {
            return Decision.SHOW_SILENT
        }
        return Decision.SHOW
    }
}
