package unnamed

import android.content.Context
import android.util.Pair
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.EventSubscription
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.PresenceAPI
import com.ixvano.android.msg.presence.PresenceManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The presence manager's base: it keeps the last presence of each address, follows the presence
 * of the addresses listeners asked for, tells the listeners ([PresenceListener]s) of changes,
 * and keeps the user's own presence (name, mood) and its additional data, saved on the device.
 */
abstract class PresenceListenerRegistry(@JvmField val tag: String) : PresenceManager,
    PresenceAPI.EventPresenceDataUpdatedCallback, PresenceDataSource {

    private val listeners = CopyOnWriteArrayList<Any>()
    private val presences = ConcurrentHashMap<String, PresenceData>()
    private val subscriptions = ConcurrentHashMap<String, EventSubscription>()

    /** The user's own presence, null until set. */
    @Volatile
    private var ownData: PresenceData? = null

    /** Whether a save of the own presence is running. */
    @Volatile
    var pending = false
        private set

    /** How many requests of the own presence run (the save, while [pending]); read it under this registry's lock. */
    val pendingRequestCount: Int
        get() = if (pending) 1 else 0

    /** Listens to the presence of every address. */
    fun addListener(listener: Any) {
        listeners.addIfAbsent(listener)
    }

    /** Listens to the presence of [uri] (its updates are followed from now on). */
    fun addListener(uri: URI?, listener: Any) {
        addListener(listener)
        if (uri != null) follow(uri)
    }

    fun removeListener(listener: Any) {
        listeners.remove(listener)
    }

    /** Same as [addListener] of [uri]. */
    fun subscribe(uri: URI?, listener: Any) = addListener(uri, listener)

    /** Same as [removeListener]. */
    fun unsubscribe(listener: Any) = removeListener(listener)

    /** Same as [addListener]. */
    fun subscribe(listener: Any) = addListener(listener)

    /** Same as [addListener] for the presence of [uri]. */
    fun register(uri: URI?, listener: Any) = addListener(uri, listener)

    /** Same as [removeListener]. */
    fun unregister(listener: Any) = removeListener(listener)

    /** The last presence known of [uri], or null. */
    fun getPresenceData(uri: URI?): PresenceData? = uri?.let { presences[key(it)] }

    /** The user's own presence (empty when never set). */
    override fun currentData(): PresenceData = ownData ?: loadOwnData().also { ownData = it }

    /** The user's own additional presence data, if any. */
    open fun getAdditionalPresenceData(): PresenceAdditionalData? = null

    /** Saves the user's own presence and its additional data; [callback] is told the result. */
    open fun saveOwnPresenceData(presenceData: PresenceData, presenceAdditionalData: PresenceAdditionalData?, callback: SaveCallback?) {
        setPending(true)
        savePresence(presenceData, callback)
    }

    override fun updateOwnPresence(data: PresenceData, additionalData: PresenceAdditionalData?, callback: SaveCallback?) =
        saveOwnPresenceData(data, additionalData, callback)

    fun setPending(value: Boolean) {
        pending = value
    }

    /**
     * Stores the user's own presence on the device, tells [callback] and publishes it: the result
     * goes through [OwnPresenceUpdater] to [OwnPresenceHelper], which ends the pending save.
     */
    fun savePresence(presenceData: PresenceData, callback: SaveCallback?) {
        val saved = storePresence(presenceData)
        AppLog.info(tag, "savePresence", "Own presence saved=$saved")
        callback?.onSaveActionCompleted(saved)
        if (!saved) setPending(false)
        else COMLibApp.comLibInstance().apis().presence().updateOwnPresenceData(presenceData) { data, result ->
            OwnPresenceUpdater().onPresenceUpdated(data, result, true)
        }
    }

    /** Keeps the user's own presence on the device. */
    fun storePresence(presenceData: PresenceData): Boolean {
        val saved = preferences().edit()
            .putString(KEY_NAME, presenceData.name)
            .putString(KEY_MOOD, presenceData.mood)
            .putString(KEY_PICTURE, presenceData.picture?.path)
            .putInt(KEY_AVAILABILITY, presenceData.availability)
            .commit()
        if (saved) ownData = presenceData
        return saved
    }

    /** The user's additional presence data as saved on the device (empty when none). */
    fun loadAdditionalData(): PresenceAdditionalData {
        val data = PresenceAdditionalData()
        val prefs = preferences()
        data.note = prefs.getString(KEY_NOTE, null)
        for ((key, value) in prefs.all) {
            if (key.startsWith(FIELD_PREFIX) && value is String) data.put(key.removePrefix(FIELD_PREFIX), value)
        }
        return data
    }

    /** Saves the user's additional presence data on the device. */
    fun storeAdditionalData(data: PresenceAdditionalData): Boolean {
        val editor = preferences().edit()
        for (key in preferences().all.keys) {
            if (key.startsWith(FIELD_PREFIX)) editor.remove(key)
        }
        for ((name, value) in data.fields) editor.putString(FIELD_PREFIX + name, value)
        editor.putString(KEY_NOTE, data.note)
        return editor.commit()
    }

    override fun onEventPresenceDataUpdated(presenceData: PresenceData, reason: Int) {
        val peer = presenceData.peer ?: return
        val old = presences.put(key(peer), presenceData)
        val change: Map<URI, Pair<PresenceData, PresenceData>> = mapOf(peer to Pair(old, presenceData))
        for (listener in listeners) {
            if (listener is PresenceListener) {
                listener.onPresenceChanged(change)
                listener.onPresencesChanged(change)
            }
            if (listener is ContactDataListener) {
                listener.onPresenceUpdated(change)
                listener.onPresenceMapChanged(change)
            }
            if (listener is TabLifecycleListener) listener.onPresenceDataUpdated(change)
            else if (listener is ChatEventListener) listener.onPresenceDataUpdated(change)
        }
    }

    private fun follow(uri: URI) {
        val key = key(uri)
        if (subscriptions.containsKey(key)) return
        val subscription = COMLibApp.comLibInstance().apis().presence().subscribeFilteredPresenceDataUpdatedEvent(this, uri)
        if (subscription != null) subscriptions[key] = subscription
    }

    private fun loadOwnData(): PresenceData {
        val prefs = preferences()
        val data = PresenceData(URI())
        data.name = prefs.getString(KEY_NAME, null)
        data.mood = prefs.getString(KEY_MOOD, null)
        data.availability = prefs.getInt(KEY_AVAILABILITY, 0)
        prefs.getString(KEY_PICTURE, null)?.let { data.picture = com.dortatra.wcl.sdk.filestore.FileStorePath(it) }
        return data
    }

    private fun preferences() = COMLibApp.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    private fun key(uri: URI): String = uri.getUsername(true) ?: uri.toString()

    companion object {
        private const val PREFERENCES = "own_presence"
        private const val KEY_NAME = "name"
        private const val KEY_MOOD = "mood"
        private const val KEY_PICTURE = "picture"
        private const val KEY_AVAILABILITY = "availability"
        private const val KEY_NOTE = "note"
        private const val FIELD_PREFIX = "field."
    }
}
