package unnamed

import com.dortatra.wcl.URI

/**
 * Forgets the unchecked messages of the conversations of [uris] (they became junk) and refreshes
 * the badges when any had some. [action] 6 is the only one.
 */
class UriListRunnable(@JvmField val uris: Collection<URI>, @JvmField val action: Int) : Runnable {

    override fun run() {
        if (UncheckedMessagesManager.uncheckedMessagesMap.removeAll(uris)) {
            UncheckedMessagesManager.refreshBadgesCache()
        }
    }
}
