package unnamed

import android.widget.CompoundButton
import com.ixvano.android.msg.backup.BackupManager

/**
 * The include media switch of the backup screen: the estimates are worked out again with or
 * without media, and the selection and button are redrawn (without media a selection of chats
 * that hold only files backs up nothing).
 */
class IncludeMediaCheckedChangeListener(@JvmField val fragment: BackupChatsFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        BackupManager.requestEstimates(isChecked, fragment.binding.cbIncludeSpamInbox.isChecked)
        fragment.updateSelectChatsState()
        fragment.updateSelectionUi()
        fragment.refreshView()
    }
}
