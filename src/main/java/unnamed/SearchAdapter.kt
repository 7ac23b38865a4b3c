/*
 * Binds each prediction in items to a row inflated from one layout and hands a tapped row's
 * prediction to the listener. Callers fill items directly; the adapter reads it for counts,
 * binding and taps.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R

/**
 * Lists the places found by the search of the location screen ([items]); a tap on one goes to
 * [listener].
 */
class SearchAdapter(private val listener: (SearchPrediction) -> Unit) : RecyclerView.Adapter<SearchAdapter.PredictionHolder>() {

    val items = ArrayList<SearchPrediction>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PredictionHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.location_search_entry, parent, false)
        val holder = PredictionHolder(view)
        view.setOnClickListener {
            // The position is read at tap time and checked against items, since the list may have
            // changed after binding.
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION && position < items.size) listener(items[position])
        }
        return holder
    }

    override fun onBindViewHolder(holder: PredictionHolder, position: Int) {
        val prediction = items[position]
        val address = prediction.address
        // The address gets a second line only when non-empty and unlike the title; title "Cafe"
        // with address "Cafe" shows just "Cafe".
        holder.titleView.text = if (address.isNullOrEmpty() || address == prediction.title) {
            prediction.title
        } else {
            "${prediction.title}\n$address"
        }
    }

    class PredictionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tv_location_entry_title)
    }
}
