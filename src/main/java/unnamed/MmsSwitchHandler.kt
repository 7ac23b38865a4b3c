/*
 * Handles a list switch for MMS. Turning it off while confirmRequired is set shows a cancel/yes
 * confirmation dialog instead of applying the change, and every other change goes to
 * onSwitchChanged. setChecked stores the state and notifies the listener only on a real change.
 */
package unnamed

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.ixvano.android.msg.R

class MmsSwitchHandler(private var checked: Boolean, private val confirmRequired: Boolean, listener: ToggleListener) : ListItemOption.OptionHandler() {

    private val listener: ToggleListener = listener

    override fun handleSwitch(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>, option: ListItemOption, checked: Boolean) {
        // Here checked is the new switch value, which shadows the stored field; turning the switch
        // on never asks for confirmation.
        if (confirmRequired && !checked) {
            // Texts are handed to the dialog as their resource ids
            val arguments = BundleWrapper(Bundle())
            val extraArguments = BundleWrapper(Bundle())
            val buttons = ArrayList<DialogButton>()
            val listItems = ArrayList<DialogListItem>()
            val title = R.string.chat_switch_to_mms.toString()
            val message = R.string.dialog_mms_disabled_confirmation_message.toString()
            val negativeButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.NEGATIVE")
            negativeButton.text = R.string.dialog_cancel.toString()
            buttons.add(negativeButton.build())
            val destructiveButton = DialogButtonBuilder("com.witsoftware.wmc.dialogs.WMCDialog.DESTRUCTIVE")
            destructiveButton.text = R.string.dialog_yes.toString()
            buttons.add(destructiveButton.build())
            // The dialog tag is what code watching for the confirmation dialog uses to recognize
            // it.
            WmcDialogHelper.show(fragment, DialogConfig("com.ixvano.android.msg.CHAT_DISABLE_MMS_CONFIRMATION", true, false, false,
                    title, message, false, buttons, listItems, arguments, extraArguments, null, null))
        } else {
            onSwitchChanged(fragment, adapter, option, checked)
        }
    }

    override fun isChecked(): Boolean {
        return checked
    }

    override fun setChecked(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>, checked: Boolean) {
        // Repeating the same value, for example true then true, returns early, so the listener
        // fires once.
        if (this.checked == checked) {
            return
        }
        this.checked = checked
        listener.onToggled(checked)
    }
}
