package unnamed

import com.dortatra.wcl.URI

/**
 * Helpers over lists of capable addresses.
 */
object CapabilityUtils {

    /** Whether the peer [uri] can join a group chat: its cached capabilities say it has chat. */
    @JvmStatic
    fun supportsGroupChat(uri: URI?): Boolean =
        com.ixvano.android.msg.capabilities.CapabilitiesManager.getInstance().getCapability(uri)?.isIm == true

    /** The first of [capableUris] (addresses known to have the app's services), or null. */
    @JvmStatic
    fun findCapableUri(capableUris: List<URI>?): URI? = capableUris?.firstOrNull()

    /**
     * The ones of [uris] a location can be shared with: all of them while location sharing is on
     * ([forceNetwork] asks for their capabilities to be fetched again first).
     */
    @JvmStatic
    fun getLocationCapableUris(uris: List<URI?>?, forceNetwork: Boolean): List<URI> {
        if (uris == null || !FeatureFlags.isLocationShareEnabled()) {
            return emptyList()
        }
        val result = uris.filterNotNull()
        if (forceNetwork) {
            for (uri in result) {
                com.ixvano.android.msg.capabilities.CapabilitiesManager.getInstance().fetchCapabilities(uri, null, true)
            }
        }
        return result
    }

    /** The ones of [uris] a chat can be started with: all of them while chat is on, none otherwise. */
    @JvmStatic
    fun filterChatCapable(uris: List<URI?>?): List<URI> {
        if (uris == null || !ConfigManager.isChatEnabled()) {
            return emptyList()
        }
        return uris.filterNotNull()
    }

    /** The cached capabilities of each of [uris] that has some (no fetch is started). */
    @JvmStatic
    fun getCachedCapabilities(uris: List<URI?>?): List<com.dortatra.wcl.Capabilities> {
        if (uris == null || uris.isEmpty()) return emptyList()
        val manager = com.ixvano.android.msg.capabilities.CapabilitiesManager.getInstance()
        return uris.mapNotNull { uri -> uri?.let { manager.getCapabilities(it) } }
    }

    /** Same as [getCachedCapabilities]: the capability values already known for [uris]. */
    @JvmStatic
    fun getValues(uris: List<URI?>?): List<com.dortatra.wcl.Capabilities> = getCachedCapabilities(uris)

    /**
     * The cached capabilities of [uris]; with [forceNetwork] a fetch of each is started first, so
     * that later reads find fresh ones.
     */
    @JvmStatic
    fun getCapabilities(uris: List<URI?>?, forceNetwork: Boolean): List<com.dortatra.wcl.Capabilities> {
        if (forceNetwork && uris != null) {
            val manager = com.ixvano.android.msg.capabilities.CapabilitiesManager.getInstance()
            uris.filterNotNull().forEach { manager.fetchCapabilities(it, null, true) }
        }
        return getCachedCapabilities(uris)
    }

    /** [uris] as a new list. */
    @JvmStatic
    fun toArrayList(uris: Collection<URI>?): ArrayList<URI> = ArrayList(uris ?: emptyList())

    /**
     * The ones of [uris] a file can be shared with: those known to have the service ([forceNetwork]
     * asks for their capabilities to be fetched again first).
     */
    @JvmStatic
    fun filterShareCapable(uris: List<URI?>?, forceNetwork: Boolean): List<URI> =
        getCapabilities(uris, forceNetwork).filter { it.isRegistered }.mapNotNull { it.uri }

    /** Same as [filterShareCapable]. */
    @JvmStatic
    fun filterSupportedContacts(uris: List<URI?>?, forceNetwork: Boolean): List<URI> = filterShareCapable(uris, forceNetwork)

    /** The first of [uris] a file can be shared with (see [filterShareCapable]), or null. */
    @JvmStatic
    fun findShareCapability(uris: List<URI?>?, forceNetwork: Boolean): URI? =
        filterShareCapable(uris, forceNetwork).firstOrNull()
}
