package unnamed

import com.dortatra.wcl.URI
import com.ixvano.android.msg.chats.mute.objects.ChatMute

/**
 * The mute state held by the mute manager: the list of chat mutes. Readers and writers
 * synchronize on [chatMutes].
 */
abstract class MuteState {
    /** The chats' mutes, at most one per chat; guarded by itself. */
    @JvmField
    val chatMutes: MutableList<ChatMute> = ArrayList()

    /** The mute of the chat with [uri], or null. Call while holding the [chatMutes] lock. */
    protected fun findMute(uri: URI): ChatMute? = chatMutes.firstOrNull { it.uri == uri }
}
