package unnamed

/** Told when the store's description of a package changed. */
interface StoreListener {
    fun onStorePackageEvent(itemId: String, packageVersion: String, item: StoreItemInfo)
}
