package unnamed

import com.dortatra.wcl.URI

/**
 * Redraws the chat list row of a conversation whose mute state changed, and the menu. [action] 0 is the only one.
 */
class MuteChangedRunnable(@JvmField val action: Int, @JvmField val fragment: ChatListFragment, @JvmField val uri: URI) : Runnable {

    override fun run() {
        fragment.refreshEntry(uri)
        fragment.updateOptionsMenu()
    }
}
