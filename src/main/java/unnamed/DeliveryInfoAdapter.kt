package unnamed

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The rows of the delivery info screen: each participant ([DeliveryInfoItem]) with its name and
 * how far the message got to it.
 */
class DeliveryInfoAdapter : RecyclerView.Adapter<DeliveryInfoAdapter.Holder>() {

    /** The rows shown ([DeliveryInfoItem]s). */
    @JvmField
    var items: MutableList<Any> = ArrayList()

    /** The screen the rows are shown on. */
    @JvmField
    var listener: Any? = null

    /** The size of the participants' avatars. */
    @JvmField
    var colorResolver: ColorResolver? = null

    class Holder(@JvmField val root: LinearLayout, @JvmField val name: TextView, @JvmField val state: TextView) :
        RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val context = parent.context
        val padding = (context.resources.displayMetrics.density * 16).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(padding, padding / 2, padding, padding / 2)
        root.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val name = TextView(context)
        val state = TextView(context)
        root.addView(name)
        root.addView(state)
        return Holder(root, name, state)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position] as DeliveryInfoItem
        holder.name.text = ContactUtils.getDisplayName(item.uri) ?: ContactUtils.getDisplayNumber(item.uri)
        holder.state.setText(DeliveryStates.labelRes(item.state))
    }

    override fun getItemCount(): Int = items.size

    /** The row at [position] changed. */
    fun onItemChanged(position: Int) {
        notifyItemChanged(position)
    }

    /** The row at [position] changed; the same as [onItemChanged]. */
    fun refreshItem(position: Int) {
        onItemChanged(position)
    }

    /** A row was added; the whole list is redrawn, so the position given does not matter. */
    fun onItemInserted(position: Int) {
        notifyDataSetChanged()
    }
}
