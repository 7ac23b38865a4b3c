package com.ixvano.android.msg.capabilities

import com.dortatra.wcl.URI
import unnamed.CapabilityCallback
import unnamed.CapabilityManager

/**
 * The app's capabilities module: what each peer supports (chat, file transfer, calls...), fetched
 * through COMLib's capability API, cached, polled, and announced to subscribers through
 * [CapabilityCallback]s. [getInstance] returns the installed implementation (see [setInstance]),
 * typed as [CapabilityManager], the same interface under the name the implementations use.
 *
 * The fullest forms are [fetchCapabilities] with three arguments, [refreshCapabilities],
 * [subscribe], [unsubscribe] and [addCapabilitiesListener]; the other names callers use are thin
 * forms of them.
 */
interface CapabilitiesManager {
    /**
     * Fetches the peer's capabilities; the callback, if any, gets the answer. With [forceNetwork]
     * the network is asked even when fresh capabilities are cached.
     */
    fun fetchCapabilities(uri: URI?, callback: CapabilityCallback?, forceNetwork: Boolean)

    fun fetchCapabilities(uri: URI?) = fetchCapabilities(uri, null, false)

    fun fetchCapabilities(uri: URI?, callback: CapabilityCallback?) = fetchCapabilities(uri, callback, false)

    fun fetch(uri: URI?, callback: CapabilityCallback?) = fetchCapabilities(uri, callback, false)

    fun requestCapabilities(uri: URI?) = fetchCapabilities(uri, null, false)

    fun requestCapabilities(uri: URI?, forceNetwork: Boolean) = fetchCapabilities(uri, null, forceNetwork)

    fun requestCapabilities(uri: URI?, callback: CapabilityCallback?, forceNetwork: Boolean) =
        fetchCapabilities(uri, callback, forceNetwork)

    fun queryCapabilities(uri: URI?) = fetchCapabilities(uri, null, false)

    fun queryCapabilities(uri: URI?, callback: CapabilityCallback?) = fetchCapabilities(uri, callback, false)

    fun queryCapabilities(uri: URI?, callback: CapabilityCallback?, forceNetwork: Boolean) =
        fetchCapabilities(uri, callback, forceNetwork)

    /**
     * Refreshes the peer's capabilities: with [fromCache] the cached ones are announced again to
     * the subscribers as a local update, otherwise they are fetched from the network.
     */
    fun refreshCapabilities(uri: URI?, fromCache: Boolean)

    fun refresh(uri: URI?, fromCache: Boolean) = refreshCapabilities(uri, fromCache)

    fun updateCapabilities(uri: URI?, fromCache: Boolean) = refreshCapabilities(uri, fromCache)

    /** Marks the peer's cached capabilities as not available. */
    fun disableCapability(uri: URI?)

    /**
     * The peer's capabilities as cached now, without asking the network; null when none are
     * cached (the implementations that keep a cache override this).
     */
    fun getCapability(uri: URI?): unnamed.CapabilityInfo? = null

    /** Whether a fetch of the peer's capabilities is running. */
    fun isFetching(uri: URI?): Boolean

    /** The peer's cached capabilities, or null when none are cached (no fetch is started). */
    fun getCapabilities(uri: URI?): com.dortatra.wcl.Capabilities? = null

    /** Whether the peer supports enriched calling (call composer). */
    fun isEnrichedCallSupported(uri: URI?): Boolean

    /** Starts the initial polling of the contacts' capabilities again. */
    fun restartPolling()

    /** How many peers the initial polling still has to fetch. */
    fun getPendingPollingCount(): Long

    /** Told of every peer's capability updates. */
    fun subscribe(listener: CapabilityCallback)

    /** Told of this peer's capability updates. */
    fun subscribe(uri: URI?, listener: CapabilityCallback)

    /** Drops the listener for every peer. */
    fun unsubscribe(listener: CapabilityCallback)

    /** Drops the listener for this peer. */
    fun unsubscribe(uri: URI?, listener: CapabilityCallback)

    fun subscribeCapabilities(uri: URI?, listener: CapabilityCallback) = subscribe(uri, listener)

    fun unsubscribeCapabilities(listener: CapabilityCallback) = unsubscribe(listener)

    fun addCapabilitiesListener(listener: CapabilityCallback) = subscribe(listener)

    fun removeCapabilitiesListener(listener: CapabilityCallback) = unsubscribe(listener)

    /** Told when fetches of peers' capabilities start and end (see [isFetching]). */
    fun addFetchListener(listener: CapabilityCallback)

    fun removeFetchListener(listener: CapabilityCallback)

    companion object {
        @Volatile
        private var instance: CapabilityManager? = null

        /** The installed implementation; fails while none is installed. */
        @JvmStatic
        fun getInstance(): CapabilityManager =
            instance ?: throw IllegalStateException("No capabilities manager installed")

        /** Installs the implementation that [getInstance] returns, once at start-up. */
        @JvmStatic
        fun setInstance(manager: CapabilityManager) {
            instance = manager
        }
    }
}
