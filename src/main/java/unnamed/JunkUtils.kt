package unnamed

import com.dortatra.wcl.URI

/**
 * The junk (spam) messages manager as the chat screens reach it: whether junk filtering is on,
 * the state of the junk content provider, which peers junk filtering applies to, marking peers as
 * junk or not junk, and the junk listeners. The peers' junk marks, the service state and the
 * listeners are kept by [BlackListState] (the same manager); this object reads and changes them
 * there.
 */
object JunkUtils {
    private const val TAG = "JunkUtils"

    /** [contentProviderState]: not known yet. */
    const val PROVIDER_STATE_UNKNOWN = 0

    /** [contentProviderState]: the provider is ready. */
    const val PROVIDER_STATE_READY = 1

    /** [contentProviderState]: the provider is not available. */
    const val PROVIDER_STATE_UNAVAILABLE = 2

    /** [updateJunkState]: the peers are not junk. */
    const val JUNK_STATE_NOT_JUNK = 0

    /** [updateJunkState]: the peers are junk. */
    const val JUNK_STATE_JUNK = 1

    /** This object, for callers that reach it as an instance. */
    @JvmStatic
    val instance: JunkUtils
        get() = this

    /** Tells whether a message is junk. */
    @JvmStatic
    val analyzer: JunkAnalyzer = JunkAnalyzer()

    @Volatile
    private var providerState = PROVIDER_STATE_UNKNOWN

    /**
     * The junk content provider's state as last read ([refresh]): [PROVIDER_STATE_READY] or
     * [PROVIDER_STATE_UNAVAILABLE]; read once on first use.
     */
    @JvmStatic
    val contentProviderState: Int
        get() {
            if (providerState == PROVIDER_STATE_UNKNOWN) {
                refresh()
            }
            return providerState
        }

    /** Reads the junk content provider's state again (from the junk service state). */
    @JvmStatic
    fun refresh() {
        val state = if (BlackListState.isEnabled()) PROVIDER_STATE_READY else PROVIDER_STATE_UNAVAILABLE
        if (state != providerState) {
            AppLog.debug(TAG, "refresh", "old=$providerState new=$state")
        }
        providerState = state
    }

    /** Whether the junk content provider is ready. */
    @JvmStatic
    fun isReady(): Boolean = contentProviderState == PROVIDER_STATE_READY

    /** Whether junk messages are filtered, so that a junk folder exists. */
    @JvmStatic
    fun isJunkEnabled(): Boolean = BlackListState.isJunkEnabled()

    /**
     * Whether junk filtering applies to the peer: a one-to-one peer reached by phone number (not
     * a group chat). A null peer is not.
     */
    @JvmStatic
    fun isSupportedUri(uri: URI?): Boolean =
        uri != null && NumberUtils.isPhoneNumber(uri) && !ContactUtils.isGroupUri(uri)

    /**
     * Marks the peers as junk ([JUNK_STATE_JUNK]) or not junk ([JUNK_STATE_NOT_JUNK]); the junk
     * listeners are told of the peers whose mark changed. Other states are logged and ignored.
     */
    @JvmStatic
    fun updateJunkState(uris: List<URI?>?, state: Int) {
        when (state) {
            JUNK_STATE_JUNK -> BlackListState.setJunk(uris, true)
            JUNK_STATE_NOT_JUNK -> BlackListState.setJunk(uris, false)
            else -> AppLog.logException(IllegalArgumentException("Unexpected junk state=$state"))
        }
    }

    /** Same as [updateJunkState]. */
    fun sendToContacts(uris: List<URI?>?, state: Int) = updateJunkState(uris, state)

    /** Tells the listener of junk changes. */
    @JvmStatic
    fun addListener(listener: JunkListener) = BlackListState.addListener(listener)

    /** Stops telling the listener of junk changes. */
    @JvmStatic
    fun removeListener(listener: JunkListener) = BlackListState.removeListener(listener)
}
