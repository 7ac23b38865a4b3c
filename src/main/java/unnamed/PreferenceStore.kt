package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.dortatra.wcl.COMLibApp
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's preferences, kept in [SharedPreferences]. There are two stores: the user's (the
 * account's data, asked for with `true`) and the application's (`false`, also the one without an
 * argument). Values read are cached until written, removed or [invalidate]d. Listeners registered
 * for a key are told each change of that key, on the thread that made it, with the new value (null
 * once removed).
 */
class PreferenceStore private constructor(private val fileName: String) {

    /** Told when a preference it listens to changes. */
    interface PreferenceChangeListener {
        fun onPreferenceChanged(value: Any?, key: String)
    }

    private val cache = ConcurrentHashMap<String, Any>()

    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<PreferenceChangeListener>>()

    private val preferences: SharedPreferences
        get() {
            val context = COMLibApp.getContext()
                ?: throw IllegalStateException("Preferences read before the application was created")
            return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        }

    fun getString(key: String, defaultValue: String): String = read(key) as? String ?: defaultValue

    @JvmName("getStringOrNull")
    fun getString(key: String, defaultValue: String?): String? = read(key) as? String ?: defaultValue

    fun getInt(key: String, defaultValue: Int): Int = read(key) as? Int ?: defaultValue

    fun getLong(key: String, defaultValue: Long): Long = read(key) as? Long ?: defaultValue

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = read(key) as? Boolean ?: defaultValue

    fun putString(key: String, value: String?) {
        if (value == null) {
            remove(key)
            return
        }
        write(key, value) { putString(key, value) }
    }

    fun putInt(key: String, value: Int) = write(key, value) { putInt(key, value) }

    fun setInt(key: String, value: Int) = putInt(key, value)

    fun putLong(key: String, value: Long) = write(key, value) { putLong(key, value) }

    fun putBoolean(key: String, value: Boolean) = write(key, value) { putBoolean(key, value) }

    fun setBoolean(key: String, value: Boolean) = putBoolean(key, value)

    /** Stores a copy of [value]; null removes the key. */
    /** The string set stored under [key], or [defaultValue] when none is. */
    fun getStringSet(key: String, defaultValue: Set<String>): Set<String> =
        (read(key) as? Set<*>)?.filterIsInstance<String>()?.toSet() ?: defaultValue

    fun putStringSet(key: String, value: Set<String>?) {
        if (value == null) {
            remove(key)
            return
        }
        val copy = HashSet(value)
        write(key, copy) { putStringSet(key, copy) }
    }

    fun remove(key: String) {
        cache.remove(key)
        preferences.edit().remove(key).apply()
        notifyChanged(key, null)
    }

    /** Puts the preference back to its default by removing the stored value. */
    fun reset(key: String) = remove(key)

    /** Drops the cached value of [key], so the next read goes to the stored one. */
    fun invalidate(key: String) {
        cache.remove(key)
    }

    /** The setting [key] changed outside this store: its value is read again and its listeners told. */
    fun onSettingChanged(key: String) {
        invalidate(key)
        notifyChanged(key, read(key))
    }

    fun addListener(key: String, listener: PreferenceChangeListener) {
        listeners.getOrPut(key) { CopyOnWriteArrayList() }.addIfAbsent(listener)
    }

    fun registerListener(key: String, listener: PreferenceChangeListener) = addListener(key, listener)

    fun addPreferenceListener(key: String, listener: PreferenceChangeListener) = addListener(key, listener)

    fun removePreferenceListener(key: String, listener: PreferenceChangeListener) {
        listeners[key]?.remove(listener)
    }

    private fun read(key: String): Any? {
        val cached = cache[key]
        if (cached != null) {
            return cached
        }
        val value = preferences.all[key] ?: return null
        cache[key] = value
        return value
    }

    private inline fun write(key: String, value: Any, crossinline edit: SharedPreferences.Editor.() -> Unit) {
        cache[key] = value
        preferences.edit().apply { edit() }.apply()
        notifyChanged(key, value)
    }

    private fun notifyChanged(key: String, value: Any?) {
        val keyListeners = listeners[key] ?: return
        for (listener in keyListeners) {
            listener.onPreferenceChanged(value, key)
        }
    }

    companion object {
        private val userStore = PreferenceStore("preferences_user")
        private val appStore = PreferenceStore("preferences_app")

        /** The user's store for `true`, the application's for `false`. */
        @JvmStatic
        fun getInstance(user: Boolean): PreferenceStore = if (user) userStore else appStore

        /** The application's store. */
        @JvmStatic
        fun getInstance(): PreferenceStore = appStore

        @JvmStatic
        fun instance(user: Boolean): PreferenceStore = getInstance(user)

        @JvmStatic
        fun instance(): PreferenceStore = appStore

        @JvmStatic
        fun get(user: Boolean): PreferenceStore = getInstance(user)

        @JvmStatic
        fun getStore(user: Boolean): PreferenceStore = getInstance(user)

        @JvmStatic
        fun getPrefs(user: Boolean): PreferenceStore = getInstance(user)

        @JvmStatic
        fun getPreferences(user: Boolean): PreferenceStore = getInstance(user)

        @JvmStatic
        fun getForUser(user: Boolean): PreferenceStore = getInstance(user)

        @JvmStatic
        fun edit(user: Boolean): PreferenceStore = getInstance(user)

        @JvmStatic
        fun getDefault(user: Boolean): PreferenceStore = getInstance(user)

        @JvmStatic
        fun getDefault(): PreferenceStore = appStore

        @JvmStatic
        fun getDefaultStore(): PreferenceStore = appStore
    }
}
