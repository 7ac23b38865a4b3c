package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The Wi-Fi networks known to Wi-Fi calling that have a location, with their address and call
 * quality rating. The list is read from the database in the background each time the screen
 * starts, once the addresses not known yet are looked up ([DispatchRunnable8] kind 0).
 */
class VoWifiListSettingsFragment : WmcBaseFragment(), NetworkRatingsCallback, NetworkRatingListener {

    /** The rows of the networks list; a tap checks a row, or selects it while the action mode is on. */
    val adapter = SelectionAdapter(this)

    /** Whether rows are being selected (a long press on a row started it). */
    var isActionModeActive: Boolean = false
        private set

    /** The screen's title while the action mode shows the selection count in its place. */
    private var titleBeforeActionMode: CharSequence? = null

    /** The networks selected in the action mode, by id. */
    val selectedItems: MutableList<String> = ArrayList()

    /** The callback waiting for the Wi-Fi networks list; cleared once it has been used. */
    @JvmField
    var networkCallback: SerializableCallback? = null

    /** Shows the Wi-Fi networks list [items] (names and addresses) in place of the ratings. */
    fun showWifiList(items: List<WifiListItem>) {
        if (isAdded) {
            showRatings(items.map { item -> NetworkRating().apply { ssid = item.name; address = item.address } })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = adapter
        return list
    }

    override fun onStart() {
        super.onStart()
        val builder = StrandTask.TaskBuilder("$logTag.loadNetworkRatings")
        builder.runnable = DispatchRunnable8(this, LOOK_UP_ADDRESSES)
        TaskScheduler.schedule(builder)
    }

    /** The ratings of every network, with the addresses looked up: those with a location are shown. */
    override fun onNetworkRatingsLoaded(ratings: List<NetworkRating>) = onResult(ratings.filter { it.hasLocation })

    override fun onResult(ratings: List<NetworkRating>) {
        post(Runnable {
            if (isAdded) {
                showRatings(ratings)
            }
        })
    }

    /** Shows [ratings] (name, address and call quality rating of each network). */
    private fun showRatings(ratings: List<NetworkRating>) {
        adapter.items = ratings.map { rating ->
            val address = rating.address
            val text = if (address.isNullOrEmpty()) "${rating.ssid} (${rating.rating})"
            else "${rating.ssid}\n$address (${rating.rating})"
            NetworkItem(rating.ssid ?: "", text)
        }
        selectedItems.retainAll(adapter.items.map { it.id }.toSet())
        adapter.notifyDataSetChanged()
        updateActionModeState()
    }

    /** A long press on the row of [item] starts the action mode with it selected. */
    fun startActionMode(item: NetworkItem) {
        if (!isActionModeActive) {
            isActionModeActive = true
            selectedItems.clear()
        }
        if (!selectedItems.contains(item.id)) {
            selectedItems.add(item.id)
        }
        updateActionModeState()
    }

    /**
     * Brings the action mode up to date with the selection: it ends when nothing is selected any
     * more, and the screen's title shows how many networks are selected while it lasts.
     */
    fun updateActionModeState() {
        if (isActionModeActive && selectedItems.isEmpty()) {
            isActionModeActive = false
        }
        val activity = activity
        if (activity != null) {
            if (isActionModeActive) {
                if (titleBeforeActionMode == null) {
                    titleBeforeActionMode = activity.title
                }
                activity.title = selectedItems.size.toString()
            } else if (titleBeforeActionMode != null) {
                activity.title = titleBeforeActionMode
                titleBeforeActionMode = null
            }
        }
        adapter.notifyDataSetChanged()
    }

    companion object {
        /** The [DispatchRunnable8] action that looks the addresses up, then reads the network ratings. */
        private const val LOOK_UP_ADDRESSES = 0
    }
}
