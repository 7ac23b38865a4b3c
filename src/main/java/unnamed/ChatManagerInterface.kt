package unnamed

import com.dortatra.wcl.URI

/**
 * The chat manager as [com.ixvano.android.msg.chats.ChatManager.getInstance] hands it out;
 * implemented by [ChatManagerImpl].
 */
interface ChatManagerInterface {
    /** Records the chat now on screen; null when no chat is shown. */
    fun setActiveChat(uri: URI?)

    /** Whether the chat with [uri] is muted. */
    fun isMuted(uri: URI?): Boolean

    /** Ends the current chat-screen session: typing states and the active chat are dropped. */
    fun release()
}
