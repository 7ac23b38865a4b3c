package unnamed

import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The entries of a long text ([LongTextContent]): the title large and bold, the subtitle bold,
 * the paragraphs as plain text.
 */
class IncompatibleAppsAdapter : RecyclerView.Adapter<IncompatibleAppsAdapter.EntryHolder>() {

    class EntryHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    private val entries = ArrayList<LongTextContent>()

    /** Shows [content] in place of the entries shown. */
    fun submit(content: List<LongTextContent>?) {
        entries.clear()
        content?.let { entries.addAll(it) }
        notifyDataSetChanged()
    }

    /** The entries shown; a new list shows once [refresh] is called. */
    var items: List<LongTextContent>
        get() = entries
        set(value) {
            val copy = ArrayList(value)
            entries.clear()
            entries.addAll(copy)
        }

    /** Shows the entries set in [items]. */
    fun refresh() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = entries.size

    override fun getItemViewType(position: Int): Int = entries[position].type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EntryHolder {
        val text = TextView(parent.context)
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, parent.resources.displayMetrics).toInt()
        text.setPadding(padding, padding / 2, padding, padding / 2)
        text.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        when (viewType) {
            LoadContentTask.TYPE_TITLE -> {
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                text.setTypeface(text.typeface, Typeface.BOLD)
            }
            LoadContentTask.TYPE_SUBTITLE -> text.setTypeface(text.typeface, Typeface.BOLD)
        }
        return EntryHolder(text)
    }

    override fun onBindViewHolder(holder: EntryHolder, position: Int) {
        holder.text.text = entries[position].data
    }
}
