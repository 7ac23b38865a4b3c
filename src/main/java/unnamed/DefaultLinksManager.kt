package unnamed

import com.ixvano.android.msg.chats.links.LinksManager
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's [LinksManager]: it keeps the links found missing by a link sync and, when asked to
 * resolve them, takes those whose contacts are known again off the missing set.
 */
class DefaultLinksManager : LinksManager {

    private val missing: MutableSet<Any> = ConcurrentHashMap.newKeySet()

    override fun getMissingLinks(): Set<Any> = HashSet(missing)

    /**
     * Resolves [links] after their contacts were refreshed; with [forced] the links known missing
     * before are dropped first, so only these remain to be resolved.
     */
    fun resolveMissingLinks(links: Collection<*>, forced: Boolean) {
        if (forced) {
            missing.clear()
        }
        var resolved = 0
        for (link in links) {
            if (link == null) {
                continue
            }
            if (link is Long && com.ixvano.android.msg.contacts.ContactManager.getInstance().getContactById(link) != null) {
                missing.remove(link)
                resolved++
            } else {
                missing.add(link)
            }
        }
        AppLog.debug(TAG, "resolveMissingLinks", "links=${links.size} resolved=$resolved missing=${missing.size} forced=$forced")
    }

    companion object {
        private const val TAG = "DefaultLinksManager"
    }
}
