package unnamed

/** Makes the items the store screens show out of the store's descriptions of packages. */
object StoreItemMapper {

    /** The banner of a package: its picture. */
    class Banner(@JvmField val imageUrl: String)

    /** The package [entity] with its status for the user ([StoreController.getStatus]). */
    @JvmStatic
    fun map(entity: StoreItemInfo, controller: StoreController): StoreItem =
        StoreItemPackage(entity, controller.getStatus(entity.id))

    /** The shareable package [info] (type 3) with its status for the user. */
    @JvmStatic
    fun toShareStoreItem(info: StoreItemInfo, controller: StoreController): SharePackageItem =
        SharePackageItem(info, 3, controller.getStatus(info.id))

    /** Same as [toShareStoreItem]. */
    @JvmStatic
    fun toShareItem(info: StoreItemInfo, controller: StoreController): SharePackageItem = toShareStoreItem(info, controller)

    /** The banner of [info] (its thumbnail), or null when it has none. */
    @JvmStatic
    fun toBanner(info: StoreItemInfo): Banner? {
        val url = info.thumbnail
        return if (url.isNullOrEmpty()) null else Banner(url)
    }
}
