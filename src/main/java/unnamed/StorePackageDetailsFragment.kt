/*
 * Shows a store package's details: the package id and version come from the fragment arguments,
 * and on resume the fragment registers with its StoreController presenter and builds the adapter
 * rows from the package info if there are none yet. The rows are a share item, an optional banner
 * and a contents row holding the package's items. The ids of those items are kept in itemIds so
 * sticker updates can be matched. Listener callbacks ignore events for other packages and hand
 * their adapter changes to postToMainThread. onPause pauses the presenter and removes the store,
 * connectivity and lifecycle listeners.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.utils.ConfigUtils
import com.witsoftware.wmc.uicomponents.recyclerview.ListRecyclerView
import java.util.Collections

/**
 * Implements the Store Package Details screen.
 *
 * @see StoreController
 */
class StorePackageDetailsFragment : StoreItemFragment(), StoreListener, ConnectivityListener,
        StoreItemsListener, StoreUpdateListener, StickerPreviewDialogInteraction,
        ConfigUtils.LifecycleListener {

    var packageItems: ListRecyclerView? = null

    /**
     * Both values may be null if the extras are missing; they are only passed to
     * StoreController.findStoreItemInfo and compared with the ids of incoming events.
     */
    var storeItemId: String? = null
    var packageVersion: String? = null
    lateinit var adapter: StorePackageAdapter

    /** The list of the package's updates: the package's rows ([adapter]). */
    val updatesList: StorePackageAdapter
        get() = adapter
    /**
     * Replaced as a whole by updateItemIds rather than edited in place.
     */
    var itemIds: MutableSet<String> = Collections.emptySet()

    /**
     * {@inheritDoc}
     */
    override fun getLayoutType() = -1

    /**
     * {@inheritDoc}
     */
    override fun createPresenter(): BasePresenter {
        return StoreController()
    }

    /**
     * {@inheritDoc}
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.store_package_details_fragment, container, false)
    }

    /**
     * {@inheritDoc}
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // arguments!! requires the fragment to have been created with an arguments bundle,
        // otherwise this throws.
        storeItemId = arguments!!.getString("com.ixvano.android.msg.intent.extra.EXTRA_STORE_ITEM_ID")
        packageVersion = arguments!!.getString("com.ixvano.android.msg.intent.extra.EXTRA_STORE_PACKAGE_VERSION")
        itemIds = Collections.emptySet()

        // onActivityCreated runs after onCreateView, so view!! refers to the inflated layout here.
        packageItems = view!!.findViewById(R.id.package_items)
        adapter = StorePackageAdapter(this)
        packageItems!!.adapter = adapter

        val toolbar = view!!.findViewById<CustomToolbar>(R.id.toolbar).apply {
            setTitle(R.string.store_package_details_title)
            // The left toolbar button sends CMD_EXIT to the presenter instead of closing the
            // screen directly.
            setLeftButton(0) { sendEvent(StoreController.CMD_EXIT) }
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onDestroy() {
        super.onDestroy()

        // Detaching the adapter lets the list release it before the reference to the list is
        // dropped.
        packageItems?.adapter = null
        packageItems = null
    }

    /**
     * {@inheritDoc}
     */
    override fun onPause() {

        (presenter as StoreController).pause()

        (presenter as StoreController).unregisterStoreListener()
        (presenter as StoreController).stopRefreshing()
        (presenter as StoreController).unregisterConnectivityListener()
        // Removed before super.onPause, mirroring onResume, which adds it after super.onResume.
        ConfigUtils.removeLifecycleListener(this)

        super.onPause()
    }

    /**
     * {@inheritDoc}
     */
    override fun onResume() {

        // The adapter was created in onActivityCreated, which precedes the first onResume, so it
        // is initialised by the time it is read below.
        super.onResume()

        (presenter as StoreController).registerStoreListener(this)
        (presenter as StoreController).registerConnectivityListener(this)
        (presenter as StoreController).registerItemsListener(this)
        (presenter as StoreController).registerUpdateListener(this)
        ConfigUtils.addLifecycleListener(this)

        // The adapter outlives a pause, so rows are only built while it is empty; otherwise
        // onAdapterReady receives the adapter with its existing rows.
        if (adapter.items.isEmpty()) {
            val item = StoreController.findStoreItemInfo(storeItemId, packageVersion)
            // A missing package is reported with the invalid-link dialog; dismissing that dialog
            // finishes the activity through onOverlayResult.
            if (item === null) {
                Logger.error(logTag, "loadStoreItems", "Invalid store package. Discard event.")
                StoreUtils.showInvalidLinkDialog(this)
            } else {
                adapter.setItems(buildItems(item), true)
                // An incomplete package keeps the rows already built and also shows the loading
                // indicator.
                if (!item.isComplete) {
                    adapter.showLoading(true)
                }
            }

        } else {
            onAdapterReady(adapter)
        }
    }

    /**
     * Initializes the UI.
     *
     * @param item the store package.
     * @return the items to display in the RecyclerView.
     */
    fun buildItems(item: StoreItemInfo): ArrayList<Any> {

        val items = ArrayList<Any>()
        // The share item is always the first row; the banner follows only when the mapper returns
        // one.
        items.add(StoreItemMapper.toShareStoreItem(item, presenter as StoreController))

        val banner = StoreItemMapper.toBanner(item)
        if (banner != null) {
            items.add(banner)
        }

        // The contents row is the whole update object, added only when it has items, and those
        // item ids are recorded as a side effect.
        val update = (presenter as StoreController).loadItems(storeItemId, false)
        val packageItems = update.items
        if (!ListUtils.isEmpty(packageItems)) {
            items.add(update)
            updateItemIds(packageItems as ArrayList<StoreItem>)
        }

        return items
    }

    /**
     * Updates the store items related to the current package.
     *
     * @param items the items
     */
    fun updateItemIds(items: ArrayList<StoreItem>) {

        // An empty or null list leaves itemIds with no ids, so later sticker updates can only
        // match the package id itself.
        if (ListUtils.isEmpty(items)) {
            itemIds.clear()
            return
        }

        val newItemIds = HashSet<String>()
        for (item in items) {
            newItemIds.add(item.getId())
        }
        // For items with ids a and b, itemIds becomes {a, b}, dropping ids from any earlier load.
        itemIds = newItemIds
    }

    /**
     * {@inheritDoc}
     */
    override fun onStorePackageEvent(
            itemId: String,
            packageVersion: String,
            item: StoreItemInfo) {
        // Ignore event for other items.
        if (storeItemId != itemId) {
            // Events for other packages are dropped before any mapping is done.
            return
        }

        val shareStoreItem = StoreItemMapper.toShareStoreItem(item, presenter as StoreController)
        val banner = StoreItemMapper.toBanner(item)
        // The mapping runs on the calling thread; only applying the result is posted to the main
        // thread.
        postToMainThread(StoreEventRunnable(this, shareStoreItem, 2, banner))
    }

    /**
     * {@inheritDoc}
     */
    override fun onConnectivityChanged(connected: Boolean, hasData: Boolean) {

        if (!connected) {
            // Only a reconnect rebuilds the rows; losing connectivity leaves the current rows in
            // place.
            return
        }

        val item = StoreController.findStoreItemInfo(storeItemId, packageVersion)
        if (item === null) {
            Logger.error(logTag, "onConnectivityChanged", "Invalid store package. Discard event.")
            return
        }

        val rows = buildItems(item)
        // The rows are built before posting, so the posted block only swaps in a finished list.
        postToMainThread { adapter.setItems(rows, true) }
    }

    /**
     * {@inheritDoc}
     */
    override fun onItemsLoaded(refreshingDone: Boolean, items: ChatUpdate) {
        if (storeItemId != items.id) {
            return
        }

        // itemIds is refreshed right away, before the posted row update runs.
        updateItemIds(items.items)
        postToMainThread {
            // The loaded contents replace the contents row, or are added after the package rows.
            val rows = ArrayList(adapter.items)
            // For rows [share, banner, update] the index is 2 and that row is replaced; for rows
            // [share] the index is -1 and the new contents are appended. The copy gives setItems a
            // new list.
            val index = rows.indexOfFirst { it is ChatUpdate }
            if (index >= 0) rows[index] = items else rows.add(items)
            adapter.setLoading(false)
            adapter.setItems(rows, true)
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onItemsUpdated(items: ChatUpdate) {
        if (storeItemId != items.id) {
            return
        }

        updateItemIds(items.items)
        postToMainThread(RunnableDispatch(4, this, items))
    }

    /**
     * {@inheritDoc}
     */
    override fun onStoreUpdated(item: ShareStoreItem) {
        if (storeItemId != item.info.id) {
            return
        }

        postToMainThread(DispatchRunnable8(this, 10))
    }

    /**
     * {@inheritDoc}
     */
    override fun onStickerUpdated(sticker: StoreItem) {
        // A sticker matches when it is the package itself or one of the items whose ids were
        // recorded in itemIds.
        if (storeItemId == sticker.getId() || itemIds.contains(sticker.getId())) {
            postToMainThread(DispatchRunnable5(3, this, sticker))
        }
    }

    /**
     * {@inheritDoc}
     */
    override fun onOverlayResult(
            overlayId: String,
            result: String,
            data: DialogBundle): Boolean {
        // Only the dismissal of the invalid-link dialog is handled here; every other overlay
        // result goes to the superclass.
        if ("com.ixvano.android.msg.STORE_INVALID_LINK" != overlayId
                || "com.witsoftware.wmc.dialogs.WMCDialog.DISMISS" != result) {
            return super.onOverlayResult(overlayId, result, data)
        }

        // Finishing the host activity closes this screen, since no valid package could be shown.
        activity!!.finish()
        return true
    }

    /**
     * {@inheritDoc}
     */
    override fun isStickerPreviewOverlay(overlayId: String) =
            "com.ixvano.android.msg.OVERLAY_ID_SHEET_STICKER_PREVIEW" == overlayId

    /**
     * {@inheritDoc}
     */
    override fun showStickerPreview(sticker: Sticker) {
        StickerPreviewDialog(sticker).show(this)
    }

    /**
     * {@inheritDoc}
     */
    override fun onStickerPreviewDismissed(sticker: Sticker)
    {
        // Not needed.
    }
}
