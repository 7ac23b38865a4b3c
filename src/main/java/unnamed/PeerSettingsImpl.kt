package unnamed

import com.ixvano.android.msg.db.WmcDatabase
import com.ixvano.android.msg.peers.objects.PeerSettings
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The settings kept per peer (conversation): values by setting key, one PEER_SETTINGS row per
 * peer. [load] reads the rows (waiters on [lock] are woken once [loaded]); a change is stored on the
 * manager's strand, and [onSettingChanged] tells the listeners that a setting changed (so cached
 * values are read again).
 */
open class PeerSettingsImpl {

    /** Locked while the settings load; notified once [loaded] is set. */
    @JvmField
    val lock = Object()

    @Volatile
    @JvmField
    var loaded = false

    /** The settings of each peer, by peer. */
    private val peers = ConcurrentHashMap<String, PeerSettings>()
    private val listeners = CopyOnWriteArrayList<(String) -> Unit>()

    /** Reads the stored rows. */
    fun load() {
        for (settings in WmcDatabase.getInstance().peerSettingsDao().getAll()) {
            peers[settings.peer] = settings
        }
    }

    /** Waits until the stored settings are loaded. */
    private fun awaitLoaded() {
        synchronized(lock) {
            while (!loaded) {
                (lock as java.lang.Object).wait()
            }
        }
    }

    /** The value of [key] for the conversation with [peer], or null. */
    fun getValue(peer: String, key: String): String? {
        awaitLoaded()
        val settings = peers[peer] ?: return null
        return synchronized(settings) { settings.values[key] }
    }

    /**
     * Drops the notification ringtone ("setting_notification_ringtone") of each conversation that
     * [policy] allows; the conversations whose ringtone was dropped.
     */
    fun removeRingtones(policy: ConversationPolicy): List<String> {
        awaitLoaded()
        val key = "setting_notification_ringtone"
        val withRingtone = peers.values.filter { synchronized(it) { it.values.containsKey(key) } }.map { it.peer }
        val removed = withRingtone.filter { policy.isAllowed(com.dortatra.wcl.ConversationId(it)) }
        removed.forEach { setValue(it, key, null) }
        return removed
    }

    /** Stores [value] (null removes it) for [key] of the conversation with [peer]. */
    fun setValue(peer: String, key: String, value: String?) {
        awaitLoaded()
        val settings = peers.getOrPut(peer) { PeerSettings(peer) }
        synchronized(settings) {
            if (value == null) settings.values.remove(key) else settings.values[key] = value
        }
        store(settings)
        onSettingChanged(key)
    }

    /** Writes the row of [settings] on the manager's strand. */
    private fun store(settings: PeerSettings) {
        schedule("store", DispatchRunnable9(settings, 4))
    }

    /** Runs [runnable] on the manager's strand (the task named after [action]). */
    protected fun schedule(action: String, runnable: Runnable) {
        val builder = Task.Builder("PeerSettingsManagerImpl" + "." + action)
        builder.strand = Strand.Companion.forName("PeerSettingsManagerImpl")
        builder.priority = 1
        builder.runnable = runnable
        TaskScheduler.schedule(builder)
    }

    fun addListener(listener: (String) -> Unit) {
        listeners.addIfAbsent(listener)
    }

    /** The setting [key] changed (for any peer): tells the listeners. */
    fun onSettingChanged(key: String) {
        AppLog.debug("PeerSettingsManager", "onSettingChanged", "key=$key")
        for (listener in listeners) {
            listener(key)
        }
    }

    /** Same as [removeSetting]. */
    fun remove(key: String) = removeSetting(key)

    /** Removes the setting [key] of every peer and tells the listeners. */
    fun removeSetting(key: String) {
        awaitLoaded()
        for (settings in peers.values) {
            if (synchronized(settings) { settings.values.remove(key) } != null) {
                store(settings)
            }
        }
        onSettingChanged(key)
    }
}
