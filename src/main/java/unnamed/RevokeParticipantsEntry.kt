package unnamed

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import java.util.Date

/**
 * An entry of a revoke list: a message, file or location of a broadcast that did not get to some
 * of its recipients ([participants]). The row shows what the entry is ([describe]) and for how
 * many recipients it failed.
 */
open class RevokeParticipantsEntry(historyId: HistoryID, participants: List<URI>, date: Date?) :
    HistoryEntryAdapter(historyId, date) {

    /** The recipients the entry did not get to. */
    @JvmField
    val participants: MutableList<URI> = ArrayList(participants)

    /** The recipients the entry did not get to ([participants]), as the revoke screen names them. */
    val groupEntries: List<URI>
        get() = participants

    /** What the row shows of the entry. */
    open fun describe(): CharSequence = getTimestampText()

    override fun bindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, selected: Boolean) {
        val view = viewHolder.itemView
        view.isActivated = selected
        if (view is TextView) {
            view.text = view.context.resources.getQuantityString(
                com.ixvano.android.msg.R.plurals.revoke_entry_participants, participants.size, describe(), participants.size)
        }
    }

    override fun getViewType(): Int = VIEW_TYPE

    companion object {
        const val VIEW_TYPE = 1
    }
}
