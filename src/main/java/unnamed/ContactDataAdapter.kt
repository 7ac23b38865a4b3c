package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.contacts.profile.ui.AdapterRow
import com.ixvano.android.msg.contacts.profile.ui.ContactProfileFragment
import com.ixvano.android.msg.contacts.profile.ui.ContactRow
import com.ixvano.android.msg.contacts.profile.ui.ProfileRow

/**
 * The list of the contact profile: the header with the main actions and the presence, then the
 * contact's numbers and e-mail addresses; a tap on a number or address starts its default action
 * through the profile screen ([listener]).
 */
class ContactDataAdapter : RecyclerView.Adapter<ContactDataAdapter.RowHolder>() {

    @JvmField var items: List<ProfileRow> = ArrayList()

    /** Whether the first row is the actions header. */
    var hasHeader = false

    var listener: ContactProfileFragment? = null

    /** A row of the list. */
    class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].viewType

    fun getItem(position: Int): ProfileRow = items[position]

    /** Same as [getItem]. */
    fun getItemAt(position: Int): ProfileRow = getItem(position)

    /** The positions of the rows with the contact's actions (the header rows). */
    fun getSelectedPositions(): ArrayList<Int> = ArrayList(getHeaderPositions())

    /** Redraws [count] rows from [start]. */
    fun notifyRange(start: Int, count: Int) = notifyItemRangeChanged(start, count)

    /** The positions of the header rows. */
    fun getHeaderPositions(): List<Int> = items.indices.filter { items[it] is AdapterRow }

    /** Redraws the row at [position]. */
    fun refreshItem(position: Int) = notifyItemChanged(position)

    /** Same as [getHeaderPositions]. */
    fun getActionPositions(): List<Int> = getHeaderPositions()

    /** Same as [getItem]. */
    fun getSection(position: Int?): ProfileRow = getItem(position!!)

    /** Same as [refreshItem]. */
    fun refreshSection(position: Int?) = refreshItem(position!!)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val layout = if (viewType == AdapterRow.VIEW_TYPE) R.layout.contact_profile_header_row else R.layout.contact_profile_data_row
        return RowHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        when (val row = items[position]) {
            is AdapterRow -> bindHeader(holder.itemView, row)
            is ContactRow -> bindData(holder.itemView, row)
        }
    }

    private fun bindHeader(view: View, row: AdapterRow) {
        val actions: LinearLayout = view.findViewById(R.id.ll_contact_profile_actions)
        actions.removeAllViews()
        val inflater = LayoutInflater.from(view.context)
        for (action in row.actions) {
            if (action.type == ContactActionType.CALL && !row.showCallAction) continue
            val button = inflater.inflate(R.layout.contact_profile_action, actions, false)
            if (action.iconId > 0) button.findViewById<ImageView>(R.id.iv_contact_action_icon).setImageResource(action.iconId)
            button.findViewById<TextView>(R.id.tv_contact_action_caption).text = action.caption
            button.isEnabled = action.enabled
            button.alpha = if (action.enabled) 1f else 0.4f
            button.setOnClickListener(action.clickListener)
            button.setOnLongClickListener(action.longClickListener)
            actions.addView(button)
        }
        view.findViewById<TextView>(R.id.tv_contact_profile_location).apply {
            text = row.location
            visibility = if (row.location.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        view.findViewById<TextView>(R.id.tv_contact_profile_mood).apply {
            text = row.mood
            visibility = if (row.mood.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    private fun bindData(view: View, row: ContactRow) {
        view.findViewById<TextView>(R.id.tv_contact_data_label).text = row.label
        val value = view.findViewById<TextView>(R.id.tv_contact_data_value)
        val point = row.contactPoint
        value.text = point?.value
        view.setOnClickListener {
            val fragment = listener ?: return@setOnClickListener
            if (point == null) return@setOnClickListener
            val action = if (point is EmailAddressEntry) ContactActionType.EMAIL else ContactActionType.IM
            fragment.startAction(action, point, false)
        }
    }
}
