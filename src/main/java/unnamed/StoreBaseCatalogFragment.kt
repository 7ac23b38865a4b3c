package unnamed

/** The catalogue page of the sticker store: every package. */
class StoreBaseCatalogFragment : StoreCatalogPageFragment() {
    override fun accepts(info: StoreItemInfo): Boolean = true

    override fun getTabTag(): String = "com.ixvano.android.msgSTORE_BASE_CATALOGUE_TAB_TAG"
}
