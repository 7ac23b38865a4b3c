/*
 * Serves three callbacks for a host screen. RecyclerView scrolling raises listToolbar while the
 * list can still scroll up. NestedScrollView scrolling raises the host's toolbar once scrollY is
 * above zero. A chat load that returns no entries unhides the host chat's contact URI. The host
 * must be a ToolbarHost for scroll-view events and a BaseChatFragment for chat loads.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

import androidx.core.widget.NestedScrollView
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.api.HistoryAPI

class ToolbarScrollListener(val host: Any) : RecyclerView.OnScrollListener(), HistoryAPI.ChatLoadedCallback,
    NestedScrollView.OnScrollChangeListener {

    /** The toolbar over a scrolled list (see the two-argument constructor); null for none. */
    private var listToolbar: CustomToolbar? = null

    /** Lifts [toolbar] while the list it is added to is scrolled away from the top. */
    constructor(host: Any, toolbar: CustomToolbar) : this(host) {
        listToolbar = toolbar
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // canScrollVertically(-1) is true while content lies above, meaning the list is not at its
        // top. With the one-argument constructor this does nothing.
        listToolbar?.setElevation(recyclerView.canScrollVertically(-1))
    }
    override fun onScrollChange(
        scrollView: NestedScrollView?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        val toolbar: CustomToolbar? = (host as ToolbarHost).toolbar
        if (toolbar != null) {
            val hasElevation = scrollY > 0
            toolbar.setElevation(hasElevation)
        }
    }

    override fun onChatLoaded(chatHistory: MutableList<HistoryEntry>?) {

        val fragment = host as BaseChatFragment

        // A null history and an empty one both count as every message having been deleted.
        if (ListUtils.isNullOrEmpty(chatHistory)) {
            AppLog.debug(fragment.logTag, "checkUnhideOnDelete.runnable.loadChat",
                    "all messages were deleted... unhiding uri=" +  fragment.contactUri)
            JunkUriFilter.updateHidden(null, listOf(fragment.contactUri), false)
        }

    }
}
