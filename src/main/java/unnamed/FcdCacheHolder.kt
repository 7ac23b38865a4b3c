package unnamed

import com.dortatra.wcl.Capabilities
import com.dortatra.wcl.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The cache of the contacts' capabilities found by discovery, by contact address. The list read
 * from the network is kept in [capabilities] until it is taken in ([storeCapabilities] schedules
 * it); then the requests waiting for a contact ([pendingUris]) are answered and the listeners are
 * told that the cache is loaded.
 */
class FcdCacheHolder(@JvmField val tag: String) {

    /** Told when the cache was loaded or its capabilities changed. */
    fun interface Listener {
        fun onCacheChanged()
    }

    val logTag: String
        get() = tag

    /** The capabilities read and not yet taken into the cache, or null. */
    @Volatile
    var capabilities: List<Capabilities>? = null

    /** The capabilities of each contact. */
    val capabilitiesCache: MutableMap<URI, Any> = ConcurrentHashMap()

    /** The contacts whose capabilities were asked for and not yet received. */
    val pendingUris: MutableSet<URI> = ConcurrentHashMap.newKeySet()

    /** The state of the cache: 0 not loaded, 1 loading, 2 loaded. */
    val state: Int
        get() = currentState

    @Volatile
    private var currentState: Int = 0

    val listeners: MutableList<Listener> = CopyOnWriteArrayList()

    fun setState(newState: Int) {
        currentState = newState
    }

    /** Keeps the capabilities [entries] read and takes them into the cache in the background. */
    fun storeCapabilities(entries: List<Capabilities>) {
        capabilities = entries
        val builder = StrandTask.TaskBuilder("$tag.onCacheLoaded")
        builder.runnable = SwitchRunnable(this, 1)
        TaskScheduler.schedule(builder)
    }

    /** Puts [converted] (capabilities by contact) in the cache. */
    fun handleCapabilities(converted: Map<URI, CapabilityInfo>) {
        capabilitiesCache.putAll(converted)
    }

    /** Answers the requests of the contacts whose capabilities are now cached. */
    fun processPendingRequests() {
        for (uri in pendingUris) {
            if (capabilitiesCache.containsKey(uri) && pendingUris.remove(uri)) {
                onPendingCapabilitiesReceived(uri)
            }
        }
    }

    /** The capabilities of the contact [uri], asked for earlier, were received. */
    fun onPendingCapabilitiesReceived(uri: URI) {
        Logger3.debug(tag, "onPendingCapabilitiesReceived", "uri=$uri")
    }

    /** The capabilities of a contact changed. */
    fun onCapabilitiesChanged() {
        for (listener in listeners) {
            listener.onCacheChanged()
        }
    }

    /** Tells the listeners that the cache is loaded. */
    fun notifyCacheLoaded() {
        currentState = 2
        for (listener in listeners) {
            listener.onCacheChanged()
        }
    }

    companion object {
        /** The capabilities [list] by contact address (none for a null list). */
        @JvmStatic
        fun convertCapabilities(list: List<Capabilities>?): Map<URI, CapabilityInfo> {
            val map = HashMap<URI, CapabilityInfo>()
            for (caps in list.orEmpty()) {
                val uri = caps.uri ?: continue
                map[uri] = CapabilityInfo(caps)
            }
            return map
        }
    }
}
