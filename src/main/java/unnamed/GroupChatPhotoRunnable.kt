package unnamed

import com.dortatra.wcl.URI

/**
 * Redraws the chat list row of a group whose photo changed. [action] 0 is the only one.
 */
class GroupChatPhotoRunnable(@JvmField val action: Int, @JvmField val fragment: ChatListFragment, @JvmField val uri: URI) : Runnable {

    override fun run() {
        fragment.refreshEntry(uri)
    }
}
