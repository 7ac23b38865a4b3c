package unnamed

import com.dortatra.wcl.URI

/** Read view of the muted chats. The app's instance is the mute manager ([MutedChatsProvider]). */
interface MutedChats {
    /** Whether notifications of the chat with [uri] are muted now. */
    fun isMuted(uri: URI?): Boolean
}
