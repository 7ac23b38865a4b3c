package unnamed

import android.widget.CompoundButton

/** The all history radio of the backup screen: once checked, the select chats radio is unchecked. */
class AllHistoryCheckedChangeListener(@JvmField val fragment: BackupChatsFragment) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            fragment.binding.rbSelectChats.isChecked = false
        }
    }
}
