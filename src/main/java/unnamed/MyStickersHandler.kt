package unnamed

import android.content.Context
import com.dortatra.wcl.COMLibApp
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The user's own sticker packages ("my stickers") in the order the user gave them, saved in the
 * preferences. Read and change the order under [LOCK].
 */
class MyStickersHandler {

    private val order: MutableList<String> = ArrayList()
    private val listeners = CopyOnWriteArrayList<Runnable>()

    /** Packages whose position the user changed since the last notification. */
    @JvmField
    val modifiedIds: MutableSet<String> = HashSet()

    init {
        val saved = prefs()?.getString(KEY_ORDER, null)
        if (!saved.isNullOrEmpty()) {
            order.addAll(saved.split(SEPARATOR).filter { it.isNotEmpty() })
        }
    }

    /** The package ids in the user's order (change only under [LOCK]). */
    fun getOrder(): MutableList<String> = order

    /** Adds [packageId] at the end. */
    fun add(packageId: String) {
        synchronized(LOCK) {
            if (!order.contains(packageId)) {
                order.add(packageId)
                save()
            }
        }
    }

    /** Removes [packageId]. */
    fun remove(packageId: String) {
        synchronized(LOCK) {
            if (order.remove(packageId)) {
                modifiedIds.remove(packageId)
                save()
            }
        }
        notifyChanged()
    }

    fun addListener(listener: Runnable) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: Runnable) {
        listeners.remove(listener)
    }

    /** Tells the listeners that the packages or their order changed. */
    fun notifyChanged() {
        for (listener in listeners) {
            listener.run()
        }
    }

    /** Saves the order. */
    fun save() {
        val value = synchronized(LOCK) { order.joinToString(SEPARATOR) }
        prefs()?.edit()?.putString(KEY_ORDER, value)?.apply()
    }

    private fun prefs() = COMLibApp.getContext()?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    companion object {
        @JvmField
        val LOCK = Any()
        private const val PREFS = "my_stickers"
        private const val KEY_ORDER = "order"
        private const val SEPARATOR = ","
    }
}
