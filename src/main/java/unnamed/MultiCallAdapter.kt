package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * The other calls in progress, listed under the active one in the call screen: each row shows the
 * peer and the state of a call; tapping it is told to the [listener].
 */
class MultiCallAdapter(calls: List<ActiveCall>, private val listener: MultiCallClickListener) :
    RecyclerView.Adapter<MultiCallAdapter.Holder>() {

    /** The calls listed, in order; change it and call [refresh]. */
    val calls: MutableList<ActiveCall> = ArrayList(calls)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(android.R.id.text1)
        val status: TextView = view.findViewById(android.R.id.text2)
    }

    /** Shows [calls] again. */
    fun refresh() = notifyDataSetChanged()

    override fun getItemCount(): Int = calls.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val call = calls[position]
        val handler = CallStartUiHelper.findHandler(call)
        holder.name.text = handler.getDescription(call)
        holder.status.text = handler.getStatus(call)
        holder.itemView.setOnClickListener { listener.onCallClicked(call) }
    }
}
