package com.ixvano.android.msg.calls

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import androidx.sqlite.db.SimpleSQLiteQuery
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.ixvano.android.msg.db.WmcDatabase
import unnamed.ContactUtils
import unnamed.DeviceCapabilities
import unnamed.AppLog
import unnamed.Strand
import unnamed.StrandFactory
import unnamed.TaskScheduler
import unnamed.UriUtils
import unnamed.VoiceCallAction
import unnamed.VoiceCallActionOption
import unnamed.VoiceCallListener
import unnamed.VoiceCallNumberEntry
import unnamed.VoiceCallUriListener
import unnamed.WmcTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Remembers how each phone number is called by voice (the call type and the line chosen in the
 * voice action dialog, kept in the VOICE_CALL_ACTION table) and which number each contact is
 * called on by default (kept in shared preferences), and tells the listeners when either changes.
 * Database and preference writes run on [taskStrand].
 */
object VoiceCallActionManager {

    private const val TAG = "VoiceCallActionManager"

    private const val PREFERENCES_NAME = "voice_call_numbers"

    /** Guards [contactListeners]. */
    @JvmField
    val listenersLock = Any()

    /** Listeners of each contact's default number, by contact id; guarded by [listenersLock]. */
    @JvmField
    val contactListeners: MutableMap<Long, MutableList<VoiceCallListener>> = HashMap()

    /** The strand the stores run on, one at a time and in order. */
    @JvmStatic
    val taskStrand: Strand by lazy { StrandFactory.get(TAG) }

    /** Default voice call number of each contact, by contact id (loaded from preferences). */
    @JvmStatic
    val numbersByContact: MutableMap<Long, VoiceCallNumberEntry> by lazy { loadNumbers() }

    /** Listeners of the voice call action of each number. */
    private val uriListeners = ConcurrentHashMap<URI, CopyOnWriteArrayList<VoiceCallUriListener>>()

    /** Stored actions by (normalised) number; filled from the database on first use. */
    private val actions = ConcurrentHashMap<URI, VoiceCallAction>()

    @Volatile
    private var actionsLoaded = false

    @Volatile
    private var loadScheduled = false

    /**
     * The voice call action stored for [uri]: its call type and line, enabled; type 0 (no kind
     * chosen yet) when none is stored, enabled when the device can make a voice call.
     */
    @JvmStatic
    fun getVoiceCallAction(uri: URI?): VoiceCallActionOption {
        ensureActionsLoaded()
        val key = ContactUtils.normalize(uri)
        val action = if (key == null) null else actions[key]
        return if (action == null) {
            VoiceCallActionOption(null, 0, DeviceCapabilities.isVoiceCallAvailable())
        } else {
            VoiceCallActionOption(action.phoneAccountId, action.voiceCall, true)
        }
    }

    /** Same as [getVoiceCallAction]. */
    @JvmStatic
    fun getDefaultAction(uri: URI?): VoiceCallActionOption = getVoiceCallAction(uri)

    /** Same as [getVoiceCallAction]. */
    @JvmStatic
    fun getVoiceCallOption(uri: URI?): VoiceCallActionOption = getVoiceCallAction(uri)

    /**
     * Stores [voiceCall] (the call type) and [lineIdentity] (the line, or null) as the way [uri] is
     * called by voice, and tells the number's listeners.
     */
    @JvmStatic
    fun setVoiceCallAction(uri: URI, lineIdentity: String?, voiceCall: Int) {
        val key = ContactUtils.normalizeUri(uri)
        val action = VoiceCallAction(key, lineIdentity, voiceCall)
        AppLog.debug(TAG, "setVoiceCallAction", action.toString())
        actions[key] = action
        schedule("setVoiceCallAction") {
            WmcDatabase.getInstance().voiceCallActionDao().insertAdapter.insert(action)
        }
        notifyUri(key)
    }

    /** Same as [setVoiceCallAction]. */
    @JvmStatic
    fun setDefaultAction(uri: URI, lineIdentity: String?, voiceCall: Int) =
        setVoiceCallAction(uri, lineIdentity, voiceCall)

    /** Same as [setVoiceCallAction]. */
    @JvmStatic
    fun saveLastAction(uri: URI, lineIdentity: String?, voiceCall: Int) =
        setVoiceCallAction(uri, lineIdentity, voiceCall)

    /** The number the contact [contactId] is called on by default, or null. */
    @JvmStatic
    fun getDefaultNumber(contactId: Long): URI? = numbersByContact[contactId]?.uri

    /** Tells the listeners of the contact [contactId] that its default number changed. */
    @JvmStatic
    fun forceUpdate(contactId: Long) {
        val listeners = synchronized(listenersLock) {
            contactListeners[contactId]?.toList() ?: emptyList()
        }
        for (listener in listeners) {
            listener.onVoiceCallNumberChanged(contactId)
        }
    }

    /** Tells [listener] when the voice call action of [uri] changes. */
    @JvmStatic
    fun registerUriListener(uri: URI, listener: VoiceCallUriListener) {
        val list = uriListeners.getOrPut(ContactUtils.normalizeUri(uri)) { CopyOnWriteArrayList() }
        list.addIfAbsent(listener)
    }

    /** Stops telling [listener] about every number. */
    @JvmStatic
    fun unregisterUriListener(listener: VoiceCallUriListener) {
        val iterator = uriListeners.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            entry.value.remove(listener)
            if (entry.value.isEmpty()) {
                iterator.remove()
            }
        }
    }

    /**
     * Refreshes what is shown for [uri] (the voice call entry of the peer's conversation
     * notification and screens) by telling the number's listeners.
     */
    @JvmStatic
    fun updateAndroidAutoNotification(uri: URI) {
        AppLog.debug(TAG, "updateAndroidAutoNotification", "uri=$uri")
        notifyUri(ContactUtils.normalizeUri(uri))
    }

    /** Writes [entry] to the preferences; called on [taskStrand]. */
    @JvmStatic
    fun persistNumber(entry: VoiceCallNumberEntry) {
        preferences()?.edit()?.putString(entry.contactId.toString(), entry.uri.toString())?.apply()
    }

    /** Removes the stored number of [contactId] from the preferences; called on [taskStrand]. */
    @JvmStatic
    fun removePersistedNumber(contactId: Long) {
        numbersByContact.remove(contactId)
        preferences()?.edit()?.remove(contactId.toString())?.apply()
    }

    private fun notifyUri(uri: URI) {
        uriListeners[uri]?.forEach { it.onUriCapabilitiesChanged(uri) }
    }

    private fun preferences(): SharedPreferences? =
        COMLibApp.getContext()?.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    private fun loadNumbers(): MutableMap<Long, VoiceCallNumberEntry> {
        val result = ConcurrentHashMap<Long, VoiceCallNumberEntry>()
        val stored = preferences()?.all ?: return result
        for ((key, value) in stored) {
            val contactId = key.toLongOrNull() ?: continue
            val uri = UriUtils.fromString(value as? String, false, false) ?: continue
            result[contactId] = VoiceCallNumberEntry(contactId, uri)
        }
        return result
    }

    /**
     * Loads the stored actions once. The database is not read on the main thread: there the load
     * is handed to [taskStrand] and the listeners of each loaded number are told afterwards.
     */
    private fun ensureActionsLoaded() {
        if (actionsLoaded) {
            return
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            loadActions()
        } else if (!loadScheduled) {
            loadScheduled = true
            schedule("loadVoiceCallActions") {
                val loaded = loadActions()
                loaded.forEach { notifyUri(it) }
            }
        }
    }

    @Synchronized
    private fun loadActions(): List<URI> {
        if (actionsLoaded) {
            return emptyList()
        }
        val loaded = ArrayList<URI>()
        try {
            val dao = WmcDatabase.getInstance().voiceCallActionDao()
            dao.database.query(SimpleSQLiteQuery("SELECT * FROM VOICE_CALL_ACTION")).use { cursor ->
                val peerIndex = cursor.getColumnIndexOrThrow("PEER")
                val voiceCallIndex = cursor.getColumnIndexOrThrow("VOICE_CALL")
                val accountIdIndex = cursor.getColumnIndexOrThrow("PHONE_ACCOUNT_ID")
                while (cursor.moveToNext()) {
                    val peer = UriUtils.fromString(cursor.getString(peerIndex), false, false) ?: continue
                    val key = ContactUtils.normalizeUri(peer)
                    // A choice made before the load finished is newer than the stored one.
                    if (actions.putIfAbsent(key,
                            VoiceCallAction(key, cursor.getString(accountIdIndex), cursor.getInt(voiceCallIndex))) == null) {
                        loaded.add(key)
                    }
                }
            }
        } catch (e: RuntimeException) {
            AppLog.error(TAG, "loadActions", "Unable to load the voice call actions: $e")
        }
        actionsLoaded = true
        return loaded
    }

    private fun schedule(name: String, work: () -> Unit) {
        val builder = WmcTask.Builder("$TAG.$name")
        builder.strand = taskStrand
        builder.runnable = Runnable(work)
        TaskScheduler.schedule(builder)
    }
}
