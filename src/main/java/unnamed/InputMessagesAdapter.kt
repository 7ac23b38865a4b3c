package unnamed

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The messages shown over a chat input form (a chatbot's replies to the form): one text row each. */
class InputMessagesAdapter : RecyclerView.Adapter<InputMessagesAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    /** The messages shown, in order. */
    @JvmField
    val items: MutableList<PendingChatMessage> = ArrayList()

    /** The item at [index] was added to [items]. */
    fun onItemAdded(index: Int) {
        if (index >= 0) {
            notifyItemInserted(index)
        }
    }

    /** The message at [position], or null when there is none. */
    fun getItem(position: Int): PendingChatMessage? = items.getOrNull(position)

    override fun getItemCount(): Int = items.size

    /** Whether messages wait in the form. */
    fun hasPendingItems(): Boolean = items.isNotEmpty()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context)
        text.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = items[position].content ?: ""
    }
}
