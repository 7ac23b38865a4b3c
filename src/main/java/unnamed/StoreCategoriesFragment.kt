package unnamed

/** The categories page of the sticker store: the full packages (whole categories of stickers). */
class StoreCategoriesFragment : StoreCatalogPageFragment() {
    override fun accepts(info: StoreItemInfo): Boolean = info.isFullPackage

    override fun getTabTag(): String = "com.ixvano.android.msgSTORE_CATEGORIES_TAB_TAG"
}
