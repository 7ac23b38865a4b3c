package unnamed

import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** Shows the paragraphs of the MMS text viewer, one text view each, with clickable links. */
class MmsAdapter : RecyclerView.Adapter<MmsAdapter.PartHolder>() {

    /** The paragraphs shown; call [notifyDataChanged] after replacing them. */
    var items: List<MmsMessagePart> = emptyList()

    class PartHolder(@JvmField val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartHolder {
        val textView = TextView(parent.context)
        textView.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val padding = (parent.resources.displayMetrics.density * 16).toInt()
        textView.setPadding(padding, padding / 2, padding, padding / 2)
        textView.setTextIsSelectable(true)
        textView.movementMethod = LinkMovementMethod.getInstance()
        return PartHolder(textView)
    }

    override fun onBindViewHolder(holder: PartHolder, position: Int) {
        holder.textView.text = items[position].text
    }

    override fun getItemCount(): Int = items.size

    /** Shows the current [items]. */
    fun notifyDataChanged() {
        notifyDataSetChanged()
    }
}
