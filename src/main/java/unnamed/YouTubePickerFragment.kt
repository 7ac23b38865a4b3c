/*
 * Shows YouTube videos in a grid, starting with top videos and switching to search results as the
 * toolbar search text changes. onActivityCreated builds the request parameters from the saved
 * state, binds the views and adapter, sets up toolbar search, and ends with clearSearchQuery. Each
 * text change empties the adapter and enqueues a top-videos or search request on the shared
 * YouTubeApi service; responses come back through the callbacks and loadResults. The API key,
 * package name and certificate header are written to the saved state, which onActivityCreated
 * passes back to YouTubeRequestParams.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.ixvano.android.msg.utils.ConfigUtils
import com.witsoftware.wmc.uicomponents.recyclerview.GridRecyclerView
import java.net.URLEncoder

class YouTubePickerFragment : WmcBaseFragment(), SearchQueryListener, Toolbar.OnMenuItemClickListener, FragmentCallback {

    companion object {
        private const val BUNDLE_KEY_API_KEY = "BUNDLE_KEY_API_KEY"
        private const val BUNDLE_KEY_APP_PACKAGE_NAME = "BUNDLE_KEY_APP_PACKAGE_NAME"
        private const val BUNDLE_KEY_APP_SIGNATURE = "BUNDLE_KEY_APP_SIGNATURE"
    }

    /**
     * Bound in onActivityCreated; using any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tvTitle: TextView
    lateinit var sectionDivider: View
    lateinit var tvNoResults: TextView
    lateinit var pbLoading: View
    lateinit var toolbar: CustomToolbar
    lateinit var adapter: YouTubeVideosAdapter
    /**
     * Supplies the headers and query maps for every request; onSearchTextChanged writes the q
     * entry into the map returned by searchQuery.
     */
    lateinit var presenter: YouTubeRequestParams

    init {
        logTag = "YouTubePickerFragment"
    }

    /**
     * Empties the grid before the request, so old results aren't shown while the top-videos call
     * runs; TopVideosCallback receives the response.
     */
    fun clearSearchQuery() {
        pbLoading.visibility = View.VISIBLE
        setLoadingVisible(false)
        adapter.videos = ArrayList()
        adapter.refresh()
        tvTitle.text = getString(R.string.top_videos)
        (YouTubeApi.service.value as YouTubeService).topVideos(presenter.headers, presenter.topVideosQuery).enqueue(TopVideosCallback(this))
    }

    /**
     * Passes the list to a DispatchRunnable run through runOnUi instead of touching the adapter
     * here.
     */
    fun loadResults(videos: ArrayList<*>) {
        runOnUi(DispatchRunnable(this, videos, 2))
    }

    /**
     * true hides the title and divider and shows tvNoResults; false reverses all three.
     */
    fun setLoadingVisible(isLoading: Boolean) {
        tvTitle.visibility = if (isLoading) View.GONE else View.VISIBLE
        sectionDivider.visibility = if (isLoading) View.GONE else View.VISIBLE
        tvNoResults.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Returning true consumes the back press while search is expanded, so the first press only
     * collapses it.
     */
    override fun onBackPressed(): Boolean {
        return if (toolbar.isSearchExpanded()) {
            toolbar.collapseSearch()
            true
        } else {
            false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter = YouTubeRequestParams(savedInstanceState, getContext())
        val context = requireContext()
        val root = requireView()
        tvTitle = root.findViewById(R.id.tv_results_title)
        sectionDivider = root.findViewById(R.id.tv_results_title_divider)
        tvNoResults = root.findViewById(R.id.tv_empty_values)
        pbLoading = root.findViewById(R.id.pb_loading)
        toolbar = root.findViewById(R.id.toolbar)
        val videoSelectionListener = YouTubeVideosAdapter()
        videoSelectionListener.listener = this
        videoSelectionListener.inflater = LayoutInflater.from(activity)
        videoSelectionListener.videos = ArrayList()
        adapter = videoSelectionListener
        // One column on phones; tablets get 2 columns in portrait and 3 in landscape.
        var spanCount = 1
        if (ConfigUtils.isTablet()) {
            spanCount = if (DisplayUtils.isPortrait(context)) 2 else 3
        }
        val th: ThemeResolver = ThemeResolver
        // The divider drawable is read from a theme attribute, so it follows the active theme.
        val divider = th.resolveResourceId(R.attr.youtubeListViewDivider)
        val spaceItemDecoration = GridSpacingDecoration(resources.getDimensionPixelSize(R.dimen.youtube_grid_item_space))
        spaceItemDecoration.dividerDrawable = ContextCompat.getDrawable(context, divider)
        val recyclerView = root.findViewById<GridRecyclerView>(R.id.lv_search_results)
        val layoutManager = recyclerView.getLayoutManager()
        layoutManager.setSpanCount(spanCount)
        recyclerView.addItemDecoration(spaceItemDecoration)
        recyclerView.setAdapter(adapter)
        toolbar.setTitle(R.string.youtube)
        toolbar.setNavigation(0, ToolbarNavigationListener(this, 1))
        toolbar.inflateMenu(R.menu.youtube_menu)
        toolbar.setOnMenuItemClickListener(this)
        toolbar.setupSearch(activity, true, this, null)
        val args = getArguments()
        if (args != null) {
            // The chat theme extra is optional; without it the toolbar keeps its default look. The
            // status bar color changes only when the theme is not light.
            val theme = args.getParcelable<ChatTheme>("com.ixvano.android.msg.intent.extra.CHAT_THEME")
            if (theme != null) {
                val useLightTheme = th.resolveBoolean(R.attr.useLightTheme)
                toolbar.applyChatTheme(theme, useLightTheme)
                if (!useLightTheme) {
                    ActivityStateChecker.setStatusBarColor(requireActivity(), theme.statusBarColor)
                }
            }
        }
        // Called last because it uses the views, adapter and presenter bound above.
        clearSearchQuery()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.youtube_picker_fragment, container, false)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Clicks that arrive after the view is gone are dropped; returning false leaves the item
        // unhandled.
        if (!ActivityStateChecker.isViewAvailable(this)) {
            AppLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        }
        return if (item.itemId == R.id.action_search) {
            item.expandActionView()
            true
        } else {
            false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only these three values are saved, not the query or results, so a recreated fragment
        // starts again from top videos.
        val apiKey = presenter.searchQuery["key"]
        val packageName = presenter.headers["X-Android-Package"]
        val signature = presenter.headers["X-Android-Cert"]
        outState.putString(BUNDLE_KEY_API_KEY, apiKey)
        outState.putString(BUNDLE_KEY_APP_PACKAGE_NAME, packageName)
        outState.putString(BUNDLE_KEY_APP_SIGNATURE, signature)
    }

    override fun onSearchTextChanged(query: String?) {
        // Null or empty text goes back to top videos; any other text starts a search.
        if (TextUtils.isEmpty(query)) {
            clearSearchQuery()
        } else if (!TextUtils.isEmpty(query)) {
            pbLoading.visibility = View.VISIBLE
            setLoadingVisible(false)
            adapter.videos = ArrayList()
            adapter.refresh()
            tvTitle.text = getString(R.string.dialog_search_results)
            val queryMap = presenter.searchQuery
            // For example, "cat videos" is stored as "cat+videos", because URLEncoder turns spaces
            // into plus signs.
            queryMap["q"] = URLEncoder.encode(query, "UTF-8")
            (YouTubeApi.service.value as YouTubeService).search(presenter.headers, queryMap).enqueue(SearchResultsCallback(this))
        }
    }
}
