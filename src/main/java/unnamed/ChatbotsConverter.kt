/*
 * Maps chatbot service ids in username@host form to sip URIs and back. It keeps size-limited
 * caches keyed in both directions, plus a map from a URI's toString(1) form to the service id,
 * used for URIs that have no host. On init it listens to the control manager, or, if that has
 * already started, calls registerListeners at once. registerListeners subscribes to URI-context
 * validation and chatbot store events and seeds validState. serviceIdToUri refuses to parse while
 * validState is false. The fallback map is filled lazily from the chatbot store, again when
 * chatbots load, and on each chatbot change.
 */
package unnamed

import android.text.TextUtils
import com.ixvano.android.msg.chatbots.ChatbotsManager
import com.ixvano.android.msg.control.ControlManager
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.COMLibURICtx
import java.util.HashMap

/**
 * Converts between chatbot service ids and their uri representation, caching the results.
 */
object ChatbotsConverter : URIConverter, COMLibURICtx.ContextValidationChangeEventCallback, ChatbotsListener, ControlListener {
    /**
     * Holds up to 100 URIs keyed by service id: the schema-prefixed form from serviceIdToUri, or
     * the joined username@host from uriToServiceId.
     */
    @JvmField
    val uriCache = SizedCache<String, URI>(100)
    /**
     * Holds up to 100 entries mapping a URI username to its service id, so uriToServiceId can
     * answer without rebuilding the id.
     */
    @JvmField
    val usernameCache = SizedCache<String, String>(100)

    /** The persistent menus of the chatbots, by service id, as last shown. */
    @JvmField
    val menuCache = SizedCache<String, List<PersistentMenuItem>>(100)

    /** The profiles of the chatbots, by service id, as last shown. */
    @JvmField
    val profileCache = SizedCache<String, Chatbot>(100)

    /** The service ids whose chatbot information is being loaded. */
    @JvmField
    val pendingLoads: MutableSet<String> = java.util.Collections.synchronizedSet(HashSet())

    /**
     * Maps the toString(1) form of a chatbot URI to its service id. It is read by
     * getFallbackServiceId.
     */
    @JvmField
    val fallbackServiceIds = HashMap<String, String>()
    /**
     * Becomes true only after initCleanURIsCache has seen a non-empty chatbot list. Until then,
     * each fallback lookup tries to fill the map again.
     */
    @JvmField
    var fallbackServiceIdsInitialized: Boolean = false
    /**
     * Volatile, so a value written by onCtxValidationChanged is seen by threads calling
     * serviceIdToUri.
     */
    @Volatile
    @JvmField
    var validState = false

    /**
     * The listener is added before the started check. If the manager is already running, the
     * listener is swapped for direct registration. Otherwise onStateChanged picks up the start
     * later.
     */
    init {
        (ControlManager.getInstance() as ControlManagerImpl).addListener(this)
        if ((ControlManager.getInstance() as ControlManagerImpl).isStarted()) {
            (ControlManager.getInstance() as ControlManagerImpl).removeListener(this)
            registerListeners()
        }
    }

    // Looks up the service id stored for a clean uri
    @JvmStatic
    fun getFallbackServiceId(cleanUri: String): String {
        // While chatbots are enabled but the store cache has not loaded, the lookup returns ""
        // rather than reading a partly filled map.
        val chatbotsNotReady = ContactUtils.isChatbotsEnabled() && !(ChatbotsManager.getInstance() as ChatbotsManagerWrapper).store.isCacheLoaded()

        if (chatbotsNotReady) {
            AppLog.info("ChatbotsConverter", "getFallbackServiceId",
                "Cache is not loaded yet, retrieving and empty serviceID. cleanUri: $cleanUri")
            return ""
        }

        val uriConfig = PhoneHelperHolder.getUriConfig()
        // Aborts only when the config is both unconfigured and null.
        if (!uriConfig.configured && uriConfig.config == null) {
            AppLog.error("ChatbotsConverter", "getFallbackServiceId", "URI config is not valid.")
            return ""
        }

        if (!fallbackServiceIdsInitialized)
            initCleanURIsCache()

        return fallbackServiceIds[cleanUri] ?: ""
    }

    @JvmStatic
    fun initCleanURIsCache() {
        val availableChatbots = (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).store.getChatbots()
        // An empty store leaves fallbackServiceIdsInitialized false, so the next lookup retries.
        if (availableChatbots.isEmpty())
            return

        AppLog.debug("ChatbotsConverter", "initCleanURIsCache",
            "Populating fallback service ids with known chatbots. fallbackServiceIdsInitialized=$fallbackServiceIdsInitialized")
        availableChatbots.forEach {
            val uriConfig = PhoneHelperHolder.getUriConfig()
            val uriBuilder = uriConfig.builder(it.getServiceId())
            // Chatbots whose service id does not build a valid URI are left out of the map.
            if (!uriBuilder.isValid) {
                return@forEach
            }

            val cleanUri = uriBuilder.build().toString(1)
            fallbackServiceIds[cleanUri] = it.getServiceId()
        }
        fallbackServiceIdsInitialized = true
    }

    /**
     * Converts a chatbot serviceId into its uri representation.
     *
     * @param serviceId with format username@host
     * @return the [URI] or null if serviceId has invalid format
     */
    /** Same as [serviceIdToUri]; the name some callers use. */
    @JvmStatic
    fun toUri(serviceId: String): URI? = serviceIdToUri(serviceId)

    @JvmStatic
    fun serviceIdToUri(serviceId: String): URI? {
        // An empty id returns null without touching the caches.
        if (serviceId.isEmpty()) {
            return null
        }

        // A cache hit is returned even while validState is false.
        val cachedUri = uriCache.get(serviceId)
        if (cachedUri != null) {
            return cachedUri
        }

        if (!validState) {
            AppLog.error("ChatbotsConverter", "serviceIdToUri",
                "URI config is not valid. serviceId=$serviceId")
            return null
        }

        // The schema-prefixed id is what gets parsed and used as the uriCache key, while
        // usernameCache stores the id as passed in.
        val parsedServiceId = ChatbotUtils.addSchemaToServiceId(serviceId)

        val uriBuilder = COMLibApp.uri().builder(parsedServiceId)
        if (!uriBuilder.isValid) {
            AppLog.error("ChatbotsConverter", "serviceIdToUri",
                "Invalid uri from serviceId=$serviceId, parsedServiceId=$parsedServiceId")
            return null
        }

        val uri = uriBuilder.build()
        // Only URIs with the sip scheme count as service ids.
        if (!TextUtils.equals("sip", uri.getScheme())) {
            AppLog.error("ChatbotsConverter", "serviceIdToUri",
                "URI ($uri) must have sip scheme to be a valid service id. serviceId=$serviceId")
            return null
        }

        val uriUsername = uri.getUsername()
        uriCache.put(parsedServiceId, uri)
        usernameCache.put(uriUsername, serviceId)

        // While the chatbot store cache is still loading, the fallback map is not updated and the
        // log shows an empty clean uri.
        val cleanUri = if (ContactUtils.isChatbotsEnabled() && !(ChatbotsManager.getInstance() as ChatbotsManagerWrapper).store.isCacheLoaded()) {
            ""
        } else {
            uri.toString(1).also { cleanUri ->
                fallbackServiceIds[cleanUri] = serviceId
            }
        }

        AppLog.info("ChatbotsConverter", "serviceIdToUri",
            String.format("Cache missed. Saving (serviceId: %s; username: %s | cleanUri: %s)",
                parsedServiceId,
                uriUsername,
                cleanUri))

        return uri
    }

    /**
     * Converts a chatbot uri into its serviceId representation.
     * Considers only the uri username and uri host.
     *
     * @param uri
     * @return the serviceId with format username@host
     */
    @JvmStatic
    fun uriToServiceId(uri: URI): String {
        // A URI without a host cannot be joined into username@host, so it is looked up by its
        // toString(1) form in the fallback map.
        if (TextUtils.isEmpty(uri.getHost())) {
            val cleanedUri = uri.toString(1)
            return getFallbackServiceId(cleanedUri)
        }

        val uriUsername = uri.getUsername()

        // For example, username "bot" on host "srv" becomes "bot@srv" on the first call. After
        // that it is served from usernameCache.
        if (usernameCache.contains(uriUsername)) {
            return usernameCache.get(uriUsername) as String
        }

        // only uri username and uri host are used
        val serviceId = StringJoiner.join(uriUsername, "@", uri.getHost())
        uriCache.put(serviceId, uri)
        usernameCache.put(uriUsername, serviceId)
        AppLog.info("ChatbotsConverter", "uriToServiceId", String.format("Cache missed. Saving (uri username: %s | serviceId: %s)", uriUsername, serviceId))
        return serviceId
    }

    override fun onChatbotChanged(chatbot: Chatbot) {
        // Keeps the fallback map current as single chatbots change. Ids that do not build a valid
        // URI are ignored.
        val uriBuilder = PhoneHelperHolder.getUriConfig().builder(chatbot.getServiceId())
        if (!uriBuilder.isValid) {
            return
        }

        val cleanUri = uriBuilder.build().toString(1)
        fallbackServiceIds[cleanUri] = chatbot.getServiceId()
    }

    override fun onStateChanged(state: ControlManagerImpl.State) {
        // State changes before the control manager has started are ignored. Afterwards the
        // follow-up runs as a scheduled task instead of inside this callback.
        if (!(ControlManager.getInstance() as ControlManagerImpl).isStarted()) {
            return
        }

        val builder = Task.TaskBuilder("ChatbotsConverter.onStateChanged")
        builder.accuracy = 1
        builder.priority = 1
        builder.runnable = RegistrationStateRunnable(this, 7)
        TaskScheduler.schedule(builder)
    }

    fun registerListeners() {
        COMLibApp.comLibInstance().uri().subscribeContextValidationChangeEvent(this)
        (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).store.addChatbotListener(this)
        (ChatbotsManager.getInstance() as ChatbotsManagerWrapper).store.addChatbotsLoadedListener(this)

        // validState is seeded once here, and onCtxValidationChanged keeps it updated afterwards.
        validState = ActivityUtils.isUriContextValid()
    }

    override fun onChatbotsLoaded() {
        AppLog.debug("ChatbotsConverter", "onChatbotsLoaded", "")
        // A fresh chatbot load refills the fallback map from the store.
        initCleanURIsCache()
    }

    override fun onCtxValidationChanged(valid: Boolean) {
        AppLog.info("ChatbotsConverter", "onCtxValidationChanged", "URI config has changed. isValid: $valid")
        validState = valid
    }

}
