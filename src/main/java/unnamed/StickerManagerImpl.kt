package unnamed

import android.os.Handler
import android.os.Looper

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The sticker packages on the device: their store ([packageStore]), the user's own packages and
 * their order ([myStickersHandler]), the install work ([installer]), and the listeners of sticker
 * changes ([listeners]).
 */
open class StickerManagerImpl {

    /** The known sticker packages, by id. */
    class PackageStore {
        private val packages = ConcurrentHashMap<String, StickerPackage>()

        fun findPackage(id: String?): StickerPackage? = if (id == null) null else packages[id]

        /** Same as [findPackage]. */
        fun getPackage(id: String?): StickerPackage? = findPackage(id)

        fun getPackages(): List<StickerPackage> = ArrayList(packages.values)

        fun put(stickerPackage: StickerPackage) {
            packages[stickerPackage.id] = stickerPackage
        }

        fun remove(id: String) {
            packages.remove(id)
        }

        /** The sticker [stickerId] of any package, or null. */
        fun findSticker(stickerId: String?): Sticker? =
            packages.values.asSequence().flatMap { it.stickers.asSequence() }.firstOrNull { it.id == stickerId }
    }

    @JvmField
    val packageStore = PackageStore()

    /** The sticker of [type] whose file is named [fileName] (as a sticker message names it), or null. */
    fun findSticker(type: Int, fileName: String?): Sticker? =
        packageStore.getPackages().asSequence().flatMap { it.stickers.asSequence() }
            .firstOrNull { it.type == type && it.file?.name == fileName }

    /** The sticker packages kept, in a new list. */
    fun getStickerPackages(): ArrayList<StickerPackage> = ArrayList(packageStore.getPackages())

    /** Same as [getStickerPackages]. */
    fun getPackages(): ArrayList<StickerPackage> = getStickerPackages()

    /** The packages installed on the device ([packageStore]). */
    val packages: PackageStore
        @JvmName("getPackageStoreOf") get() = packageStore

    /** Whether a package can be used on the device. */
    @JvmField
    val availability = Availability()

    inner class Availability {
        /** Whether package [id] is on the device. */
        fun isAvailable(id: String?): Boolean = packageStore.findPackage(id) != null
    }

    /** The stickers the user sent lately, latest first. */
    @JvmField
    val stickerRepository = RecentStickerRepository()

    /** The same as [stickerRepository]. */
    @JvmField
    val recentPackages = stickerRepository

    @JvmField
    val myStickersHandler = MyStickersHandler()

    @JvmField
    val installer = PackageInstaller()

    /** Told when stickers change or are removed. */
    @JvmField
    val listeners: CopyOnWriteArrayList<StickerListener> = CopyOnWriteArrayList()

    /** Told when the state of a package changes. */
    @JvmField
    val stateListeners: MutableList<(StickerPackage) -> Unit> = CopyOnWriteArrayList()

    /**
     * Sets the install [state] of [stickerPackage] and tells the state listeners, on the main
     * thread, unless the state changed again meanwhile (the later change tells them).
     */
    fun setPackageState(stickerPackage: StickerPackage, state: Int) {
        AppLog.debug(
            "StickerManagerImpl", "setPackageState",
            "(${stickerPackage.id}) ${StickerUtils.describeState(stickerPackage.state)} -> ${StickerUtils.describeState(state)}"
        )
        stickerPackage.state = state
        Handler(Looper.getMainLooper()).post {
            if (stickerPackage.state != state) {
                return@post
            }
            for (listener in stateListeners) {
                listener(stickerPackage)
            }
        }
    }

    /** The packages stored in the database (DBSTICKER_PACKAGE), read in the background at start. */
    @JvmField
    val cache = StickerCache()

    init {
        installer.enqueue(DispatchRunnable2(LOAD_CACHE, cache, CacheLoadedListener { onCacheLoaded() }))
    }

    /** The stored packages are known again; the installed ones are the user's own. */
    private fun onCacheLoaded() {
        for (info in cache.packageMap.values) {
            val stickerPackage = info.stickerPackage as StickerPackage
            packageStore.put(stickerPackage)
            if (info.state == STATE_INSTALLED) {
                myStickersHandler.add(info.id)
            }
            setPackageState(stickerPackage, info.state)
        }
    }

    fun notifyStickerChanged(sticker: Sticker) {
        for (listener in listeners) {
            listener.onStickerChanged(sticker)
        }
    }

    fun notifyStickerRemoved(stickerId: String) {
        for (listener in listeners) {
            listener.onStickerRemoved(stickerId)
        }
    }

    companion object {
        /** The kind of [DispatchRunnable2] that loads the [cache] (any kind above 10). */
        private const val LOAD_CACHE = 11

        private const val STATE_INSTALLED = 2
    }
}
