package unnamed

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R

/**
 * The filters of the camera's photo preview ([filters], the first is "no filter"): each shows
 * its name; the selected one ([setSelectedPosition]) is marked, and a tap selects it and tells
 * [onSelectedPositionListener].
 */
class FilterAdapter(private val context: Context?) : RecyclerView.Adapter<FilterAdapter.FilterHolder>() {

    class FilterHolder(val label: TextView) : RecyclerView.ViewHolder(label)

    @JvmField
    val filters: MutableList<Any> = arrayListOf(
        FilterItem(R.string.camera_filter_none, FilterFactory.EFFECT_NONE),
        FilterItem(R.string.camera_filter_grayscale, FilterFactory.EFFECT_GRAYSCALE),
        FilterItem(R.string.camera_filter_sepia, FilterFactory.EFFECT_SEPIA),
        FilterItem(R.string.camera_filter_invert, FilterFactory.EFFECT_INVERT))

    /** Same as [filters]. */
    val items: List<Any>
        get() = filters

    /** Filter packs downloaded on top of the built-in filters: none here. */
    private val downloadedFilters: List<FilterItem> = emptyList()

    var onSelectedPositionListener: FilterSelectionListener? = null

    private var selectedPosition = 0

    /** Whether filter packs of its own (downloaded) are offered. */
    fun hasFilters(): Boolean = downloadedFilters.isNotEmpty()

    /** Marks the filter at [position] as selected and tells the listener. */
    fun setSelectedPosition(position: Int) {
        if (position !in filters.indices) {
            return
        }
        val previous = selectedPosition
        selectedPosition = position
        notifyItemChanged(previous)
        notifyItemChanged(position)
        onSelectedPositionListener?.onSelectedPosition(position)
    }

    override fun getItemCount(): Int = filters.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterHolder {
        val label = TextView(context ?: parent.context)
        label.gravity = Gravity.CENTER
        val padding = (12 * parent.resources.displayMetrics.density).toInt()
        label.setPadding(padding, padding, padding, padding)
        return FilterHolder(label)
    }

    override fun onBindViewHolder(holder: FilterHolder, position: Int) {
        val item = filters[position] as FilterItem
        holder.label.setText(item.nameResId)
        holder.label.isSelected = position == selectedPosition
        holder.label.setOnClickListener {
            val index = holder.adapterPosition
            if (index != RecyclerView.NO_POSITION) {
                setSelectedPosition(index)
            }
        }
    }
}
