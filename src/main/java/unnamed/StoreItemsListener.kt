package unnamed

/** Told when the items (stickers) of a store package were loaded or updated. */
interface StoreItemsListener {
    fun onItemsLoaded(refreshingDone: Boolean, items: ChatUpdate)

    fun onItemsUpdated(items: ChatUpdate)
}
