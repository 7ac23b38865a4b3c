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
 * starts.
 */
class VoWifiListSettingsFragment : BaseFragment2(), NetworkRatingsCallback {

    private val adapter = RatingsAdapter()

    /** The callback waiting for the Wi-Fi networks list; cleared once it has been used. */
    @JvmField
    var networkCallback: SerializableCallback? = null

    /** Shows the Wi-Fi networks list [items] (names and addresses) in place of the ratings. */
    fun showWifiList(items: List<WifiListItem>) {
        if (isAdded) {
            adapter.ratings = items.map { item -> NetworkRating().apply { ssid = item.name; address = item.address } }
            adapter.notifyDataSetChanged()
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
        builder.runnable = TaskDispatcher(this, LOAD_RATINGS)
        TaskScheduler.schedule(builder)
    }

    override fun onResult(ratings: List<NetworkRating>) {
        post(Runnable {
            if (isAdded) {
                adapter.ratings = ratings
                adapter.notifyDataSetChanged()
            }
        })
    }

    private class RatingsAdapter : RecyclerView.Adapter<RatingsAdapter.Holder>() {
        class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

        var ratings: List<NetworkRating> = emptyList()

        override fun getItemCount(): Int = ratings.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val text = TextView(parent.context)
            val padding = (16 * parent.resources.displayMetrics.density).toInt()
            text.setPadding(padding, padding, padding, padding)
            text.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return Holder(text)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val rating = ratings[position]
            val address = rating.address
            holder.text.text = if (address.isNullOrEmpty()) "${rating.ssid} (${rating.rating})"
            else "${rating.ssid}\n$address (${rating.rating})"
        }
    }

    companion object {
        /** The [TaskDispatcher] action that reads the network ratings with a location. */
        private const val LOAD_RATINGS = 5
    }
}
