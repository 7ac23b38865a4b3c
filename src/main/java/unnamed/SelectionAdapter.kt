package unnamed

import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The rows of a list whose rows can be checked and selected ([NetworkItem]s). A tap on a row goes
 * to [ClickActionListener3], which toggles it for the [callback] (the screen of the list); the
 * rows show checked when their item is checked or the screen has them selected.
 */
class SelectionAdapter(@JvmField var callback: Any?) : RecyclerView.Adapter<SelectionAdapter.Holder>() {

    class Holder(@JvmField val text: CheckedTextView) : RecyclerView.ViewHolder(text)

    @JvmField
    var items: List<NetworkItem> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = CheckedTextView(parent.context)
        val padding = (16 * parent.resources.displayMetrics.density).toInt()
        text.setPadding(padding, padding, padding, padding)
        text.setCheckMarkDrawable(android.R.drawable.checkbox_off_background)
        text.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.text.text = item.text
        val selected = (callback as? VoWifiListSettingsFragment)?.selectedItems?.contains(item.id) == true
        holder.text.isChecked = item.checked || selected
        holder.text.setCheckMarkDrawable(
            if (holder.text.isChecked) android.R.drawable.checkbox_on_background else android.R.drawable.checkbox_off_background)
        holder.text.setOnClickListener(ClickActionListener3(this, item, position))
        holder.text.setOnLongClickListener {
            (callback as? VoWifiListSettingsFragment)?.startActionMode(item)
            true
        }
    }

    /** Draws the row at [position] again. */
    fun refreshItem(position: Int) {
        if (position in items.indices) {
            notifyItemChanged(position)
        }
    }
}
