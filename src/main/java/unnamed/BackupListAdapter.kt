package unnamed

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.backup.entities.Backup
import com.ixvano.android.msg.backup.entities.LocalBackup
import com.ixvano.android.msg.backup.entities.ServerBackup

/**
 * The rows of the backup list screen: one per backup, showing its name (the server's file name,
 * or the file's name for a local backup) and its date, highlighted while selected. Clicks and long
 * clicks go to [actionHandler], which also tells which backups are selected.
 */
class BackupListAdapter(
    backups: List<Backup>,
    @JvmField val actionHandler: ViewHolder.BackupListActionHandler
) : RecyclerView.Adapter<BackupListAdapter.ViewHolder>() {

    /** The backups shown; set a new list, then call [refreshAll]. */
    var backups: List<Backup> = backups

    /** Redraws the row at [position]; a position outside the list is ignored. */
    fun refreshItem(position: Int) {
        if (position in backups.indices) {
            notifyItemChanged(position)
        }
    }

    /** Redraws every row, after [backups] changed. */
    fun refreshAll() {
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = backups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.backup_list_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(backups[position], actionHandler)
    }

    /** One row: the backup's name and date. */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /** The screen that handles the rows' clicks and knows the selection. */
        interface BackupListActionHandler {
            /** Whether [backup] is selected (its row is highlighted). */
            fun isSelected(backup: Backup): Boolean

            /** The row of [selectedBackup] at [position] was clicked. */
            fun onBackupListClick(selectedBackup: Backup, position: Int)

            /** The row of [selectedBackup] at [position] was long clicked. */
            fun onBackupListLongClick(selectedBackup: Backup, position: Int)

            /** Same as [onBackupListClick]. */
            fun onBackupSelected(selectedBackup: Backup, position: Int) = onBackupListClick(selectedBackup, position)
        }

        private val name: TextView = view.findViewById(R.id.backup_list_item_name)
        private val date: TextView = view.findViewById(R.id.backup_list_item_date)

        fun bind(backup: Backup, handler: BackupListActionHandler) {
            name.text = when (backup) {
                is ServerBackup -> backup.name
                is LocalBackup -> backup.uri.lastPathSegment ?: backup.uri.toString()
                else -> ""
            }
            date.text = if (backup.date > 0) {
                DateUtils.formatDateTime(itemView.context, backup.date,
                    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME or DateUtils.FORMAT_SHOW_YEAR)
            } else {
                ""
            }
            itemView.isActivated = handler.isSelected(backup)
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) handler.onBackupListClick(backup, position)
            }
            itemView.setOnLongClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) handler.onBackupListLongClick(backup, position)
                true
            }
        }
    }
}
