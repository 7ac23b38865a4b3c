package unnamed

import com.dortatra.wcl.URI

/**
 * Listener of the state of chats: a chat screen being closed ([ChatManagerImpl.release]), the
 * mute of chats changing, and the technologies and SIM a chat can use
 * ([SingleChatTechSwitchController.register]). Registered on [ChatManagerImpl] ([ChatManagerImpl.addListener] or
 * [ChatManagerImpl.chatListeners]) or directly on the mute manager, since it is a
 * [MuteStateListener]: each mute change is passed on to [onChatMuteStateChanged] and
 * [onPeerMuteStateChanged] (one callback under the two names its listeners use), and for a group
 * chat also to [onGroupChatsMuteStateChanged]. Every callback does nothing unless overridden.
 */
interface ChatStateListener : MuteStateListener {
    /** The chat screen that was open has been closed. */
    fun onChatClosed() {}

    /** The chat with [peer] was muted ([muted] true) or unmuted. */
    fun onChatMuteStateChanged(peer: URI, muted: Boolean) {}

    /** Same as [onChatMuteStateChanged]. */
    fun onPeerMuteStateChanged(uri: URI, isMuted: Boolean) {}

    /** The mute of a group chat changed. */
    fun onGroupChatsMuteStateChanged() {}

    /** The technologies the chat can use changed ([list] of [TechPreference]s). */
    fun onSettingsListUpdated(list: java.util.concurrent.CopyOnWriteArrayList<*>) {}

    /** The technology options offered for the chat were reset. */
    fun onOptionsReset() {}

    /** The state of the SIM the chat's SMS/MMS leave from changed. */
    fun onSimStateChanged(simState: SimState, simInfo: SimInfo) {}

    override fun onMuteStateChanged(uri: URI, muted: Boolean) {
        onChatMuteStateChanged(uri, muted)
        onPeerMuteStateChanged(uri, muted)
        if (ContactUtils.isGroupUri(uri)) {
            onGroupChatsMuteStateChanged()
        }
    }
}
