package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar

/**
 * A page of the sticker store listing store items ([adapter]) with pull-to-refresh and an edit
 * action mode. The page loads its items through [loadItems] ([startLoading] and [loadData] are
 * the page's); its [presenter] is the page's [createPresenter].
 */
abstract class StoreTabFragment : StoreFragment(), TabFragmentCallbacks, Toolbar.OnMenuItemClickListener,
    ActionMode.Callback {

    lateinit var adapter: StoreItemsAdapter<*>

    lateinit var refreshLayout: SwipeRefreshLayout

    /** The page's list (its JVM getter is renamed, as getRecyclerView is [getRecyclerView] of the tab host). */
    @get:JvmName("getItemList")
    lateinit var recyclerView: RecyclerView

    /** The page's list, for the tab host to scroll; null before the view exists. */
    override fun getRecyclerView(): RecyclerView? = if (::recyclerView.isInitialized) recyclerView else null

    @JvmField
    var toolbar: CustomToolbar? = null

    /** The page's presenter (made by [createPresenter]). */
    @JvmField
    var presenter: BasePresenter? = null

    private var emptyView: TextView? = null

    /** The menu of the page's action mode, or -1 for its own. */
    abstract fun getActionMenuId(): Int

    /** Shows the items (from the cache when [useCache]). */
    abstract fun loadData(useCache: Boolean)

    /** The text shown when there is no item. */
    abstract fun getEmptyMessage(): String

    /** Starts loading the items from their source. */
    abstract fun startLoading()

    /** Starts the edit action mode. */
    abstract fun startEditActionMode()

    /** The user's packages shown by the page. */
    abstract fun getMyStickerPackages(): ArrayList<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = screenPresenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.store_tab_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar = ToolbarHelper.getToolbar(this)
        super.onViewCreated(view, savedInstanceState)
    }

    /** Finds the page's views (the base calls it once the view exists). */
    override fun setupViews() {
        val root = requireView()
        recyclerView = root.findViewById(R.id.store_items_list)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        refreshLayout = root.findViewById(R.id.srl_refresher)
        refreshLayout.setOnRefreshListener { loadItems(false) }
        emptyView = root.findViewById(R.id.store_empty_message)
    }

    /** Loads the items: the cached ones when [useCache], else from their source. */
    fun loadItems(useCache: Boolean) {
        if (!useCache) {
            refreshLayout.isRefreshing = true
            startLoading()
        }
        loadData(useCache)
    }

    /** Shows [newItems] in [target]. */
    @Suppress("UNCHECKED_CAST")
    fun updateAdapterItems(target: StoreItemsAdapter<*>, newItems: List<*>) {
        (target as StoreItemsAdapter<Any?>).setItems(newItems as List<Any?>)
        updateEditActionState(false)
    }

    /** Loading ended ([isLoading] false) or started: the empty text shows when there is no item. */
    open fun updateEditActionState(isLoading: Boolean) {
        val empty = emptyView ?: return
        val show = !isLoading && adapter.isEmpty()
        empty.text = getEmptyMessage()
        empty.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onMenuItemClick(item: MenuItem): Boolean = false

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean = true

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = false

    override fun onDestroyActionMode(mode: ActionMode) {
        adapter.stopEditing()
        refreshLayout.isEnabled = true
    }
}
