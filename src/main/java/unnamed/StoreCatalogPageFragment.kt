package unnamed

import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar

/**
 * A store page listing the packages of the store's catalogue that [accepts]; a package's row opens
 * its details.
 */
abstract class StoreCatalogPageFragment : StoreTabFragment() {

    /** Whether the page lists the package [info]. */
    abstract fun accepts(info: StoreItemInfo): Boolean

    override fun createPresenter(): BasePresenter = StoreController()

    override fun getActionMenuId(): Int = -1

    /** The store's toolbar shows the store's title while this page is shown. */
    override fun setupToolbar(toolbar: CustomToolbar?) {
        toolbar?.setTitle(R.string.store_sticker_store)
    }

    override fun setupViews() {
        super.setupViews()
        val listAdapter = StoreListAdapter()
        adapter = listAdapter
        recyclerView.adapter = listAdapter
        loadItems(true)
    }

    override fun loadData(useCache: Boolean) {
        val items = getMyStickerPackages()
        runOnUi(Runnable {
            if (ActivityStateChecker.isFragmentAvailable(this)) {
                updateAdapterItems(adapter, items)
                refreshLayout.isRefreshing = false
            }
        })
    }

    override fun getEmptyMessage(): String = getString(R.string.store_no_packages)

    override fun startLoading() {}

    override fun startEditActionMode() {}

    override fun getMyStickerPackages(): ArrayList<StoreItem> {
        val controller = presenter as? StoreController ?: StoreController()
        val result = ArrayList<StoreItem>()
        for (info in controller.getCatalog()) {
            if (accepts(info)) {
                result.add(StoreItemMapper.toShareStoreItem(info, controller))
            }
        }
        return result
    }
}
