package unnamed

/** The categories page of the sticker store: one row for each category of the store's packages. */
class StoreCategoriesFragment : StoreCatalogPageFragment() {
    override fun accepts(info: StoreItemInfo): Boolean = true

    override fun getMyStickerPackages(): ArrayList<StoreItem> =
        super.getMyStickerPackages().mapNotNullTo(LinkedHashSet()) { (it as ShareStoreItem).info.type }
            .mapTo(ArrayList()) { StoreItem(it) }

    override fun getTabTag(): String = "com.ixvano.android.msgSTORE_CATEGORIES_TAB_TAG"
}
