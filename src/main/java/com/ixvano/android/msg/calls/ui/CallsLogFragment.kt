package com.ixvano.android.msg.calls.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.HistoryChatListEntry
import com.dortatra.wcl.HistoryEntry
import com.dortatra.wcl.HistoryEntryCallGroup
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils
import com.dortatra.wcl.api.HistoryAPI
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar
import unnamed.CallEntry
import unnamed.CallsListFragment
import unnamed.CallsLogUiConfig
import unnamed.HistoryApiProvider
import unnamed.AppLog

/**
 * The call log: the calls of the history, newest first ([CallsLogAdapter]). It loads them when it
 * comes to the front ([loadCallLog]), can drop the calls of given peers ([removeEntriesForUris])
 * and calls a peer back when its row is tapped.
 */
class CallsLogFragment : CallsListFragment(), HistoryAPI.ChatListLoadedCallback {

    /** The calls shown. */
    val adapter = CallsLogAdapter(this)

    /** The calls selected (by the history ids of their entries). */
    val selectedHistoryIds = HashSet<HistoryID>()

    val uiConfig = CallsLogUiConfig()

    private var toolbar: CustomToolbar? = null

    /** Whether the call log is being loaded: changes of the history then wait in the postponed lists. */
    @Volatile
    var isHistoryLoading = false

    /** Calls added to the history while the log was loading. */
    val postponedAddedEntries = ArrayList<HistoryEntry>()

    /** Calls changed in the history while the log was loading. */
    val postponedUpdatedEntries = ArrayList<HistoryEntry>()

    /** Calls deleted from the history while the log was loading. */
    val postponedDeletedEntries = ArrayList<HistoryEntry>()

    init {
        logTag = "CallsLogFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.calls_log_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.rv_calls_log)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        toolbar = activity?.findViewById(R.id.toolbar) as? CustomToolbar
    }

    override fun onResume() {
        super.onResume()
        loadCallLog()
    }

    /** The history id of the call of [entry] when it is selected, else null. */
    fun findSelectedHistoryId(entry: CallEntry): HistoryID? = HistoryID(8, entry.call.id).takeIf { it in selectedHistoryIds }

    /** The toolbar of the screen showing the log, or null. */
    fun getCustomToolbar(): CustomToolbar? = toolbar

    /** Loads the calls of the history. */
    fun loadCallLog() {
        isHistoryLoading = true
        showLoading(true)
        val filter = HistoryFilter()
        filter.setTypes(CALL_HISTORY_TYPES)
        filter.setGroupChatFilter(HistoryFilter.GroupChatFilterType.NON_GROUP_CHAT)
        HistoryApiProvider.get().loadChatList(this, filter)
    }

    /** Same as [loadCallLog]. */
    fun reloadCallLog() = loadCallLog()

    override fun onChatListLoaded(chatList: List<HistoryChatListEntry>) {
        val entries = chatList.map { CallsLogAdapter.CallEntry(it.uri, it.timestamp, it) }
        post(Runnable {
            adapter.setEntries(entries)
            isHistoryLoading = false
            showLoading(false)
            updateLayout()
            // Changes that came in during the load may not be in it: the log is loaded again.
            val postponed = postponedAddedEntries.size + postponedUpdatedEntries.size + postponedDeletedEntries.size
            postponedAddedEntries.clear()
            postponedUpdatedEntries.clear()
            postponedDeletedEntries.clear()
            if (postponed > 0) {
                loadCallLog()
            }
        })
    }

    /** Calls were added to the history: the log (grouped by peer) is loaded again. */
    fun addEntries(entries: List<HistoryEntry>) {
        if (entries.isNotEmpty() && !isHistoryLoading) {
            loadCallLog()
        }
    }

    /** Calls of the history changed: the log is loaded again. */
    fun updateEntries(entries: List<HistoryEntry>) = addEntries(entries)

    /** Calls were deleted from the history: the log is loaded again. */
    fun removeEntries(entries: List<HistoryEntry>) = addEntries(entries)

    /** Dims the list while the log loads. */
    fun showLoading(loading: Boolean) {
        view?.findViewById<View>(R.id.rv_calls_log)?.alpha = if (loading) 0.5f else 1f
    }

    /** Same as [updateLayout]. */
    fun updateEmptyView() = updateLayout()

    /** Shows the empty text when there are no calls. */
    fun updateLayout() {
        val view = view ?: return
        view.findViewById<View>(R.id.tv_calls_log_empty).visibility =
            if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    /** Drops the calls with the peers [uris] from the log shown. */
    fun removeEntriesForUris(uris: Collection<*>) {
        val peers = uris.filterIsInstance<URI>()
        val removed = adapter.callEntries.removeAll { entry -> peers.any { URIUtils.compare(it, entry.peer) } }
        if (removed) {
            adapter.notifyDataSetChanged()
            updateLayout()
        }
    }

    /** The capabilities of [uri] arrived: its rows are shown again. */
    fun onPeerCapabilitiesFetched(uri: URI) {
        adapter.callEntries.forEachIndexed { index, entry ->
            if (URIUtils.compare(uri, entry.peer)) {
                adapter.refreshItem(index)
            }
        }
    }

    /** Calls [uri] back (a voice call); [forceRefresh] asks its capabilities again first. */
    fun handleCallAction(uri: URI, forceRefresh: Boolean) {
        AppLog.debug(logTag, "handleCallAction", "uri=$uri forceRefresh=$forceRefresh")
        if (forceRefresh) {
            com.ixvano.android.msg.capabilities.CapabilitiesManager.getInstance().fetchCapabilities(uri, unnamed.CapabilitiesCallback(this), true)
        }
        val params = unnamed.CallStartParams()
        params.peers = hashSetOf(uri)
        params.callType = com.dortatra.wcl.CallDefinitions.CallType.CALLTYPE_VOICE
        params.entryPoint = "call-log"
        unnamed.CallStartUiHelper.startCall(this, params)
    }

    /** Runs [action] on the UI thread (an update of the log shown). */
    fun postUiUpdate(action: Runnable) = post(action)

    companion object {
        /** The history entry types of calls. */
        private const val CALL_HISTORY_TYPES = 8

        /**
         * The rows of the call groups [groups] (each [HistoryEntryCallGroup] shown by its last
         * call), in the order given, for the log of [fragment].
         */
        @JvmStatic
        fun buildCallEntries(groups: List<*>, fragment: CallsLogFragment): ArrayList<CallsLogAdapter.CallEntry> {
            val entries = ArrayList<CallsLogAdapter.CallEntry>()
            for (group in groups) {
                val last = (group as? HistoryEntryCallGroup)?.lastEntry ?: continue
                entries.add(CallsLogAdapter.CallEntry(last.uri, last.timestamp, last))
            }
            AppLog.debug(fragment.logTag, "buildCallEntries", "groups=${groups.size} entries=${entries.size}")
            return entries
        }
    }
}
