package unnamed

import android.content.Context
import com.dortatra.wcl.COMLibApp
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The settings kept per peer (conversation): values by setting key, persisted in the
 * "peer_settings" preferences. [load] reads them (waiters on [lock] are woken once [loaded]), and
 * [onSettingChanged] tells the listeners that a setting changed (so cached values are read again).
 */
open class PeerSettingsImpl {

    /** Locked while the settings load; notified once [loaded] is set. */
    @JvmField
    val lock = Object()

    @Volatile
    @JvmField
    var loaded = false

    private val values = HashMap<String, String>()
    private val listeners = CopyOnWriteArrayList<(String) -> Unit>()

    /** Reads the stored values. */
    fun load() {
        val prefs = COMLibApp.getContext()?.getSharedPreferences(PREFS, Context.MODE_PRIVATE) ?: return
        synchronized(values) {
            values.clear()
            for ((key, value) in prefs.all) {
                if (value != null) {
                    values[key] = value.toString()
                }
            }
        }
    }

    /** The value of [key] for the conversation with [peer], or null. */
    fun getValue(peer: String, key: String): String? = synchronized(values) { values[toKey(peer, key)] }

    /**
     * Drops the notification ringtone ("setting_notification_ringtone") of each conversation that
     * [policy] allows; the conversations whose ringtone was dropped.
     */
    fun removeRingtones(policy: ConversationPolicy): List<String> {
        val suffix = "|setting_notification_ringtone"
        val peers = synchronized(values) { values.keys.filter { it.endsWith(suffix) }.map { it.removeSuffix(suffix) } }
        val removed = peers.filter { policy.isAllowed(com.dortatra.wcl.ConversationId(it)) }
        removed.forEach { setValue(it, "setting_notification_ringtone", null) }
        return removed
    }

    /** Stores [value] (null removes it) for [key] of the conversation with [peer]. */
    fun setValue(peer: String, key: String, value: String?) {
        val storeKey = toKey(peer, key)
        synchronized(values) {
            if (value == null) values.remove(storeKey) else values[storeKey] = value
        }
        COMLibApp.getContext()?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.apply {
            if (value == null) remove(storeKey) else putString(storeKey, value)
            apply()
        }
        onSettingChanged(key)
    }

    fun addListener(listener: (String) -> Unit) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: (String) -> Unit) {
        listeners.remove(listener)
    }

    /** The setting [key] changed (for any peer): tells the listeners. */
    fun onSettingChanged(key: String) {
        Logger3.debug("PeerSettingsManager", "onSettingChanged", "key=$key")
        for (listener in listeners) {
            listener(key)
        }
    }

    private fun toKey(peer: String, key: String): String = "$peer|$key"

    companion object {
        private const val PREFS = "peer_settings"
    }

    /** Same as [removeSetting]. */
    fun remove(key: String) = removeSetting(key)

    /** Removes the setting [key] of every peer and tells the listeners. */
    fun removeSetting(key: String) {
        val suffix = "|$key"
        synchronized(values) {
            values.keys.removeAll { it.endsWith(suffix) }
        }
        COMLibApp.getContext()?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.let { prefs ->
            val editor = prefs.edit()
            for (storeKey in prefs.all.keys) {
                if (storeKey.endsWith(suffix)) {
                    editor.remove(storeKey)
                }
            }
            editor.apply()
        }
        onSettingChanged(key)
    }
}
