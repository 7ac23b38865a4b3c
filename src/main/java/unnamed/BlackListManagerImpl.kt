package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils
import com.ixvano.android.msg.blacklist.BlackListManager
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The block list, kept in the app's shared preferences ("blacklist") and in memory. Lookups are
 * answered at once from memory; changes are written and reported on the "BlackListManager"
 * strand, where the callbacks and the [BlackListListener]s are told.
 */
class BlackListManagerImpl private constructor() : BlackListManager, DefaultBlackListManager {
    /** The blocked peers, loaded from the preferences on first use. */
    private val blocked = CopyOnWriteArrayList<URI>()

    @Volatile
    private var loaded = false

    /** Listeners told of every peer. */
    private val listeners = CopyOnWriteArraySet<BlackListListener>()

    /** Listeners told of one peer only, with that peer. */
    private val peerListeners = CopyOnWriteArrayList<Pair<URI, BlackListListener>>()

    /**
     * The peers that listeners follow one by one (see [addListener] with a peer). When it is empty
     * a change of the list is reported for every blocked peer.
     */
    val conversationIds: MutableSet<URI> = CopyOnWriteArraySet()

    override fun isBlocked(uri: URI?): Boolean {
        if (uri == null) {
            return false
        }
        ensureLoaded()
        return blocked.any { URIUtils.compare(it, uri) }
    }

    /** Same as [isBlocked]. */
    fun isBlacklisted(uri: URI?): Boolean = isBlocked(uri)

    /** The blocked peers, a copy. */
    fun getBlockedUris(): List<URI> {
        ensureLoaded()
        return ArrayList(blocked)
    }

    /**
     * Takes the peer off the list; the callback gets `onBlacklistOperation(uri, success)`, where
     * success is false for a null peer or one that was not blocked.
     */
    override fun unblock(callback: BlackListOperationCallback?, uri: URI?) {
        AppLog.info(TAG, "unblock", "uri=$uri")
        runOnStrand("unblock") {
            val removed = uri != null && remove(uri)
            if (removed) {
                onPeerBlockedStateChanged(uri!!, false)
            }
            if (uri != null) {
                callback?.onBlacklistOperation(uri, removed)
            }
        }
    }

    /**
     * Puts the peer on the list; the callback gets `onBlacklistOperation(uri, success)`, where
     * success is false for a null peer or one that was already blocked.
     */
    fun block(callback: BlackListOperationCallback?, uri: URI?) {
        AppLog.info(TAG, "block", "uri=$uri")
        runOnStrand("block") {
            val added = uri != null && !isBlocked(uri)
            if (added) {
                blocked.add(uri!!)
                save()
                onPeerBlockedStateChanged(uri, true)
            }
            if (uri != null) {
                callback?.onBlacklistOperation(uri, added)
            }
        }
    }

    /** Same as [unblock]. */
    fun removeFromBlackList(callback: BlackListOperationCallback?, uri: URI?) = unblock(callback, uri)

    /** Tells the callback, on the strand, whether the peer is blocked. */
    fun checkBlocked(callback: BlackListOperationCallback, uri: URI?) {
        runOnStrand("checkBlocked") {
            callback.onBlockedStateChecked(uri, isBlocked(uri))
        }
    }

    /** Tells every listener of the peer's new state. */
    fun onPeerBlockedStateChanged(uri: URI, blocked: Boolean) {
        AppLog.debug(TAG, "onPeerBlockedStateChanged", "uri=$uri blocked=$blocked")
        val targets = LinkedHashSet<BlackListListener>(listeners)
        for ((peer, listener) in peerListeners) {
            if (URIUtils.compare(peer, uri)) {
                targets.add(listener)
            }
        }
        val changed = listOf(uri)
        for (listener in targets) {
            listener.onBlackListChanged(changed)
            listener.onBlockedStateChanged(uri, blocked)
        }
    }

    /** Told of every peer whose state changes. */
    fun addListener(listener: BlackListListener) {
        listeners.add(listener)
    }

    /** Told only when this peer's state changes; a null peer adds nothing. */
    fun addListener(uri: URI?, listener: BlackListListener) {
        if (uri == null) {
            return
        }
        if (peerListeners.none { it.second === listener && URIUtils.compare(it.first, uri) }) {
            peerListeners.add(Pair(uri, listener))
        }
        conversationIds.add(uri)
    }

    /** Drops the listener, for every peer it was added with too. */
    fun removeListener(listener: BlackListListener) {
        listeners.remove(listener)
        val dropped = peerListeners.filter { it.second === listener }
        peerListeners.removeAll(dropped.toSet())
        for ((peer, _) in dropped) {
            if (peerListeners.none { URIUtils.compare(it.first, peer) }) {
                conversationIds.remove(peer)
            }
        }
    }

    private fun remove(uri: URI): Boolean {
        ensureLoaded()
        val matches = blocked.filter { URIUtils.compare(it, uri) }
        if (matches.isEmpty()) {
            return false
        }
        blocked.removeAll(matches.toSet())
        save()
        return true
    }

    private fun ensureLoaded() {
        if (loaded) {
            return
        }
        synchronized(this) {
            if (loaded) {
                return
            }
            val stored = preferences().getStringSet(KEY_BLOCKED, emptySet()) ?: emptySet()
            for (text in stored) {
                val builder = URI.Builder(text, "")
                if (builder.isValid) {
                    blocked.add(builder.build())
                }
            }
            loaded = true
        }
    }

    private fun save() {
        val texts = blocked.mapTo(LinkedHashSet()) { it.toString() }
        preferences().edit().putStringSet(KEY_BLOCKED, texts).apply()
    }

    private fun preferences(): SharedPreferences =
        COMLibApp.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    private fun runOnStrand(method: String, action: () -> Unit) {
        val builder = TaskBuilder("$TAG.$method")
        builder.strand = Strand.StrandFactory.forName(TAG)
        builder.runnable = Runnable { action() }
        TaskScheduler.schedule(builder)
    }

    companion object {
        private const val TAG = "BlackListManager"
        private const val PREFERENCES = "blacklist"
        private const val KEY_BLOCKED = "blocked_uris"

        @JvmStatic
        val instance: BlackListManagerImpl by lazy { BlackListManagerImpl() }
    }
}
