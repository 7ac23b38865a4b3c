package unnamed

import com.ixvano.android.msg.stickers.StickerManager
import com.ixvano.android.msg.utils.ConfigUtils
import com.witsoftware.storelib.StoreManager
import com.witsoftware.storelib.StorePackage
import java.util.Collections

/**
 * The presenter of the sticker store screens: the packages the user has ([loadMyStickers]), the
 * stickers of a package ([loadItems]), the status of each package for the user ([getStatus]: 4
 * installed, 1 not), the store's catalogue ([getCatalog]) and the install of its packages
 * ([install]), and the listeners of the screens.
 */
class StoreController : BasePresenter() {

    /** Ids of the packages the screen shows, whose changes it follows. */
    @JvmField
    val trackedItems: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    private var storeListener: StoreListener? = null
    private var connectivityListener: ConnectivityListener? = null
    private var itemsListener: StoreItemsListener? = null
    private var updateListener: StoreUpdateListener? = null
    private var storeLoadListener: StoreLoadListener? = null
    private var packageListener: StoreItemListener? = null
    private var shareListener: StickerShareListener? = null

    @Volatile
    private var refreshing = false

    @Volatile
    private var paused = false

    private val stateListener: (StickerPackage) -> Unit = { stickerPackage -> onPackageStateChanged(stickerPackage) }

    private val manager: StickerManagerImpl
        get() = StickerManager.getInstance()

    /** Follows the packages' changes while attached to a screen. */
    override fun attach(fragment: WmcBaseFragment) {
        super.attach(fragment)
        if (!manager.stateListeners.contains(stateListener)) {
            manager.stateListeners.add(stateListener)
        }
    }

    override fun detach() {
        manager.stateListeners.remove(stateListener)
        super.detach()
    }

    /** The status of package [id] for the user: 4 installed (or updatable), 1 otherwise. */
    fun getStatus(id: String?): Int {
        val state = manager.packageStore.findPackage(id)?.state ?: return 1
        return if (state == 2 || state == 5) 4 else 1
    }

    /** The store's description of package [id], or null. */
    fun findItem(id: String?): StoreItemInfo? = findStoreItemInfo(id, null)

    /** The packages the store offers, as the store describes them. */
    fun getCatalog(): List<StoreItemDetails> = StoreManager.getInstance().catalog.map { toStoreItem(it) }

    /**
     * Installs the store's package [id] in the background ([InstallPackageTask]); a package that
     * is not the user's (unpaid) fails.
     */
    fun install(id: String) {
        val storePackage = StoreManager.getInstance().getPackage(id) ?: return
        manager.installer.enqueue(id, InstallPackageTask(toStoreItem(storePackage), manager))
    }

    /** The stickers of package [id]; [refresh] also tells the items listener. */
    fun loadItems(id: String?, refresh: Boolean): ChatUpdate {
        val stickers = manager.packageStore.findPackage(id)?.stickers
            ?: StoreManager.getInstance().getPackage(id)?.let { toStoreItem(it).getStickers() } ?: emptyList<Sticker>()
        val items = ArrayList<StoreItem>()
        for (sticker in stickers) {
            items.add(StickerItem(sticker))
        }
        val update = ChatUpdate(id, items)
        if (refresh) {
            refreshing = true
            itemsListener?.onItemsLoaded(true, update)
            refreshing = false
        }
        return update
    }

    /**
     * The user's packages, in the user's order; [refresh] also asks the store for the owned
     * packages and tells the store listener about each.
     */
    fun loadMyStickers(refresh: Boolean): ArrayList<SharePackageItem> {
        val result = ArrayList<SharePackageItem>()
        val order = synchronized(MyStickersHandler.LOCK) { ArrayList(manager.myStickersHandler.getOrder()) }
        for (id in order) {
            val info = manager.packageStore.findPackage(id)?.info ?: continue
            result.add(StoreItemMapper.toShareStoreItem(info, this))
        }
        synchronized(trackedItems) {
            trackedItems.clear()
            order.forEach { trackedItems.add(it) }
        }
        if (refresh) {
            StoreManager.getInstance().sendRequest(0, null)
            val listener = storeLoadListener
            if (listener != null) {
                for (item in result) {
                    listener.onItemChanged(item)
                }
            }
        }
        return result
    }

    /**
     * The user's packages as items of the share panel (type 5, with their status), in the user's
     * order; [refresh] as in [loadMyStickers].
     */
    fun getOwnItems(refresh: Boolean): ArrayList<StoreItem> {
        val result = ArrayList<StoreItem>()
        for (item in loadMyStickers(refresh)) {
            result.add(SharePackageItem(item.info, 5, item.status))
        }
        return result
    }

    /** The version of package [id] on the device, the key its description is found by, or null. */
    fun getCurrentKey(id: String?): String? = manager.packageStore.findPackage(id)?.info?.version

    /** Whether updates from [source] are about packages this controller shows. */
    fun isSourceHandled(source: String): Boolean = SOURCE_STICKERS == source

    fun registerStoreListener(listener: StoreListener) {
        storeListener = listener
    }

    fun unregisterStoreListener() {
        storeListener = null
    }

    fun registerConnectivityListener(listener: ConnectivityListener) {
        connectivityListener = listener
        ConfigUtils.addListener(listener)
    }

    fun unregisterConnectivityListener() {
        connectivityListener?.let { ConfigUtils.removeListener(it) }
        connectivityListener = null
    }

    fun registerItemsListener(listener: StoreItemsListener) {
        itemsListener = listener
    }

    fun registerUpdateListener(listener: StoreUpdateListener) {
        updateListener = listener
    }

    fun addStoreListener(listener: StoreLoadListener) {
        storeLoadListener = listener
    }

    fun removeStoreListener() {
        storeLoadListener = null
    }

    fun addPackageListener(listener: StoreItemListener) {
        packageListener = listener
    }

    fun removePackageListener() {
        packageListener = null
    }

    fun addShareListener(listener: StickerShareListener) {
        shareListener = listener
    }

    fun removeShareListener() {
        shareListener = null
    }

    /** Same as [addShareListener]. */
    fun subscribe(listener: StickerShareListener) = addShareListener(listener)

    /** Same as [removeShareListener]. */
    fun unsubscribe() = removeShareListener()

    /** The screen is paused: no update is delivered until it registers again. */
    fun pause() {
        paused = true
        itemsListener = null
        updateListener = null
    }

    fun stopRefreshing() {
        refreshing = false
    }

    fun isRefreshing(): Boolean = refreshing

    private fun onPackageStateChanged(stickerPackage: StickerPackage) {
        val info = stickerPackage.info ?: return
        val item = StoreItemMapper.toShareStoreItem(info, this)
        storeListener?.onStorePackageEvent(stickerPackage.id, info.version ?: "", info)
        // The update listener is told of a failed install only (state 6).
        if (stickerPackage.state == 6) {
            updateListener?.onStoreUpdated(item)
        }
        storeLoadListener?.onItemChanged(item)
        packageListener?.onPackageUpdated(SOURCE_STICKERS, stickerPackage.id, info)
        val share = shareListener
        if (share != null) {
            share.onSharedItemUpdated(item)
            // A package being downloaded (3) or installed (4) is not released yet.
            share.onDataChanged(stickerPackage.state != 3 && stickerPackage.state != 4)
            if (stickerPackage.state == 0) {
                share.onOverlayEvent(item)
            }
        }
    }

    override fun onEvent(event: Int) {
        when (event) {
            CMD_EXIT -> fragment?.activity?.finish()
            else -> AppLog.warn("StoreController", "onEvent", "Unknown event=$event")
        }
    }

    companion object {
        /** Closes the store screen. */
        const val CMD_EXIT = 1

        /** The source of the updates about sticker packages. */
        const val SOURCE_STICKERS = "stickers"

        /** The description of the store's package [storePackage], with its stickers. */
        @JvmStatic
        fun toStoreItem(storePackage: StorePackage): StoreItemDetails {
            val info = StoreItemInfo(0)
            info.id = storePackage.id
            info.title = storePackage.title
            info.description = storePackage.description
            info.price = storePackage.price
            info.type = storePackage.category
            info.version = VERSION
            info.labels = storePackage.labels
            info.isNew = "new" in storePackage.labels
            info.isFullPackage = true
            info.isComplete = true
            return StoreItemDetails(info).also {
                it.normalStickers = ArrayList(storePackage.stickers)
                it.selfieStickers = ArrayList(storePackage.selfieStickers)
            }
        }

        /** The version of every package of the store. */
        const val VERSION = "1"

        /**
         * The description of package [id] in [version] (any version when null): the installed
         * package's, else the store's; or null.
         */
        @JvmStatic
        fun findStoreItemInfo(id: String?, version: String?): StoreItemInfo? {
            val info = StickerManager.getInstance().packageStore.findPackage(id)?.info
                ?: StoreManager.getInstance().getPackage(id)?.let { toStoreItem(it) } ?: return null
            return if (version == null || version == info.version) info else null
        }

        /**
         * The description of package [id] in version [key] (any version when null), or an empty
         * description with that id when there is none.
         */
        @JvmStatic
        fun getItemInfo(id: String?, key: String?): StoreItemInfo = buildEntity(id ?: "", findStoreItemInfo(id, key))

        /** The description of [itemId]: [info], or an empty description with that id. */
        @JvmStatic
        fun buildEntity(itemId: String, info: StoreItemInfo?): StoreItemInfo =
            info ?: StoreItemInfo(0).also { it.id = itemId }
    }
}
