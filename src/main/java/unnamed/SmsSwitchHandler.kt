package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * The behaviour of the "switch to SMS" option of a one-to-one chat's details: on while the chat's
 * messages go as SMS; a change is passed to [listener]. While not [enabled] (SMS cannot be used)
 * the option cannot be turned on; while [fallbackRequired] (the chat can only go by SMS) it cannot
 * be turned off.
 */
class SmsSwitchHandler(
    private var checked: Boolean,
    private val fallbackRequired: Boolean,
    private val listener: ToggleListener,
    private val enabled: Boolean,
) : ListItemOption.OptionHandler() {

    override fun isChecked(): Boolean = checked

    override fun setChecked(fragment: WmcBaseFragment, adapter: RecyclerView.Adapter<*>, checked: Boolean) {
        if (this.checked == checked) {
            return
        }
        if (checked && !enabled || !checked && fallbackRequired) {
            AppLog.debug("SmsSwitchHandler", "setChecked", "refused: checked=$checked enabled=$enabled fallback=$fallbackRequired")
            adapter.notifyDataSetChanged()
            return
        }
        this.checked = checked
        listener.onToggled(checked)
    }
}
