/*
 * Finds each view of the backup screen once, at construction, so screen code uses typed fields
 * instead of repeated lookups. The constructor is private, which leaves inflate as the way to
 * build one. It inflates with no parent and does not attach, so the caller must place root itself,
 * for instance by returning it from onCreateView.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import com.ixvano.android.msg.R
import com.ixvano.android.msg.components.toolbar.CustomToolbar

/** The views of the backup screen (R.layout.backup_fragment): its rows, switches and radios. */
class BackupFragmentBinding private constructor(val root: View) {

    val toolbar: CustomToolbar = root.findViewById(R.id.toolbar)

    val rlRestoreDataRow: View = root.findViewById(R.id.rl_restore_data_row)

    val tvBackupDate: TextView = root.findViewById(R.id.tv_backup_date)

    val vIncludeComponentsHeaderSeparator: View = root.findViewById(R.id.v_include_components_header_separator)

    val rlIncludeMediaRow: View = root.findViewById(R.id.rl_include_media_row)

    /**
     * Typed as CompoundButton, so any checkable widget under this id fits, a checkbox or a switch
     * alike.
     */
    val cbIncludeMedia: CompoundButton = root.findViewById(R.id.cb_include_media)

    val rlIncludeSpamInboxRow: View = root.findViewById(R.id.rl_include_spam_inbox_row)

    val cbIncludeSpamInbox: CompoundButton = root.findViewById(R.id.cb_include_spam_inbox)

    val rlAllHistoryRow: View = root.findViewById(R.id.rl_all_history_row)

    val rbAllHistory: RadioButton = root.findViewById(R.id.rb_all_history)

    val tvAllHistorySubtitle: TextView = root.findViewById(R.id.tv_all_history_subtitle)

    val rlSelectedChatsRow: View = root.findViewById(R.id.rl_selected_chats_row)

    val rbSelectChats: RadioButton = root.findViewById(R.id.rb_select_chats)

    val tvSelectChats: TextView = root.findViewById(R.id.tv_select_chats)

    val rlPasscodeRow: View = root.findViewById(R.id.rl_passcode_row)

    /**
     * Read by BackupButtonClickListener: while checked, the backup button opens passcode setup
     * (request 75) before any destination choice.
     */
    val cbPasscode: CompoundButton = root.findViewById(R.id.cb_passcode)

    val vPasscodeRowSeparator: View = root.findViewById(R.id.v_passcode_row_separator)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): BackupFragmentBinding =
            BackupFragmentBinding(inflater.inflate(R.layout.backup_fragment, null, false))
    }
}
