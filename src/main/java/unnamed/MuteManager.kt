package unnamed

import com.dortatra.wcl.URI

/**
 * The chat notification mute manager: which chats are muted. [get] returns the app's single
 * manager, a [MuteManagerImpl].
 */
interface MuteManager {
    /** Whether notifications of the chat with [uri] are muted now. */
    fun isMuted(uri: URI?): Boolean

    companion object {
        /** The app's mute manager. */
        @JvmStatic
        fun get(): MuteManager = MuteManagerImpl.getInstance()
    }
}
