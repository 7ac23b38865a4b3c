package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.utils.ConfigUtils

/**
 * A screen that searches images on the web (GIFs, Google Images): the query typed in the toolbar's
 * search field goes to the screen's [DataSource] ([createDataSource]), whose results fill a grid
 * ([createAdapter]); the placeholder ([placeholderView]) stands where no query was typed yet. The
 * image the user picks is the screen's result ([onItemSelected]).
 */
abstract class BaseImageSearchFragment : Fragment(), SearchResultListener {

    /** The tag this screen logs under. */
    @JvmField
    var logTag: String = javaClass.simpleName

    /** Another name of the log tag, which the Java screens set and log under. */
    @JvmField
    var tag: String = javaClass.simpleName

    /** The query of the results shown (or asked for). */
    @JvmField
    var query: String = ""

    lateinit var placeholderView: View
    lateinit var loadingView: View
    lateinit var emptyView: TextView
    lateinit var dataSource: DataSource

    /** The [dataSource] as the search source it is. */
    private val searchSource: WebSearchSource
        get() = dataSource as WebSearchSource
    lateinit var adapter: BaseImageAdapter<*, *>

    private val mainHandler = Handler(Looper.getMainLooper())

    /** The title of the screen. */
    @get:StringRes
    abstract val titleResId: Int

    /** The grid's adapter, which shows the results. */
    abstract fun createAdapter(): BaseImageAdapter<*, *>

    /** The source of the results (a [WebSearchSource]), restored from [savedInstanceState] when there is one. */
    abstract fun createDataSource(savedInstanceState: Bundle?): DataSource

    /** Whether [query] is searched; the others only clear the results. */
    open fun isQueryAllowed(query: String): Boolean = query.isNotBlank()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.image_search_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        placeholderView = view.findViewById(R.id.image_search_placeholder)
        loadingView = view.findViewById(R.id.pb_loading)
        emptyView = view.findViewById(R.id.tv_empty_values)
        dataSource = createDataSource(savedInstanceState)
        searchSource.listener = this
        adapter = createAdapter()
        val grid = view.findViewById<RecyclerView>(R.id.rv_image_search_results)
        grid.layoutManager = GridLayoutManager(context, if (ConfigUtils.isTablet()) 4 else 3)
        grid.adapter = adapter
        val toolbar = view.findViewById<CustomToolbar>(R.id.toolbar)
        toolbar.setTitle(titleResId)
        toolbar.setNavigationAction(0, ToolbarNavigationListener(this, 1))
        toolbar.setupSearch(activity, false, object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(text: String?): Boolean {
                onQueryChanged(text ?: "")
                return true
            }

            override fun onQueryTextChange(text: String?): Boolean {
                onQueryChanged(text ?: "")
                return true
            }
        }, null)
        onQueryChanged(query)
    }

    override fun onDestroyView() {
        searchSource.cancel()
        searchSource.listener = null
        super.onDestroyView()
    }

    /** The query typed changed: an allowed one is searched, any other clears the results. */
    open fun onQueryChanged(query: String) {
        this.query = query
        adapter.setItems(emptyList<Any>())
        emptyView.visibility = View.GONE
        if (isQueryAllowed(query)) {
            loadingView.visibility = View.VISIBLE
            searchSource.search(query)
        } else {
            loadingView.visibility = View.GONE
        }
    }

    /** The results of [query]: shown in the grid (on the UI thread), or the empty text when none. */
    override fun onSearchResult(query: String, items: List<*>) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val copy = ArrayList<Any?>(items)
            mainHandler.post { onSearchResult(query, copy) }
            return
        }
        if (view == null || query != this.query) {
            return
        }
        loadingView.visibility = View.GONE
        adapter.setItems(items)
        emptyView.visibility = if (items.isEmpty() && query.isNotEmpty()) View.VISIBLE else View.GONE
    }

    /** The user picked the image at [url] (shown by [thumbnailUrl]): it is the screen's result. */
    open fun onItemSelected(url: String?, thumbnailUrl: String?) {
        val activity = activity ?: return
        if (url.isNullOrEmpty()) {
            AppLog.warn(logTag, "onItemSelected", "Picked item has no URL")
            return
        }
        val intent = Intent()
        intent.putExtra(EXTRA_IMAGE_URL, url)
        intent.putExtra(EXTRA_IMAGE_THUMB_URL, thumbnailUrl)
        activity.setResult(Activity.RESULT_OK, intent)
        activity.finish()
    }

    companion object {
        /** The URL of the picked image in the screen's result. */
        const val EXTRA_IMAGE_URL = "com.ixvano.android.msg.intent.extra.EXTRA_IMAGE_SEARCH_URL"

        /** The URL of the picked image's preview in the screen's result. */
        const val EXTRA_IMAGE_THUMB_URL = "com.ixvano.android.msg.intent.extra.EXTRA_IMAGE_SEARCH_THUMB_URL"
    }
}
