package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The junk (spam) state of peers and of the junk service. Peers marked as junk are kept in the
 * app's shared preferences ("junk_messages") and in memory; the service state (see [updateState])
 * says whether spam checking is available. Changes are reported to the [JunkListener]s on the
 * "JunkMessagesManager" strand, where [execute] also runs its tasks.
 */
object BlackListState : JunkContentListener {
    private const val TAG = "JunkMessagesManager"
    private const val PREFERENCES = "junk_messages"
    private const val KEY_JUNK = "junk_uris"
    private const val KEY_STATE = "state"

    /** The service state: spam checking is not available. */
    const val STATE_UNAVAILABLE = 0

    /** The service state: spam checking is available. */
    const val STATE_AVAILABLE = 1

    /** The listeners told of junk changes. */
    @JvmStatic
    val listeners: MutableSet<JunkListener> = CopyOnWriteArraySet()

    /** This object, for callers that reach it as an instance. */
    @JvmStatic
    val instance: BlackListState
        get() = this

    /**
     * The spam checker of incoming messages, made from the configuration on each read: the
     * content provider named by [ConfigManager.getJunkProvider], or one that checks nothing.
     */
    @JvmStatic
    val spamChecker: JunkContentProviderBase<*>
        get() {
            val authority = ConfigManager.getJunkProvider()
            if (authority.isEmpty()) {
                return JunkContentProviderEmptyImpl(ContentProviderInfo<Any>("", -1, null, null, null), CursorProvider(), this)
            }
            val cp = CursorProvider()
            return JunkContentProviderSingle(
                ContentProviderInfo<Any>(authority, -1, cp.buildContentUri(authority, "status"),
                    cp.buildContentUri(authority, "labels"), cp.buildContentUri(authority, "messages")),
                cp, this
            )
        }

    private val junkPeers = CopyOnWriteArrayList<URI>()

    @Volatile
    private var loaded = false

    /** Whether spam checking is available (the last [updateState] said so). */
    @JvmStatic
    fun isEnabled(): Boolean = preferences().getInt(KEY_STATE, STATE_UNAVAILABLE) == STATE_AVAILABLE

    /** Whether junk messages are filtered, so that a junk folder exists; same as [isEnabled]. */
    @JvmStatic
    fun isJunkEnabled(): Boolean = isEnabled()

    /**
     * Records the service state ([STATE_UNAVAILABLE] or [STATE_AVAILABLE]); when it changes the
     * listeners are told.
     */
    @JvmStatic
    fun updateState(state: Int) {
        val old = preferences().getInt(KEY_STATE, STATE_UNAVAILABLE)
        AppLog.debug(TAG, "updateState", "old=$old new=$state")
        if (old == state) {
            return
        }
        preferences().edit().putInt(KEY_STATE, state).apply()
        execute(Runnable {
            for (listener in listeners) {
                listener.onJunkMessagesContentProviderStateChanged(state)
            }
        })
    }

    /**
     * The content of an MMS entry was loaded: when its sender is marked as junk, the listeners are
     * told again about that conversation, so its messages are moved to the junk folder.
     */
    @JvmStatic
    fun onFileTransferLoaded(info: com.dortatra.wcl.FileTransferInfo?) {
        val peer = info?.peer ?: return
        if (!isJunk(peer)) {
            return
        }
        AppLog.debug(TAG, "onFileTransferLoaded", "junk MMS content from $peer")
        execute(Runnable {
            for (listener in listeners) {
                listener.onConversationsChanged(setOf(peer), true)
            }
        })
    }

    /** The junk content provider's state: same as [updateState]. */
    override fun onJunkContentProviderStateChanged(state: Int) = updateState(state)

    /** Runs the task on the junk strand. */
    @JvmStatic
    fun execute(task: Runnable) {
        val builder = TaskBuilder("$TAG.execute")
        builder.strand = Strand.StrandFactory.forName(TAG)
        builder.runnable = task
        TaskScheduler.schedule(builder)
    }

    /** Whether the peer is marked as junk; a null peer never is. */
    @JvmStatic
    fun isJunk(uri: URI?): Boolean {
        if (uri == null) {
            return false
        }
        ensureLoaded()
        return junkPeers.any { URIUtils.compare(it, uri) }
    }

    /** Whether any of the peers is marked as junk. */
    @JvmStatic
    fun isJunk(uris: Collection<URI?>?): Boolean = uris != null && uris.any { isJunk(it) }

    /** Same as [isJunk]. */
    @JvmStatic
    fun isBlacklisted(uri: URI?): Boolean = isJunk(uri)

    /**
     * Marks the peers as junk or not junk, and tells the listeners of the peers whose mark
     * changed.
     */
    @JvmStatic
    fun setJunk(uris: Collection<URI?>?, junk: Boolean) {
        if (uris == null) {
            return
        }
        ensureLoaded()
        val changed = ArrayList<URI>()
        for (uri in uris) {
            if (uri == null || isJunk(uri) == junk) {
                continue
            }
            if (junk) {
                junkPeers.add(uri)
            } else {
                junkPeers.removeAll(junkPeers.filter { URIUtils.compare(it, uri) }.toSet())
            }
            changed.add(uri)
        }
        AppLog.info(TAG, "setJunk", "junk=$junk changed=$changed")
        if (changed.isEmpty()) {
            return
        }
        save()
        execute(Runnable {
            for (listener in listeners) {
                listener.onConversationsChanged(changed.toSet(), junk)
            }
        })
    }

    /** Same as [setJunk]. */
    @JvmStatic
    fun setBlacklisted(uris: Collection<URI?>?, junk: Boolean) = setJunk(uris, junk)

    @JvmStatic
    fun addListener(listener: JunkListener) {
        listeners.add(listener)
    }

    @JvmStatic
    fun removeListener(listener: JunkListener) {
        listeners.remove(listener)
    }

    private fun ensureLoaded() {
        if (loaded) {
            return
        }
        synchronized(this) {
            if (loaded) {
                return
            }
            for (text in preferences().getStringSet(KEY_JUNK, emptySet()) ?: emptySet()) {
                val builder = URI.Builder(text, "")
                if (builder.isValid) {
                    junkPeers.add(builder.build())
                }
            }
            loaded = true
        }
    }

    private fun save() {
        val texts = junkPeers.mapTo(LinkedHashSet()) { it.toString() }
        preferences().edit().putStringSet(KEY_JUNK, texts).apply()
    }

    private fun preferences(): SharedPreferences =
        COMLibApp.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}
