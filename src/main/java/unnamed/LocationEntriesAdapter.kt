package unnamed

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R

/**
 * The entries of the location screen's sliding panel ([entries]): each shows its name (see
 * [MapEntryTextConverter]) and address; the one at [selectedPosition] has the background of
 * [colors]. A tap on an entry goes to [listener], and so does a tap on the edit button of a
 * favourite.
 */
class LocationEntriesAdapter : RecyclerView.Adapter<LocationEntriesAdapter.EntryHolder>() {

    val entries = ArrayList<MapEntryLocation>()

    /** The position of the selected entry; -1 for none. */
    var selectedPosition = -1

    var colors: LocationEntriesColors? = null

    var listener: LocationEntryListener? = null

    /** Shows [newEntries] instead of the entries shown; the selection is kept when it is still in range. */
    @SuppressLint("NotifyDataSetChanged")
    fun setEntries(newEntries: List<MapEntryLocation>) {
        entries.clear()
        entries.addAll(newEntries)
        if (selectedPosition >= entries.size) selectedPosition = -1
        notifyDataSetChanged()
    }

    /** The first [count] entries are to be drawn again, with [payload] (1: their colours changed). */
    fun notifyEntriesChanged(count: Int, payload: Int) {
        if (count > 0) notifyItemRangeChanged(0, count, payload)
    }

    override fun getItemCount(): Int = entries.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.location_slider_entry, parent, false)
        val holder = EntryHolder(view)
        view.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION && position < entries.size) {
                listener?.onLocationEntrySelected(entries[position], position)
            }
        }
        holder.editView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            if (position != RecyclerView.NO_POSITION && position < entries.size) {
                val entry = entries[position]
                if (entry is MapEntryFavoriteLocation) listener?.onEditFavoriteLocation(entry, position)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: EntryHolder, position: Int) {
        val entry = entries[position]
        val context = holder.itemView.context
        holder.titleView.text = MapEntryTextConverter.convert(entry).getText(context)
        val address = entry.address
        if (address.isNullOrEmpty()) {
            holder.addressView.visibility = View.GONE
        } else {
            holder.addressView.text = address
            holder.addressView.visibility = View.VISIBLE
        }
        holder.editView.visibility = if (entry is MapEntryFavoriteLocation) View.VISIBLE else View.GONE
        val entryColors = colors
        holder.itemView.setBackgroundColor(
            if (position == selectedPosition && entryColors != null) entryColors.selectedColor else Color.TRANSPARENT
        )
        holder.itemView.isSelected = position == selectedPosition
        ImageViewCompat.setImageTintList(holder.editView, entryColors?.iconTint)
    }

    class EntryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.tv_location_slider_entry_title)
        val addressView: TextView = view.findViewById(R.id.tv_location_slider_entry_address)
        val editView: ImageView = view.findViewById(R.id.iv_location_slider_entry_edit)
    }
}
