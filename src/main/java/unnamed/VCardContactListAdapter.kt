package unnamed

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R

/**
 * The contacts of a vCard file: name, number (or e-mail) and photo per row, marked when
 * selected; taps and long taps go to the [listener].
 */
class VCardContactListAdapter(
    private val rows: List<VCardContactItem>,
    val listener: ViewHolder.Listener,
) : RecyclerView.Adapter<VCardContactListAdapter.ViewHolder>() {

    /** A row of the list. */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /** Gets the taps on the rows and tells which rows are selected. */
        interface Listener {
            fun onItemClicked(position: Int)
            fun onItemLongClicked(position: Int)
            fun isSelected(position: Int): Boolean

            /** The row at [position] was selected with a long tap: the same as [onItemLongClicked]. */
            fun onItemSelected(position: Int) = onItemLongClicked(position)
        }

        val photo: ImageView = view.findViewById(R.id.iv_vcard_contact_photo)
        val name: TextView = view.findViewById(R.id.tv_vcard_contact_name)
        val detail: TextView = view.findViewById(R.id.tv_vcard_contact_detail)
    }

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.vcard_contact_row, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val row = rows[position]
        holder.name.text = row.name
        holder.detail.text = row.phone ?: row.email
        val bitmap = row.photo?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
        if (bitmap != null) holder.photo.setImageBitmap(bitmap)
        else holder.photo.setImageResource(android.R.drawable.ic_menu_myplaces)
        holder.itemView.isActivated = listener.isSelected(position)
        holder.itemView.setOnClickListener { holder.bindingAdapterPosition.takeIf { it >= 0 }?.let(listener::onItemClicked) }
        holder.itemView.setOnLongClickListener {
            holder.bindingAdapterPosition.takeIf { it >= 0 }?.let { CallbackLambda(this).invoke(it, 0) }
            true
        }
    }

    /** Redraws the row at [position]; [payload] tells what changed (1: the selection). */
    fun updateItem(position: Int, payload: Int) {
        notifyItemChanged(position, payload)
    }
}
