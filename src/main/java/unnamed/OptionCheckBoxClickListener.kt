package unnamed

import android.view.View
import android.widget.CompoundButton

/** Keeps in [option] whether its check box is ticked. */
class OptionCheckBoxClickListener(
    private val option: WmcDialogOption,
    private val checkBox: CompoundButton
) : View.OnClickListener {

    override fun onClick(view: View) {
        option.checked = checkBox.isChecked
    }
}
