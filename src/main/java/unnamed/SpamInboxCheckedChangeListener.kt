package unnamed

import android.widget.CompoundButton
import com.ixvano.android.msg.backup.BackupManager

/** The spam inbox switch of the backup screen: the estimates are worked out again with or without it. */
class SpamInboxCheckedChangeListener(@JvmField val fragment: BackupChatsFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        BackupManager.requestEstimates(fragment.binding.cbIncludeMedia.isChecked, isChecked)
        fragment.refreshView()
    }
}
