package unnamed

import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Capabilities
import com.dortatra.wcl.URI
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The cache of the contacts' capabilities found by discovery, by contact address. The list read
 * from the network is kept in [capabilities] until it is taken in ([storeCapabilities] schedules
 * it); then the requests waiting for a contact ([pendingUris]) are answered and the listeners are
 * told that the cache is loaded.
 *
 * It is the app's capabilities manager (installed at start): a fetch asks COMLib's capability API
 * unless the peer's capabilities are cached, and the answer is cached and told to the caller, to
 * the peer's subscribers and to the fetch listeners.
 */
open class FcdCacheHolder(tag: String) : BaseCapabilitiesManager(tag) {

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

    /** The subscribers of each peer's updates. */
    private val subscribers: MutableMap<URI, MutableList<CapabilityCallback>> = ConcurrentHashMap()

    /** The subscribers of every peer's updates. */
    private val allSubscribers: MutableList<CapabilityCallback> = CopyOnWriteArrayList()

    private val fetchListeners: MutableList<CapabilityCallback> = CopyOnWriteArrayList()

    override fun fetchCapabilities(uri: URI?, callback: CapabilityCallback?, forceNetwork: Boolean) {
        if (uri == null) {
            return
        }
        if (!forceNetwork && capabilitiesCache.containsKey(uri)) {
            callback?.onCapabilitiesFetched(uri, false)
            return
        }
        pendingUris.add(uri)
        val told = object : CapabilityCallback {
            override fun onCapabilitiesFetched(uri: URI, isNetworkFetch: Boolean?) {
                callback?.onCapabilitiesFetched(uri, isNetworkFetch)
                announce(uri, isNetworkFetch)
                fetchListeners.forEach { it.onCapabilitiesFetched(uri, isNetworkFetch) }
            }
        }
        COMLibApp.comLibInstance().apis().capability().fetchCapabilities(CapabilityCallbackHolder(this, told), uri, forceNetwork)
    }

    override fun refreshCapabilities(uri: URI?, fromCache: Boolean) {
        if (fromCache && uri != null && capabilitiesCache.containsKey(uri)) {
            announce(uri, false)
        } else {
            fetchCapabilities(uri, null, true)
        }
    }

    override fun disableCapability(uri: URI?) {
        if (uri != null && capabilitiesCache.remove(uri) != null) {
            announce(uri, false)
        }
    }

    override fun getCapability(uri: URI?): CapabilityInfo? = uri?.let { capabilitiesCache[it] as CapabilityInfo? }

    override fun getCapabilities(uri: URI?): Capabilities? = getCapability(uri)?.capabilities

    override fun isFetching(uri: URI?): Boolean = uri != null && pendingUris.contains(uri)

    override fun isEnrichedCallSupported(uri: URI?): Boolean = getCapability(uri)?.isEnrichedCall ?: false

    /** Reads the discovery's list of capabilities into the cache again. */
    override fun restartPolling() {
        setState(1)
        COMLibApp.comLibInstance().apis().capability().getCapabilitiesList(PresenceCallbackAdapter(this))
    }

    override fun getPendingPollingCount(): Long = if (state == 2) 0L else pendingUris.size.toLong()

    override fun subscribe(listener: CapabilityCallback) {
        allSubscribers.add(listener)
    }

    override fun subscribe(uri: URI?, listener: CapabilityCallback) {
        if (uri == null) subscribe(listener) else subscribers.getOrPut(uri) { CopyOnWriteArrayList() }.add(listener)
    }

    override fun unsubscribe(listener: CapabilityCallback) {
        allSubscribers.remove(listener)
        subscribers.values.forEach { it.remove(listener) }
    }

    override fun unsubscribe(uri: URI?, listener: CapabilityCallback) {
        if (uri == null) allSubscribers.remove(listener) else subscribers[uri]?.remove(listener)
    }

    override fun addFetchListener(listener: CapabilityCallback) {
        fetchListeners.add(listener)
    }

    override fun removeFetchListener(listener: CapabilityCallback) {
        fetchListeners.remove(listener)
    }

    /** Tells the peer's subscribers and those of every peer of its capabilities. */
    private fun announce(uri: URI, isNetworkFetch: Boolean?) {
        (allSubscribers + subscribers[uri].orEmpty()).forEach { it.onCapabilitiesFetched(uri, isNetworkFetch) }
    }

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
        AppLog.debug(tag, "onPendingCapabilitiesReceived", "uri=$uri")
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
