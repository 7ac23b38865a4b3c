package unnamed

/**
 * The packages of one catalogue label (the intent extra EXTRA_STORE_LABEL): "new" the new ones,
 * "free" the free ones, any other label the packages the store lists under it.
 */
class StoreCatalogLabelFragment : StoreCatalogPageFragment() {

    private val label: String?
        get() = arguments?.getString("com.ixvano.android.msg.intent.extra.EXTRA_STORE_LABEL")

    override fun accepts(info: StoreItemInfo): Boolean = when (label) {
        "new" -> info.isNew
        "free" -> info.isFree()
        else -> label in info.labels
    }

    override fun getTabTag(): String = "STORE_CATALOGUE_LABEL_" + (label ?: "")
}
