package unnamed

import com.dortatra.wcl.URI
import com.ixvano.android.msg.chats.mute.objects.ChatMute
import com.ixvano.android.msg.chats.mute.objects.MuteOptions
import com.ixvano.android.msg.chats.mute.objects.MuteValue
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's chat notification mute manager. Keeps each chat's mute (off, until a date, or
 * indefinitely) and a global mute that silences all chats, persists both in the user's
 * [PreferenceStore], and tells the registered [MuteStateListener]s when a chat's mute changes.
 * Mutes until a date end by themselves once the date has passed.
 *
 * The one instance is reached as [MuteManager], [ChatMuteManagerImpl], [MutedChatsImpl] and
 * [MuteState] (see [MuteManager.get], [MuteManagers], [MuteManagerProvider], [MutedChatsProvider]).
 */
class MuteManagerImpl private constructor() : MuteState(), ChatMuteManagerImpl, MutedChatsImpl {

    private val listeners = CopyOnWriteArrayList<MuteStateListener>()

    /** The mute of all chats; [MuteValue.unmuted] when there is none. Guarded by [chatMutes]. */
    private var globalMute: MuteValue = MuteValue.unmuted()

    init {
        load()
    }

    /** Whether chat mute is enabled in this client's configuration. */
    fun isMuteEnabled(): Boolean = ConfigManager.instance.getBoolean(PATH_MUTE_ENABLED, true)

    /** Same as [isMuteEnabled]. */
    fun isMuteSupported(): Boolean = isMuteEnabled()

    /** Same as [isMuteEnabled]. */
    override fun isEnabled(): Boolean = isMuteEnabled()

    /**
     * Whether group chat mutes are kept by the network (the group mute dialog is used for group
     * chats then) rather than only on this device.
     */
    fun usesNetworkMute(): Boolean = ConfigManager.instance.getBoolean(PATH_NETWORK_MUTE, false)

    /** Whether the chat with [uri] is muted now, by its own mute or by the global mute. */
    override fun isMuted(uri: URI?): Boolean {
        if (uri == null) {
            return false
        }
        val now = System.currentTimeMillis()
        synchronized(chatMutes) {
            if (isActive(globalMute, now)) {
                return true
            }
            return findMute(uri)?.isActive(now) == true
        }
    }

    /**
     * Sets the mute of the chat with [uri] to [value] (an [MuteOptions.OFF] value unmutes it),
     * saves it and tells the listeners.
     */
    fun mute(uri: URI, value: MuteValue) {
        setMute(uri, value, true)
    }

    /** Unmutes the chat with [uri]; with [notify] the listeners are told. A null URI is ignored. */
    fun unmute(uri: URI?, notify: Boolean) {
        if (uri == null) {
            AppLog.warn(TAG, "unmute", "no uri")
            return
        }
        setMute(uri, MuteValue.unmuted(), notify)
    }

    /**
     * Sets the global mute, which silences every chat, to [value] (an [MuteOptions.OFF] value
     * removes it), saves it and tells the listeners about each chat whose state it changes.
     */
    fun applyMuteValue(value: MuteValue) {
        val now = System.currentTimeMillis()
        val changed = ArrayList<Pair<URI, Boolean>>()
        synchronized(chatMutes) {
            val wasActive = isActive(globalMute, now)
            globalMute = value
            val isActive = isActive(value, now)
            if (wasActive != isActive) {
                for (mute in chatMutes) {
                    if (!mute.isActive(now)) {
                        changed.add(Pair(mute.uri, isActive))
                    }
                }
            }
            save()
        }
        AppLog.debug(TAG, "applyMuteValue", "global mute: $value")
        for ((uri, muted) in changed) {
            notifyListeners(uri, muted)
        }
    }

    override fun addListener(listener: MuteStateListener) {
        listeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: MuteStateListener) {
        listeners.remove(listener)
    }

    private fun setMute(uri: URI, value: MuteValue, notify: Boolean) {
        val now = System.currentTimeMillis()
        val wasMuted: Boolean
        val isMuted: Boolean
        synchronized(chatMutes) {
            val old = findMute(uri)
            wasMuted = old?.isActive(now) == true
            if (old != null) {
                chatMutes.remove(old)
            }
            val mute = ChatMute(uri, value, ContactUtils.isGroupUri(uri))
            isMuted = mute.isActive(now)
            if (isMuted) {
                chatMutes.add(mute)
            }
            save()
        }
        AppLog.debug(TAG, "setMute", "uri: $uri | value: $value")
        if (notify && wasMuted != isMuted) {
            notifyListeners(uri, isMuted)
        }
    }

    private fun notifyListeners(uri: URI, muted: Boolean) {
        for (listener in listeners) {
            listener.onMuteStateChanged(uri, muted)
        }
    }

    private fun isActive(value: MuteValue, now: Long): Boolean = when (value.type) {
        MuteOptions.INDEFINITELY -> true
        MuteOptions.UNTIL_DATE -> value.expirationTime > now
        else -> false
    }

    /** Writes the mutes still in force. Call while holding the [chatMutes] lock. */
    private fun save() {
        val now = System.currentTimeMillis()
        val array = JSONArray()
        for (mute in chatMutes) {
            if (!mute.isActive(now)) {
                continue
            }
            array.put(JSONObject()
                .put(KEY_URI, mute.uri.toString(URI_FORMAT_URI))
                .put(KEY_TYPE, mute.value.type)
                .put(KEY_EXPIRATION, mute.value.expirationTime)
                .put(KEY_GROUP, mute.isGroupChat))
        }
        val store = PreferenceStore.getInstance(true)
        store.putString(PREF_CHAT_MUTES, array.toString())
        store.putString(PREF_GLOBAL_MUTE_TYPE, globalMute.type)
        store.putLong(PREF_GLOBAL_MUTE_EXPIRATION, globalMute.expirationTime)
    }

    private fun load() {
        val store = PreferenceStore.getInstance(true)
        val now = System.currentTimeMillis()
        synchronized(chatMutes) {
            globalMute = MuteValue(
                store.getString(PREF_GLOBAL_MUTE_TYPE, MuteOptions.OFF),
                store.getLong(PREF_GLOBAL_MUTE_EXPIRATION, 0L))
            val text = store.getString(PREF_CHAT_MUTES, null) ?: return
            try {
                val array = JSONArray(text)
                for (i in 0 until array.length()) {
                    val item = array.getJSONObject(i)
                    val uri = UriUtils.fromString(item.optString(KEY_URI), false, false) ?: continue
                    val value = MuteValue(item.optString(KEY_TYPE, MuteOptions.OFF), item.optLong(KEY_EXPIRATION))
                    val mute = ChatMute(uri, value, item.optBoolean(KEY_GROUP))
                    if (mute.isActive(now)) {
                        chatMutes.add(mute)
                    }
                }
            } catch (e: JSONException) {
                AppLog.error(TAG, "load", "unreadable chat mutes: ${e.message}")
            }
        }
    }

    companion object {
        private const val TAG = "MuteManagerImpl"
        /** [URI.toString] format with the scheme, user, host, port and parameters, without display name. */
        private const val URI_FORMAT_URI = 2
        private const val PATH_MUTE_ENABLED = "/application/serviceproviderext/messaging/mute/enabled"
        private const val PATH_NETWORK_MUTE = "/application/serviceproviderext/messaging/mute/network"
        private const val PREF_CHAT_MUTES = "chat_mutes"
        private const val PREF_GLOBAL_MUTE_TYPE = "chat_global_mute_type"
        private const val PREF_GLOBAL_MUTE_EXPIRATION = "chat_global_mute_expiration"
        private const val KEY_URI = "uri"
        private const val KEY_TYPE = "type"
        private const val KEY_EXPIRATION = "expiration"
        private const val KEY_GROUP = "group"

        private val sharedInstance: MuteManagerImpl by lazy { MuteManagerImpl() }

        /** The app's one mute manager. */
        @JvmStatic
        fun getInstance(): MuteManagerImpl = sharedInstance
    }
}
