package unnamed

import com.dortatra.wcl.URI

/**
 * Forgets the unchecked messages of the conversation of [uri] (it was checked) and refreshes the
 * badges when it had some. [action] 11 is the only one.
 */
class UriRunnable(@JvmField val uri: URI, @JvmField val action: Int) : Runnable {

    override fun run() {
        if (UncheckedMessagesManager.uncheckedMessagesMap.remove(uri)) {
            UncheckedMessagesManager.refreshBadgesCache()
        }
    }
}
